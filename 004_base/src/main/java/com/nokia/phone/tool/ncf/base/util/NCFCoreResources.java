package com.nokia.phone.tool.ncf.base.util;

import java.io.File;

import javax.swing.JFrame;

/**
 * The folders and files of the program's home folder, and the objects shared by all parts.
 * The home folder is given by the system property <code>ncf.home</code>; by default it is
 * the folder <code>home</code> in the working directory.
 */
public class NCFCoreResources {

    /** Guard counter; stays 0. */
    public static int v;

    private static final String dirSeparator = File.separator;

    private static final String ncfHomeDirName =
        new File(System.getProperty("ncf.home", "home")).getAbsolutePath();

    private static JFrame applicationFrame;

    private static Object productManagement;

    private NCFCoreResources() {
    }

    public static String getDirSeparator() {
        return dirSeparator;
    }

    public static String getNCFHomeDirName() {
        return ncfHomeDirName;
    }

    private static String inHome(String pName) {
        return ncfHomeDirName + dirSeparator + pName;
    }

    public static String getNCFBinDirName() {
        return inHome("bin");
    }

    public static String getNCFConfigurationFileName() {
        return inHome("configuration.xml");
    }

    public static String getNCFPluginDirName() {
        return inHome("plugins");
    }

    public static String getNCFIntegrationDirName() {
        return inHome("integrations");
    }

    public static String getNCFIntegrationTemplateDirName() {
        return inHome("templates" + dirSeparator + "integrations");
    }

    public static String getTechnologyTemplateDirName() {
        return inHome("templates" + dirSeparator + "technologies");
    }

    public static String getCommunicationHandlersDir() {
        return inHome("templates" + dirSeparator + "communication");
    }

    public static String getContentHandlersDir() {
        return inHome("templates" + dirSeparator + "content");
    }

    public static String getManualProductIntegrationsDir() {
        return inHome("manual");
    }

    public static String getNCFExamplesDirName() {
        return inHome("examples");
    }

    public static String getDefaultRoutingSchemaFileName() {
        return inHome("routing.xml");
    }

    public static String getBTUSBDriverInstaller() {
        return getNCFBinDirName() + dirSeparator + "btusbdriver";
    }

    /**
     * Returns the file of the product integration of the given product.
     */
    public static String getProductIntegrationFileName(String pProductId) {
        return NCFEnvUtils.getProductIntegrationXMLName(pProductId);
    }

    public static String getUserHomeDirName() {
        return System.getProperty("user.home");
    }

    /**
     * Returns the home folders of all users of this machine.
     */
    public static String[] getUserHomeDirectories() {
        File[] homes = new File(getUserHomeDirName()).getAbsoluteFile().getParentFile().listFiles();
        if (homes == null) {
            return new String[] {getUserHomeDirName()};
        }
        String[] names = new String[homes.length];
        for (int i = 0; i < homes.length; i++) {
            names[i] = homes[i].getPath();
        }
        return names;
    }

    /**
     * Returns the root of the file system that holds the home folder.
     */
    public static String getWindowsInstallDrive() {
        return new File(ncfHomeDirName).toPath().getRoot().toString();
    }

    public static JFrame getApplicationFrame() {
        return applicationFrame;
    }

    public static void setApplicationFrame(JFrame pFrame) {
        applicationFrame = pFrame;
    }

    public static void setProductManagemen(Object pProductManagement) {
        productManagement = pProductManagement;
    }
}
