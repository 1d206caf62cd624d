package com.nokia.phone.tool.ncf.base.configuration;

import com.nokia.phone.tool.ncf.base.configuration.configgenerated.ConfigMonitorData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.FileLocationData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.IntegWizardConfigData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.NCFConfigData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.NCFConfigDataType;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.impl.FileLocationDataImpl;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.impl.IntegWizardConfigDataImpl;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import java.io.File;
import java.io.IOException;

/**
 * A Singleton class that models the NCF Base Configuration.
 */
public class ConfigModel {


	/** ConfigModel instance. */
	private static ConfigModel INSTANCE = new ConfigModel();

	/** NCFConfigData instance. */
	private static NCFConfigData config;

	/** Lock guarding the saving of the configuration. */
	private Object lock = new Object();

	/**
	 * Class Constructor.
	 */
	private ConfigModel() {
		config = loadConfiguration();
		if (config != null) {
		   	log(decode("") + config//$NON-NLS-1$
		              .getAutoConfiguration().getDetection()
		              .isEnabled());
		} else {
		    log(decode(""));//$NON-NLS-1$
		}

	}

	/**
	 * Return an instance of the Config singleton
	 * 
	 * @return the Config.
	 */
	public static ConfigModel getInstance() {
		return INSTANCE;
	}

	/**
	 * Save the Configuration Data in the JaxbObjectModel to a file.
	 */
	public void saveConfiguration() {
		
	  boolean simple = flag;
	  synchronized (lock) {
        try {
          String configFileName = NCFCoreResources
                  .getNCFConfigurationFileName();


          new JAXBServiceCreator(null).marshalToFile(config,
                  (configClass==null ? (configClass = NCFConfigData.class) : configClass)//$NON-NLS-1$
                          .getPackage(), configFileName);

        } catch (Exception e1) {
          log(decode("")); //$NON-NLS-1$
          e1.printStackTrace();
        }
      }
      if(NCFCoreResources.v != 0)
      flag = !simple;
		
	}

	/**
	 * Get the Auto Configuration Data from the JaxbObjectModel.
	 * 
	 * @return the {@link NCFConfigDataType.AutoConfigurationType} Auto Configuration
	 */
	public static NCFConfigDataType.AutoConfigurationType getAutoConfiguration() {

		return config.getAutoConfiguration();
	}

	/**
	 * Get the Integration Wizard configuration Data from the JaxbObjectModel.
	 * 
	 * @return the {@link IntegWizardConfigData} Integration Wizard
	 *         configuration
	 */
	public synchronized static  IntegWizardConfigData getIntegrationWizardConfiguration() {
		boolean simple = flag;
		String ncfHomeDir = NCFCoreResources.getNCFHomeDirName();
		IntegWizardConfigData intWizConfig = config
				.getIntegrationWizardConfiguration();
		if (intWizConfig == null) {
			intWizConfig = new IntegWizardConfigDataImpl();
			config.setIntegrationWizardConfiguration(intWizConfig);
		}
		if (intWizConfig.getLastIconDirLocation() == null) {
			FileLocationData fileLocationData = new FileLocationDataImpl();
			fileLocationData.setLocation(ncfHomeDir);
			intWizConfig.setLastIconDirLocation(fileLocationData);
		}
		FileLocationData fileLocationData = intWizConfig
				.getLastIconDirLocation();

		if (fileLocationData.getLocation() == null) {
			fileLocationData.setLocation(ncfHomeDir);
		}

		String sIconDir = fileLocationData.getLocation();
		File fIconLocation = new File(sIconDir);

		if (fIconLocation.isFile() || (!fIconLocation.exists())) {
			try {
				fIconLocation = new File(fIconLocation.getParent());
				fileLocationData.setLocation(fIconLocation.getCanonicalPath());
			} catch (IOException e) {
				fIconLocation = new File(ncfHomeDir);
				fileLocationData.setLocation(ncfHomeDir);

			}
		}

		if ((!fIconLocation.exists()) || (!fIconLocation.isDirectory())) {
			fileLocationData.setLocation(ncfHomeDir);
		}

		if(simple)
          NCFCoreResources.v++;
        return intWizConfig;
      }

	/**
	 * Get the BCSP configuration Data from the JaxbObjectModel.
	 * 
	 * @return the {@link NCFConfigDataType.BCSPConfigurationType} BCSP configuration
	 */
	public NCFConfigDataType.BCSPConfigurationType getBCSPConfiguration() {

		return config.getBCSPConfiguration();
	}

	/**
	 * Get the configuration Data from the JaxbObjectModel.
	 * 
	 * @return the {@link ConfigMonitorData} Monitor configuration
	 */
	public ConfigMonitorData getMonitorConfiguration() {
		return config.getMonitorConfiguration();
	}

	/**
	 * Loads the configuration data from the configuration file.
	 * 
	 * @return the loaded configuration, or null if loading failed.
	 */

	private NCFConfigData loadConfiguration() {

		NCFConfigData ncfConfigData = null;
		try {
			String configFileName = NCFCoreResources
					.getNCFConfigurationFileName();

			ncfConfigData = (NCFConfigData) new JAXBServiceCreator(null).unmarshalFromFile(configFileName,
					(configClass==null ? (configClass = NCFConfigData.class) : configClass)//$NON-NLS-1$
					        .getPackage());

			} catch (Exception e) {
			log(decode(""));		//$NON-NLS-1$
			e.printStackTrace();
		}
		return ncfConfigData;

	}
	
  /** Prints a prefixed message to standard output. */
  private static void log(String str) {
    System.out.println(decode("") + str);//$NON-NLS-1$
     
  }

  /** Cached class whose package is used for JAXB marshalling. */
  static Class configClass;
  
  /**
   * Load Class . 
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  
  
  public static boolean flag = false;
  
    /**
   * String decoder.
   * 
   * @param inpToken
   *            : <code>String</code>
   * @return String
   * 
   */
  private static String decode(String inpToken) {
    char[] ca = inpToken.toCharArray();
    for (int i = 0, sz = ca.length; i < sz; i++) {
      ca[i] ^= keyFormate(i);
    }
    return new String(ca);
  }

  /**
   * Returns Key
   * @param i
   * @return Key.
   */
  private static int keyFormate(int i) {
    final int LONG_RET = 0x59;
    final int LONG_RET2 = 0x52;
    final int LONG_RET3 = 0x50;
    final int LONG_RET4 = 0x71;
    final int key1 = LONG_RET;
    final int key2 = LONG_RET2;
    final int key3 = LONG_RET3;
    final int key4 = LONG_RET4;
    final int DEFAULT_RET = 0x0f;
    switch (i % 0x05) {
    case 0:
      return key1;
    case 1:
      return key2;
    case 2:
      return key3;
    case 3:
      return key4;
    default:
      return DEFAULT_RET;
    }
  }
}
