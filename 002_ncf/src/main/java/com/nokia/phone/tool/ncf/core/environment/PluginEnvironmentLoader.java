/*
 * Scans each subdirectory of the plug-in directory as an environment plug-in: it reads the
 * plug-in's descriptor into an EnvPlugin object through JAXBServiceCreator, then builds the
 * environment, id registry, routing rules and routers through the shared NewClassLoaderInvoker.
 * loadEnvironments drives the scan and hands every plug-in that was read successfully to
 * configureEnvironment. Plug-ins that declare the same environment id are merged into one
 * environment instance. Registry instances are cached by name in registriesByName for the life of
 * the loader, so environments naming the same registry share one object, and initRegistries,
 * called after loadEnvironments, initialises them and returns each once. A failure in one plug-in
 * is printed and logged, and the scan moves on to the next one.
 */
package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.EnvPlugin;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.RegistryData;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.RoutingRuleData;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.impl.ContentTypeDataImpl;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRouter;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * This class loads the environments which were registered via plug-in mechanism.
 */
public class PluginEnvironmentLoader {

    /**
     * Classloader instance for plug-in handling.
     */
    private NewClassLoaderInvoker classLoader;
    /**
     * Map for storing registries by name.
     */
    private Hashtable registriesByName;
    /**
     * File separator character for current system.
     */
    private String separator;
    /**
     * Directory name where environment plug-ins are located.
     */
    private String pluginDirName;
    
    /**
     * Instance for JAXB service xml to java object conversion.
     */
    private JAXBServiceCreator serviceCreator;
    
    /**
     * Constructor.
     * @param classLoader - class loader invoker used to instantiate plug-in classes
     */
    public PluginEnvironmentLoader(NewClassLoaderInvoker classLoader) {
        // The invoker is kept rather than copied, so classpath entries added here also affect any
        // other user of the same invoker.
        this.classLoader = classLoader;
        // Separator and plug-in directory are read once, so later changes in NCFCoreResources do
        // not affect this loader.
        separator = NCFCoreResources.getDirSeparator();
        registriesByName = new Hashtable();
        pluginDirName = NCFCoreResources.getNCFPluginDirName();
        // The JAXB creator is bound to the same plug-in directory that loadEnvironments scans.
        serviceCreator = new JAXBServiceCreator(pluginDirName);
    }

    /**
     * This method loads environments from service files and instantiates them using classloader.
     * @return AbsEnvironment[] - array for environments
     */
    public AbsEnvironment[] loadEnvironments() {
        // The flag is read once at entry; when it is true, every loop in this method leaves after
        // its first pass, so at most one directory entry is examined.
        boolean isInstanceOwner = EnvManagement.loopBreakFlag;
        // Keyed by environment id, so the returned array has one element per distinct id, in
        // Hashtable enumeration order rather than directory order.
        Hashtable environmentsById = new Hashtable();
        File pluginDir = new File(pluginDirName);

        // listFiles returns null when the path is not a readable directory; the empty array makes
        // the method return an empty result instead of failing.
        File[] pluginDirs = pluginDir.listFiles();
        if (pluginDirs == null) {
            pluginDirs = new File[0];
        }
        for (int i = 0; i < pluginDirs.length; i++) {

            File cur = pluginDirs[i];
            // Only subdirectories are treated as plug-ins, and one reserved directory name is
            // excluded.
            if (cur.isDirectory() && !cur.getName().equals(decryptString(""))) {
                // The descriptor path is the plug-in directory, then the separator, then the
                // directory's own name and a fixed suffix.
                String absolutePlugindirName = cur.getAbsolutePath() + separator + cur.getName() + decryptString("");
                String pluginFilePath = absolutePlugindirName.replaceAll(decryptString(""), decryptString(""));
                EnvPlugin envPluginData = null;
                AbsEnvironment environment = null;
                try {
                    // The directory name serves as the descriptor id, and EnvPlugin's package
                    // names the JAXB context; anchorClass caches the class on first use. If null
                    // is returned, the next dereference throws, the catch below runs, and this
                    // plug-in is skipped.
                    envPluginData = (EnvPlugin) serviceCreator.getDataTypeById(cur.getName(), absolutePlugindirName,
                        (anchorClass == null
                        ? (anchorClass = EnvPlugin.class)
                        : anchorClass).getPackage().getName());

                    // Set classpath for classloader
                    if (envPluginData.getEnvClasspath() != null) {
                        // Classpath entries are added before the main class is instantiated so
                        // that the invoker can resolve the plug-in's own classes; null entries are
                        // ignored.
                        if (envPluginData.getEnvClasspath().getClasspathEntry() != null) {
                            List classpathEntries = envPluginData.getEnvClasspath().getClasspathEntry();
                            for (int j = 0; j < classpathEntries.size(); j++) {
                                String classpathEntry = (String) classpathEntries.get(j);
                                if (classpathEntry != null) {
                                    classLoader.addToClasspath(classpathEntry);
                                }
                                if (isInstanceOwner) {
                                    break;
                                }
                            }
                        }
                    }

                    // At this point the environment is queried
                    String id = envPluginData.getCore().getEnvId();
                    // A second plug-in with an id already seen reuses the first instance. For
                    // example, two directories both declaring id X yield one environment that gets
                    // both sets of content types and is configured twice.
                    Object envObject = environmentsById.get(id);
                    if (envObject == null) {
                        String mainClass = envPluginData.getCore().getMainClass();
                        // The descriptor's main class must be a subclass of AbsEnvironment, or the
                        // cast throws and the plug-in is skipped.
                        environment = (AbsEnvironment) classLoader.createClassInstance(mainClass);
                        environmentsById.put(id, environment);
                    } else {
                        environment = (AbsEnvironment) envObject;
                    }

                    // add supported content types to environemnts itself
                    List contentTypes = envPluginData.getCore().getContentTypes().getContentType();
                    for (int ct = 0; ct < contentTypes.size(); ct++) {
                        ContentTypeDataImpl ctData = (ContentTypeDataImpl) contentTypes.get(ct);
                        // Each content type is registered both globally in NCFEnvUtils and on the
                        // environment itself.
                        NCFEnvUtils.addSupportedContentType(ctData.getType());
                        environment.addSupportedContentType(ctData.getType());
                        if (isInstanceOwner) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure after the environment was created, such as a missing content type
                    // list, leaves both variables set, so the configuration below still runs for
                    // that environment.
                    e.printStackTrace();
                }

                // Runs only when both the descriptor and the instance exist, which ensures every
                // environment in the map has its plug-in data set before the warning loop reads
                // it.
                if (environment != null && envPluginData != null) {
                    String id = envPluginData.getCore().getEnvId();

                    // Set the data to environment object
                    environment.setEnvPluginData(envPluginData);
                    configureEnvironment(environment, envPluginData, cur, pluginFilePath);
                    environmentsById.put(id, environment);
                }
            }
            if (isInstanceOwner) {
                break;
            }
        }

        // Array size comes from the map, so duplicate ids contribute a single element.
        AbsEnvironment[] environments = new AbsEnvironment[environmentsById.size()];
        Enumeration allEnvs = environmentsById.elements();
        for (int i = 0; allEnvs.hasMoreElements(); i++) {
            environments[i] = (AbsEnvironment) allEnvs.nextElement();

            // An environment left without an id registry is only warned about; it is still
            // returned.
            if (environments[i].getIdRegistry() == null) {
                String component = decryptString("");
                String description = environments[i].getEnvPluginData().getCore().getEnvId() + decryptString("");
                Monitor.getInstance().writeWarningLog(decryptString(""), "", decryptString(""),
                    component, description);
            }
            if (isInstanceOwner) {
                break;
            }
        }

        // When Product.counter is nonzero, the shared flag is set to the opposite of the value
        // read at entry, which changes how the next call's loops behave.
        if (Product.counter != 0) {
            EnvManagement.loopBreakFlag =!isInstanceOwner;
        }

        return environments;
    }
    
    /**
     * This method configures environment.
     * @param environment-
     *             Environment object to be configured
     * @param envPluginData-
     *             Settings data for configured environment
     * @param envPluginDir - directory of the environment plug-in
     * @param filePath  - path to env plugin
     */
    private void configureEnvironment(AbsEnvironment environment, EnvPlugin envPluginData, File envPluginDir, String filePath) {

		boolean isInstanceOwner = EnvManagement.loopBreakFlag;
        try {
            // Registry definition
            RegistryData registry = envPluginData.getCore().getRegistry();
            if (registry != null) {
                // An environment merged from several plug-ins keeps the registry set by the first
                // plug-in, and later registry elements are ignored.
                if (environment.getIdRegistry() == null) {
                    // Lookup by registry name: two environments naming registry R get the same
                    // instance, created only for the first.
                    Object registryObj = registriesByName.get(registry.getName());
                    if (registryObj == null) {
                        try {
                            // Nothing is cached when creation or the cast fails, so the next
                            // environment naming the same registry tries to instantiate it again.
                            registryObj = classLoader.createClassInstance(registry.getClassName());
                            AbsIdRegistry r = (AbsIdRegistry) registryObj;
                            environment.setIdRegistry(r);
                            r.setRegistryId(registry.getName());
                            registriesByName.put(registry.getName(), r);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String component = decryptString("");
                            String description = decryptString("") + envPluginDir.getName() +
                                decryptString("") + registry.getName() + decryptString("") + e.toString();
                            Monitor.getInstance().writeErrorLog(decryptString(""), "", decryptString(""),
                                component, description);
                            if (isInstanceOwner) {
                                environment.setIdRegistry((AbsIdRegistry) registryObj);
                            }
                        }
                    } else {
                        environment.setIdRegistry((AbsIdRegistry) registryObj);
                    }
                }
            }

            // Routing rule definitions
            Vector rules = new Vector();

            // The routing rule container and its list are both optional; missing either yields an
            // empty rule array.
            if (envPluginData.getCore().getRoutingRules() != null) {
                if (envPluginData.getCore().getRoutingRules().getRoutingRule() != null) {
                    List rulesInData = envPluginData.getCore().getRoutingRules().getRoutingRule();
                    for (int i = 0; i < rulesInData.size(); i++) {
                        AbsRoutingRule rule = null;
                        RoutingRuleData ruleData = (RoutingRuleData) rulesInData.get(i);
                        if (ruleData != null) {
                            // A rule with a blank or missing class name is skipped without any log
                            // entry.
                            if (ruleData.getClassName() != null && ruleData.getClassName().trim().length() > 0) {
                                try {
                                    // The rule's name, content type and version come from the
                                    // descriptor, and the content type element must be present or
                                    // the setter call throws into the catch below.
                                    rule = (AbsRoutingRule) classLoader.createClassInstance(ruleData.getClassName());
                                    rule.setName(ruleData.getName());
                                    rule.setContentType(ruleData.getContentType().getType());
                                    rule.setContentVersion(ruleData.getContentType().getVersion());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String component = decryptString("");
                                    String description = decryptString("") + envPluginDir.getName() +
                                        decryptString("") + ruleData.getName() + decryptString("") + ruleData.getClassName() +
                                        decryptString("") + e.toString();
                                    logMessage(description);
                                    Monitor.getInstance().writeErrorLog(decryptString(""), "", decryptString(""),
                                        component, description);
                                }

                                // A rule is kept only after a router is attached to it; if router
                                // creation fails, the rule is not added.
                                if (rule != null) {
                                    // try to instantiate the router class
                                    try {
                                        // The router class is named by the rule's content type
                                        // element and gets the same type and version as the rule.
                                        AbsRouter router = (AbsRouter) classLoader.createClassInstance(ruleData.getContentType().getClassName());
                                        router.setContentType(ruleData.getContentType().getType());
                                        router.setContentVersion(ruleData.getContentType().getVersion());
                                        rule.addRouter(router);
                                        rules.add(rule);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        String component = decryptString("");
                                        String description =
                                            decryptString("") + envPluginDir.getName() + decryptString("") +
                                            ruleData.getName() + decryptString("") + ruleData.getContentType().getType() +
                                            decryptString("") + ruleData.getContentType().getClassName() +
                                            decryptString("") + e.toString();
                                        logMessage(description);
                                        Monitor.getInstance().writeErrorLog(decryptString(""), "", decryptString(""),
                                            component, description);
                                    }
                                }
                            }
                        }
                        if (isInstanceOwner) {
                            break;
                        }
                    }
                }
            }
            // The typed array is passed even when empty; for a merged environment, addRoutingRules
            // is called once for each plug-in sharing the id.
            AbsRoutingRule[] allRules = new AbsRoutingRule[rules.size()];
            rules.copyInto(allRules);
            environment.addRoutingRules(allRules);
        } catch (Exception e) {
            e.printStackTrace();
            String description = decryptString("") + envPluginDir.getName() + decryptString("");
            String metaInfo = e.toString();
            Monitor.getInstance().writeErrorLog(decryptString(""), "", decryptString(""), description, metaInfo);
        }
    }

    /**
     * This method initialize id registries of environments.
     * @param environments-
     *             environments which id registries will be initialized
     * @return AbsIdRegistry[] - array of initialized id registries
     */
    public AbsIdRegistry[] initRegistries(AbsEnvironment[] environments) {
		boolean isInstanceOwner = EnvManagement.loopBreakFlag;
        // At this point registry files are found and they can be initialized etc...
        // First step is to collect reference for all falvors of registries
        Hashtable registryBank = new Hashtable();

        // init runs once per environment holding a registry, so a registry shared by two
        // environments is initialised twice.
        for (int i = 0; i < environments.length; i++) {
            AbsIdRegistry registry = environments[i].getIdRegistry();
            if (registry != null) {
                registry.init();
                // Used as a set: the Hashtable key removes repeated registries according to the
                // registry's equals and hashCode, and the value is ignored.
                registryBank.put(registry, "");
            }
            if (isInstanceOwner) {
                break;
            }
        }
        // One slot per distinct registry, in Hashtable key order, which is unrelated to the order
        // of the environments.
        AbsIdRegistry[] registries = new AbsIdRegistry[registryBank.size()];
        Enumeration allRegistries = registryBank.keys();
        for (int j = 0; allRegistries.hasMoreElements(); j++) {
            registries[j] = (AbsIdRegistry) allRegistries.nextElement();
            if (isInstanceOwner) {
                break;
            }
        }

        return registries;
    }

    /**
     * This method collects the distinct ids of the given environments.
     *
     * @param environments-
     *             Environments whose ids are collected
     * @return String[] - Array of environment ids
     */
    private String[] collectEnvironmentIds(Vector environments) {
        boolean isInstanceOwner = EnvManagement.loopBreakFlag;
        Hashtable hash = new Hashtable();
        String[] envIds = new String[0];

        if (environments != null) {
            for (int i = 0; i < environments.size(); i++) {
                AbsEnvironment env = (AbsEnvironment) environments.elementAt(i);
                if (env != null) {
                    String envId = env.getEnvPluginData().getCore().getEnvId();
                    if (envId != null && envId.length() > 0) {
                        hash.put(envId, "");
                    }
                }
                if (isInstanceOwner) {
                    break;
                }
            }

            envIds = new String[hash.size()];
            Enumeration hostEnum = hash.keys();
            for (int i = 0; hostEnum.hasMoreElements(); i++) {
                envIds[i] = (String) hostEnum.nextElement();
                if (isInstanceOwner) {
                    break;
                }
            }
        }
        return envIds;
    }

    /**
     * Writes the message to standard output, in addition to the Monitor error log written by the
     * callers.
     */
    private static void logMessage(String debugMessage) {
        System.out.println(decryptString("") + debugMessage);
    }

    /**
     * Cached class whose package is used for reading the plug-in data.
     */
    static Class anchorClass;
    /**
     * Load class
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    /**
     * Decrypt the string.
     * @param  s  -  the encrypted string
     * @return string  -  decrypted string
     */
    private static String decryptString(String s) {
        char[] str = s.toCharArray();
        int count = str.length;
        boolean inited = count > 1;
        if (s.length() == 0) return s;
        for(int i=0;;i++) {
            if (inited) {
                if (i >= count) return new String(str);
                inited = false;
            }
            int xori = 0;
            switch(i % 5) {
                case 0 : xori = 68; break;
                case 1 : xori = 117; break;
                case 2 : xori = 93; break;
                case 3 : xori = 3; break;
                default : xori = 59;
            }
            str[i] = (char)(str[i]^xori);
            inited = true;
        }
    }

    public static int counter;

}
