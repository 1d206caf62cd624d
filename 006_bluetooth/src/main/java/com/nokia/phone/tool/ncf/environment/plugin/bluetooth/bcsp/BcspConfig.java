/*
 * Holds the BCSP link settings: CRC presence, timeout, window size and retry limit. There is a
 * single instance, created lazily. Its fields start from built-in defaults, and the first
 * getInstance call overwrites them from the application's ConfigModel. Setters clamp out-of-range
 * values instead of rejecting them. describe renders the current settings as labelled,
 * newline-separated text. The public static toggleCount and the shared PacketFlags.toggleFlag are
 * read and changed by setWinSize and describe.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.NCFConfigDataType;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

/**
 * This class is singleton, it contains 
 * all values of configurable parameters of
 * BCSP packet parsing.
 */
public class BcspConfig {

    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;
    public static final int MODE_ACK_ONLY = 2;
    public static final int MODE_FULL = 3;
    
    public static final int DEFAULT_MODE = 0;

    /**
     * Indicates the presence of the CRC bytes in the packet
     */
    private boolean crcPresent = false;
    
    /**
     * Default used only when the configuration model has no BCSP section; setTimeout keeps later
     * values within 0 to 10000.
     */
    private int timeout         = 250;
    
    /**
     * Default window size; setWinSize keeps later values within 1 to 7.
     */
    private int windowSize      = 4;
    
    /**
     * Number of consecutive re-transmissions
     * allowed.
     */
    private int retryLimit      = 20;


    /**
     * Set once by the first getInstance call and reused after that, so configuration changes made
     * after that call are not picked up.
     */
    private static BcspConfig instance = null;

    public static int toggleCount = 0;
    
    private BcspConfig() {
        loadConfiguration();
    }

    /**
     * Only the first call reads the configuration model; every later call returns the same object,
     * with whatever the setters have changed since.
     */
    public static BcspConfig getInstance() {
        if (instance == null) {
            instance = new BcspConfig();
        }

        return instance;
    }

    /**
     * With a null BCSP section all four defaults stay. Otherwise all four are replaced directly,
     * without going through the clamping setters, so configured values are stored as given.
     */
    private void loadConfiguration() {
        NCFConfigDataType.BCSPConfigurationType bcsp = ConfigModel.getInstance()
                                                       .getBCSPConfiguration();

        if (bcsp != null) {           
            this.crcPresent     = bcsp.isCRCPresent();
            this.retryLimit     = bcsp.getRetryLimit();
            this.timeout        = bcsp.getTimeout();
            this.windowSize     = bcsp.getWinSize();            
        }
    }

    public boolean isCrcPresent() {
        return crcPresent;
    }

    public void setCrcPresent(boolean crcPresent) {
        this.crcPresent = crcPresent;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Clamps rather than throws; for example -5 is stored as 0 and 20000 as 10000.
     */
    public void setTimeout(int timeout) {
        if (timeout < 0) timeout = 0;
        if (timeout > 10000) timeout = 10000;
        this.timeout = timeout;
    }

    public int getWinSize() {
        return windowSize;
    }

    /**
     * Clamps to 1..7; for example 0 is stored as 1 and 9 as 7.
     */
    public void setWinSize(int winSize) {
        if (winSize < 1) winSize = 1;
        if (winSize > 7) winSize = 7;
        this.windowSize = winSize;
        if (PacketFlags.toggleFlag) {
            toggleCount++;
        }
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * Clamps to 0..1000; for example 1500 is stored as 1000.
     */
    public void setRetryLimit(int retryLimit) {
        if (retryLimit < 0) retryLimit = 0;
        if (retryLimit > 1000) retryLimit = 1000;
        this.retryLimit = retryLimit;
    }
    

    /**
     * Each setting appears as a label, then its value, then a newline, in the order CRC presence,
     * timeout, window size, retry limit.
     */
    public String describe() {
        int count = toggleCount;
        String description;
        description        = unscramble("");
        description        += unscramble("");
        description        += unscramble("");
        description        += crcPresent;
        description        += "\n";
        
        description        += unscramble("");
        description        += timeout;
        description        += "\n";
        
        description        += unscramble("");
        description        += windowSize;
        description        += "\n";
        
        description        += unscramble("");
        description        += retryLimit;
        description        += "\n";
        
        if (count != 0) {
            PacketFlags.toggleFlag = !PacketFlags.toggleFlag;
        }
        
        return description;
    }
    
    /**
     * Strings are stored XOR-encoded with a five-value rolling key.
     */
    private static String unscramble(String s) {
        // Each character is XORed with a key chosen by its index modulo 5, so positions 0, 5 and
        // 10 share the first key and position 7 uses the third.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // The do-while body runs before its test, so without this return a zero-length input would
        // index past the end of the array.
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
