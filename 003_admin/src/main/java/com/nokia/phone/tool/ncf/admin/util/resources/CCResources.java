package com.nokia.phone.tool.ncf.admin.util.resources;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * The admin's resources: its labels and texts, and the class path names of
 * its images, read from the file <code>CCResources.properties</code> beside
 * this class, by the keys of {@link CCResourceConstants}. A key without a
 * resource yields null.
 */
public class CCResources {

    /** The resources read, by key. */
    private static Properties resources = new Properties();

    static {
        try {
            InputStream in = CCResources.class.getResourceAsStream("CCResources.properties");
            if (in != null) {
                resources.load(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key key of the resource
     * @return the text of the key, or null if it has none
     */
    public static String getStringResource(String key) {
        return resources.getProperty(key);
    }

    /**
     * @param key key of the image resource
     * @return the icon of the image the key names, or null if it names none
     */
    public static ImageIcon getIconResource(String key) {
        String name = getStringResource(key);
        if (name == null) {
            return null;
        }
        URL url = CCResources.class.getResource(name);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url);
    }
}
