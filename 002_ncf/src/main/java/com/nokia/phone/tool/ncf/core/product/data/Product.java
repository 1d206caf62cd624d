/*
 * Holds the runtime state of one running product instance: its product data, pipeline handlers,
 * instance id, targets with connection types, per-environment data, life-cycle state and process
 * bindings. A private lock guards handler and instance-id assignment and a cached array of bound
 * processes, meaning Process entries in the product data whose process id is nonzero.
 * setPipelineHandlers and setInstanceId both push the id into every handler, so they may be called
 * in either order. bindProcess and releaseProcess change entries and drop the cache, which
 * getBindedProcesses rebuilds on demand. Several loops stop early while the shared static
 * AbsTargetRouter.routerFlag is true.
 */
package com.nokia.phone.tool.ncf.core.product.data;

import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRouter;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.JavaExecutable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Process;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.StartupListType;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Product represents an active product (execution instance of a product). Its core information
 * is the product data.
 */
public class Product implements Serializable, Cloneable {

    /** product data which represents the associated product **/
    private ProductData productData;

    /** pipeline handlers for the pipeline in which the product is being accessed **/
    private PipelineHandler[] pipelineHandlers;

    /** unique identifier for every instance of the product **/
    private String instanceId;

    /** factory for handler objects **/
    private HandlerObjectFactory handlerObjFactory;

    /** list of targets indexed by id and assigned  with the connection type **/
    private Hashtable targets;

    /** Product category **/
    private int productCategory = -1;

    // Possible product capabilities
    public static final String CANNOTRECEIVE = "";
    public static final String CANNOTSEND = "";
    public static final String CANSENDANDRECEIVE = "";

    /** boolean value indicating whether the product has been assigned to an environment **/
    private boolean assignedToEnvironment = false;

    /** product life cycle state ( its current status ) **/
    private int lifeCycleState = 4; // stopped

    /** shutdown delay **/
    private int shutdownDelay = 0;

    /** integration folder path **/
    private String integrationFolderPath;

    /**
     * Guards pipelineHandlers, instanceId and bindedProcesses; plain getters such as
     * getPipelineHandlers read without it.
     */
    private Object lock = new Object();

    /** binded process **/
    private Process[] bindedProcesses = null;

    /**
     * Each startProduct call creates a new starter and overwrites this reference.
     */
    private ProductStarter runner;

    public static final int CONST_PROCESS_ID_NOT_DEFINED = 0;

    // Product life cycle states
    public static final int CONST_LIFE_CYCLE_STATE_STARTING = 1;
    public static final int CONST_LIFE_CYCLE_STATE_STARTED = 2;
    public static final int CONST_LIFE_CYCLE_STATE_STOPPING = 3;
    public static final int CONST_LIFE_CYCLE_STATE_STOPPED = 4;

    /**
     * Static and shared by every Product; MessagingEnvironment and findBindedProcessByName
     * increment it when their flags are set.
     */
    public static int operationCount = 0;

    // Guard counters; stay 0
    public static int counter = 0;
    public static int flagCount = 0;
    public static int flowCounter = 0;

    public Product()
    {
        boolean _rtFlag = AbsTargetRouter.routerFlag;
        environmentSpecificData = new Hashtable();
        targets = new Hashtable();
        // A nonzero operationCount flips the static routerFlag, so merely constructing a Product
        // changes how loops in every class that reads the flag behave; e.g. with operationCount 1
        // and the flag false, it becomes true.
        if( operationCount != 0 )
            AbsTargetRouter.routerFlag = !_rtFlag;
    }


    /**
     * Get data specific for an environment.
     * @param key environment identifier
     *
     * @return environment specific data
     */
    public Object getEnvironmentSpecificData(String key)
    {
        Object envDataPart = null;
        // A null key returns null without touching the table, which would reject it.
        if(key!=null)
            envDataPart = environmentSpecificData.get(key);
        return envDataPart;
    };

    /**
     * The method writes data specific for an environment into a product. It enables
     * the environments to write various data into a product.
     *
     * @param key key to be used for retrieval of the env. specific data
     * @param data data to be written into a product
     */
    public void setEnvironmentSpecificData(String key, Object data)
    {
        // A null key or null data is ignored and any earlier value stays; a Hashtable cannot hold
        // nulls.
        if(key!=null && data!=null)
            environmentSpecificData.put(key, data);
    };

    /** environment specific data indexed by key **/
    private Hashtable environmentSpecificData;

    /**
     * Get the list of pipeline handlers associated to the product
     * @return pipelineHandler[]
     */
    public PipelineHandler[] getPipelineHandlers()
    {
        return pipelineHandlers;
    }

    public void setPipelineHandlers(PipelineHandler[] pipelineHandlers)
    {
        synchronized (lock)
        {
            this.pipelineHandlers = pipelineHandlers;
            // Pushing the id here and in setInstanceId keeps the handlers' id current whichever
            // setter runs last.
            propagateInstanceId();
        }
    }

    private void propagateInstanceId()
    {
        // Called only while the lock is held; with routerFlag true only the first handler receives
        // the id.
        if(pipelineHandlers != null)
        {
            for(int i=0; i< pipelineHandlers.length; i++)
            {
                pipelineHandlers[i].setInstanceId(instanceId);
                if( AbsTargetRouter.routerFlag )
                    break;
            }
        }
    }

    public void setInstanceId(String id)
    {
        synchronized (lock)
        {
            this.instanceId = id;
            propagateInstanceId();
        }
    }

    public void setProductData(ProductData pData)
    {
        productData = pData;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public ProductData getProductData()
    {
        return productData;
    }

    public HandlerObjectFactory getHandlerObjFactory()
    {
        return handlerObjFactory;
    }

    public void setHandlerObjFactory(HandlerObjectFactory handlerObjFactory)
    {
        this.handlerObjFactory = handlerObjFactory;
    }

    public void addTarget(String targetId, int targetConnectionType)
    {
        // A repeated targetId replaces the earlier connection type.
        targets.put(targetId, new Integer(targetConnectionType));
    }

    public Hashtable getTargets()
    {
        return this.targets;
    }

    public void setTargets(Hashtable targets)
    {
        // Replaces the whole table; addTarget and removeTarget then work on the table passed in.
        this.targets = targets;
    }

    public void removeTarget(String targetId)
    {
        if(targetId != null)
            targets.remove(targetId);
    }

    public int getTargetConnectionType(String targetId)
    {
        // An unknown target reports connection type 0.
        int connectionType = 0;
        Object tmp = targets.get(targetId);
        if(tmp != null)
            connectionType = ((Integer) tmp).intValue();

        return connectionType;
    }

    public Object clone()
    {
        Object o = null;
        try {
            // Object.clone is shallow, so the clone shares the tables, handler array, product data
            // and lock object with the original; if cloning fails, the same instance is returned.
            o = super.clone();
        } catch(Exception ex) {
            ex.printStackTrace();
            o = this;
        }
        return o;
    }

    public int getLifeCycleState()
    {
        return lifeCycleState;
    }

    public void setLifeCycleState(int lifeCycleState)
    {
        this.lifeCycleState = lifeCycleState;
    }

    public String getIntegrationFolderPath()
    {
        return integrationFolderPath;
    }

    public void setIntegrationFolderPath(String integrationFolderPath)
    {
        this.integrationFolderPath = integrationFolderPath;
    }

    public void setShutdownDelay(int shutdownDelay)
    {
        this.shutdownDelay = shutdownDelay;
    }

    public int getShutdownDelay()
    {
        return this.shutdownDelay;
    }

    /**
     * Get category of product
     * @return int
     */
    public int getProductCategory()
    {
        // -1 marks the category as not yet computed; the helper's result is cached, though a -1
        // result would be recomputed on every call.
        if(productCategory == -1)
            productCategory = ProductManagementHelper.getProductCategory(this);

        return productCategory;
    }

    /**
     * Get ID of product
     * @return String
     */
    public String getProductId()
    {
        // Requires product data to have been set.
        return getProductData().getProductId();
    }

    /**
     * Get list of binded processes
     * @return Process[]
     */
    public Process[] getBindedProcesses()
    {
        synchronized (lock)
        {
            // Rebuilt only when the cache is null. Example: processes with ids 0, 42 and 7 give an
            // array of the 42 and 7 entries; with routerFlag true it stops after the first bound
            // one.
            if(bindedProcesses == null)
            {
                Vector v = new Vector();
                for(Process o: (List<Process>) productData.getProcessList().getProcessType())
                {
                    if(o.getProcessId() == 0)
                        continue;

                    v.add(o);
                    if( AbsTargetRouter.routerFlag )
                        break;
                }
                bindedProcesses = new Process[v.size()];
                v.toArray(bindedProcesses);
            }
            return bindedProcesses;
        }
    }

    public void bindProcess(long processId, String processName, Process process)
    {
        synchronized (lock)
        {
            process.setProcessId(processId);
            process.setProcessName(processName);
            // The given process is updated in place, and clearing the cache makes the next
            // getBindedProcesses rebuild it from the product data list.
            bindedProcesses = null;
        }
    }

    public void releaseProcess(long processId)
    {
        synchronized (lock)
        {
            // Only the first process with a matching id is reset to id 0 and an empty name; the
            // cache is cleared whether or not one matched.
            for(Process o: (List<Process>) productData.getProcessList().getProcessType())
            {
                if (o.getProcessId() == processId) {
                    o.setProcessId(0);
                    o.setProcessName("");
                    break;
                }
            }
            bindedProcesses = null;
        }
    }

    /**
     * Find binded process by exe name
     * @param delim
     * @param exeName
     * @return Process
     */
    public Process findBindedProcessByName(String delim, String exeName)
    {
        boolean _rtFlag = AbsTargetRouter.routerFlag;
        Process process = null;
        // The delimiter is prepended before comparing, so names must be stored with it; e.g. delim
        // "/" and exeName "a.exe" match the process name "/a.exe".
        exeName = delim + exeName;
        synchronized (lock)
        {
            // Without a cache, the full list is searched and a nonzero id is required; with a
            // cache, its entries are already bound. Neither path fills the cache.
            if(bindedProcesses == null)
            {
comparelabel:
                {
                    for(Process o: (List<Process>) productData.getProcessList().getProcessType())
                    {
                        String pName = o.getProcessName();
                        boolean equalityFlag = ( pName != null && pName.equals(exeName) );
                        if( o.getProcessId() != 0 && equalityFlag )
                        {
                            process = o;
                            break comparelabel;
                        }
                    }
                }
            }
            else
            {
compareLabel:
                {
                    for(int i=0; i<bindedProcesses.length; i++)
                    {
                        Process o = bindedProcesses[i];
                        String pName = o.getProcessName();
                        boolean equalityFlag = (pName != null && pName.equals(exeName));
                        if(pName != null && equalityFlag)
                        {
                            process = o;
                            break compareLabel;
                        }
                    }
                }
            }
        }
        // Uses the flag value read on entry, not any value set while searching.
        if( _rtFlag )
            Product.operationCount++;

        return process;
    }

    /** find not binded process by name
     * finds a process of the product data that matches the process name
     * (when it has no parameters) or the executable name and command line;
     * optionally only processes which are not binded with the product
     **/
    public Process findNotBindedProcessByName(
                                String processName,
                                String commandLine,
                                boolean findUnbindedProcessOnly )
    {
        Process proc = null;
        // Not synchronized, and it rewrites each candidate's name and parameters in place,
        // replacing a tag with the product home directory.
        List processList = getProductData().getProcessList().getProcessType();
        String nDir = getProductData().getStartupList().getProductHome();
        for(int cnt=0; cnt<processList.size(); cnt++)
        {
            Process process = (Process)processList.get(cnt);
            if(!findUnbindedProcessOnly || process.getProcessId()==0)
            {
                String processPath = NCFEnvUtils.replaceTag(process.getName(),decodeString(""),nDir);
                process.setName(processPath);
                String params = NCFEnvUtils.replaceTag(process.getParameters(),decodeString(""),nDir);
                process.setParameters(params);
                // First rule: the process path, ignoring case, appears inside processName and the
                // process has no parameters; an empty path cannot match this way.
                if(processPath.length() > 0 && processName.toLowerCase().indexOf(processPath.toLowerCase())!=-1
                    && params.trim().length() == 0) // there are no parameters
                {
                    proc = process;
                    break;
                }
                String fullName = NCFEnvUtils.parseExecFromProcessName(processName);
                // Second rule: the executable parsed from processName equals the path ignoring
                // case, and the command line contains the process parameters.
                if(processPath.toLowerCase().equalsIgnoreCase(fullName.toLowerCase()))
                {
                    String parameters = process.getParameters();
                    if(commandLine.toLowerCase().indexOf(parameters.toLowerCase()) != -1)
                    {
                        proc = process;
                        break;
                    }
                }
            }
        }
        return proc;
    }


    public void assignToEnvironment(boolean assignedToEnvironment)
    {
        this.assignedToEnvironment = assignedToEnvironment;
    }

    public boolean isAssignedToEnvironment()
    {
        return this.assignedToEnvironment;
    }

    public void startProduct()
    {
        // Each call starts a new daemon thread, which will not keep the JVM running on its own.
        runner = new ProductStarter(this);
        runner.setDaemon(true);
        runner.start();
    }
    public PipelineHandler findPipelineHandlerByContentType(String contentType)
    {
        PipelineHandler result = null;
        PipelineHandler [] ppHs = getPipelineHandlers();
        if(ppHs != null)
        {
            for(int ocnt=0; ocnt<ppHs.length; ocnt++)
            {
                // Content types are compared exactly and case-sensitively; the first match wins,
                // and null is returned when there are no handlers or no match.
                if(ppHs[ocnt].getContentType().equals(contentType))
                {
                    result = ppHs[ocnt];
                    break;
                }
            }
        }
        return result;
    }

    public PipelineHandler findPipelineHandlerByContentAndCommunicationType(
                                                String contentType,
                                                String communicationType)
    {
        PipelineHandler result = null;
        PipelineHandler [] ppHs = getPipelineHandlers();
        for(int ocnt=0; ppHs != null && ocnt<ppHs.length; ocnt++)
        {
            PipelineHandler ppH = ppHs[ocnt];
            if(ppH.getContentType().equals(contentType) &&
                ppH.getCommunicationType().equals(communicationType))
            {
                result = ppH;
                break;
            }
        }
        return result;
    }

    public String getFirstExecutable()
    {
        // The result is the product home plus a separator plus the first executable's file; with
        // no executables it is just the home and the separator.
        String nDir = getProductData().getStartupList().getProductHome();
        nDir += File.separator;
        List executableList = getProductData().getStartupList().getExecutableType();
        if(executableList!=null && executableList.size()>0)
        {
            Executable executable = (Executable)executableList.get(0);
            nDir += executable.getExecutableFile();
        }
        return nDir;
   }

    public Executable getFirstExeExecutable()
    {
        Executable executable = null;
        StartupListType puny = getProductData().getStartupList();
        // This exe lookup and the Java lookup test the same startup type in opposite ways, so for
        // a given product at most one of them returns an executable.
        if(!puny.getStartupType().equalsIgnoreCase(decodeString("")))
        {
           List executableList = puny.getExecutableType();
           if(executableList!=null && executableList.size()>0)
               executable = (Executable)executableList.get(0);
        }
        return executable;
    }

    public JavaExecutable getFirstJavaExecutable()
    {
        JavaExecutable executable = null;
        StartupListType puny = getProductData().getStartupList();
        if(puny.getStartupType().equalsIgnoreCase(decodeString("")))
        {
           List executableList = puny.getJavaExecutableType();
           if(executableList!=null && executableList.size()>0)
               executable = (JavaExecutable)executableList.get(0);
        }
        return executable;
    }

    public String getFirstStartupParameters()
    {
        String startupParams = "";
        // With routerFlag false the Java branch returns its parameters; with it true control falls
        // through, but getFirstExeExecutable then returns null for this startup type, so the Java
        // parameters are kept.
        if(getProductData().getStartupList().getStartupType().
                    equalsIgnoreCase(decodeString("")))
        {
            JavaExecutable jexec = getFirstJavaExecutable();
            if(jexec==null)
                return startupParams;
            startupParams = jexec.getStartupParameters();
            if( ! AbsTargetRouter.routerFlag )
                return startupParams;
        }
        // Non-Java startups take the parameters of the first exe executable, or keep the initial
        // value when there is none.
        Executable exec = getFirstExeExecutable();
        if( exec != null )
            startupParams = exec.getStartupParameters();
        return startupParams;
    }

    private static void log(String msg)
    {
        System.out.println(decodeString("")+msg);
    }

    // unmasks a string literal by XOR with a five-character key
    private static String decodeString(String s)
    {
        // Position j is XORed with the key character picked by j % 5, with the initial word0
        // serving position 4; the length check keeps the do-while from reading a zero-length
        // array.
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        if (s.length() == 0) return s;
        do
        {
            char word0 = 'b';
            switch(j % 5)
            {
            case 0:
                word0 = '\b';
                break;

            case 1:
                word0 = 'g';
                break;

            case 2:
                word0 = ' ';
                break;

            case 3:
                word0 = '\020';
                break;
            }
            ac[j] = (char)(ac[j] ^ word0);
            j++;
        } while(j < i);
        return new String(ac);
    }
}
