package com.nokia.phone.tool.ncf.pipeline;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.nio.ByteBuffer;

/**
 * This class is used to interface a NCF product package composed of a communication handler
 * and a content handler.
 * It passes messages from the product through the content handler to the NCF workpile
 * and messages from the NCF through the content handler to the product.
 */
public class PipelineHandler implements IComHandlerListener, IContentHandlerListener {
    private AbsComHandler   mbrComHandler;
    private AbsContentHandler      mbrConHandler;
    private DataWorkpile    mbrToNCFWorkpile;
    private boolean         mbrRunning;
    private String          mbrProdHome;
    private int             mbrProdCategory = 0;
    
    // optional attributes         
    private String          aliasId;
    private String          instanceId;
    private String          contentType;
    private String          contentVersion;
    private String          comType;
    private String          comVersion;
    private String          aliasRegistryId;
    private String          integrationPath;
    private boolean         mbrIsEnabled;

    /**
     * The constructor instantiates the PipelineHandler with the specified content type
     * and version.
     * @param pContentType 
     * @param pContentVersion
     */
    public PipelineHandler(String pContentType, String pContentVersion) {
        setContentType(pContentType);
        setContentVersion(pContentVersion);
        mbrRunning = false;
        mbrIsEnabled = true;
    }
    
    /**
     * Initiates the handlers of this PipelineHandler.
     * @param pToNCFWorkpile - the workpile for messages received from product
     * through the AbsComHandler.
     */
    public void init(DataWorkpile pToNCFWorkpile) {
        mbrToNCFWorkpile = pToNCFWorkpile;
        mbrComHandler.init(this);
        mbrConHandler.setListener(this);
    }
    
    /**
     * Unregisters the communication and content handlers, if defined.
     */
    public void unregister() {
        if (mbrComHandler != null) {
            mbrComHandler.unregister();
        }
        if (mbrConHandler != null) {
            mbrConHandler.unregister();
        }
    }
    
    /**
     * This method must be called externally 
     * to check the communication handler class settings.
     */
    public void checkSettings() throws CommunicationHandlerException {
            mbrComHandler.checkSettings();
    }
    
    /**
     * This method returns the communication handler class settings.
     */
    public String getSingletonSettings() {
    	return mbrComHandler.getSingletonSettings();
    }
    
    /**
     * Returns true if the package is in the running state
     * @return
     */
    public boolean isRunning() {
        return mbrRunning;
    }
    
    /**
     * Starts the communication and the content handlers, unless the product
     * is disabled or already running.
     */
    public void start() {
        int errors = ContentHandlerException.errorCount;
        try {
            if (mbrIsEnabled) {
                if (! mbrRunning) {
                    mbrComHandler.start();
                    mbrConHandler.start();
                    mbrRunning = true;
                    if (errors == 0) {
                        return;
                    }
                }
                // The product is already started. Log and don't start it again
                Monitor.getInstance().writeWarningLog(
                    getAliasId(), "", getContentType(),
                    decodeString(""), decodeString("") + getContentType()
                    + " " + getCommunicationType()
                    + decodeString(""));
                if (errors == 0) {
                    return;
                }
            }
            // The product is not enabled. Just log it and proceed.
            Monitor.getInstance().writeWarningLog(
                getAliasId(), "", getContentType(),
                decodeString(""), decodeString("") + getContentType()
                + " " + getCommunicationType()
                + decodeString(""));

        } catch (CommunicationHandlerException ex) {
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(),
                decodeString(""), decodeString("")
                + getContentType() + " " + getCommunicationType()
                + decodeString("") + ex.toString());
        } catch (ContentHandlerException ex) {
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(),
                decodeString(""), decodeString("")
                + getContentType() + " " + getCommunicationType()
                + decodeString("") + ex.toString());
        }
    }
    
    /**
     * Stops the content and the communication handlers if running.
     */
    public void stop() {
        try {
            if (mbrRunning) {
                mbrRunning = false;
                mbrConHandler.stop();
                mbrComHandler.stop();
            }
        } catch (CommunicationHandlerException ex) {
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(), decodeString(""),
                decodeString("") + getContentType() + " "
                + getCommunicationType() + decodeString("")
                + ex.toString());
        } catch (ContentHandlerException ex) {
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(), decodeString(""),
                decodeString("") + getContentType() + " "
                + getCommunicationType() + decodeString("")
                + ex.toString());
        }
    }
    
    /**
     * This method is called from the AbsComHandler when the product has sent a message.
     * @param pMessage
     */
    public void receiveToNCF(ByteBuffer pMessage) {
        try {
            if (mbrRunning) {
                mbrConHandler.convertToStandard(pMessage);
                if (ContentHandlerException.errorCount == 0) {
                    return;
                }
            }
            Monitor.getInstance().writeWarningLog(
                "", getAliasId(), getContentType(),
                decodeString(""), decodeString(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(),
                decodeString(""), decodeString("")
                + ex.toString());
        }
    }
    
    /**
     * This method should be called from the content handler when a message is ready to be
     * filtered out into the NCF. Waits while the workpile is full.
     */
    public void convertToStandardReady(ByteBuffer pMessage) {
        int errors = ContentHandlerException.errorCount;
        synchronized (mbrToNCFWorkpile) {
            while (mbrToNCFWorkpile.full()) {
                try {
                    mbrToNCFWorkpile.wait();
                } catch (InterruptedException ex) {
                    this.logDebug(decodeString(""));
                    if (errors == 0) {
                        continue;
                    }
                    break;
                }
            }
            mbrToNCFWorkpile.add(new PipelinePackage(this, pMessage));
            mbrToNCFWorkpile.notify();
        }
        if (BaseServiceInformation.transferCount != 0) {
            errors++;
            ContentHandlerException.errorCount = errors;
        }
    }
    
    /**
     * Passes a message from the NCF to the content handler for conversion
     * to the target format.
     * @param pMessage
     */
    public void sendToProduct(ByteBuffer pMessage) {
        try {
            if (mbrRunning) {
                mbrConHandler.convertToTarget(pMessage);
                if (ContentHandlerException.errorCount == 0) {
                    return;
                }
            }
            Monitor.getInstance().writeWarningLog(
                "", getAliasId(), getContentType(),
                decodeString(""), decodeString(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            Monitor.getInstance().writeErrorLog(
                getAliasId(), "", getContentType(),
                decodeString(""), decodeString("")
                + ex.toString());
        }
    }
    
    /**
     * This method should be called from the content handler when a message is ready to be
     * sent to the communication handler.
     */
    public void convertToTargetReady(ByteBuffer pMessage) {
        try {
            if (mbrRunning) {
                mbrComHandler.send(pMessage);
                if (ContentHandlerException.errorCount == 0) {
                    return;
                }
            }
            Monitor.getInstance().writeWarningLog(
                "", getAliasId(), getContentType(),
                decodeString(""), decodeString(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            Monitor.getInstance().writeErrorLog(
                "", getAliasId(), getContentType(),
                decodeString(""),
                decodeString("") + ex.toString());
        }
    }
    
    /**
     * Returns the defined abstract AbsComHandler.
     * @return
     */
    public AbsComHandler getComHandler() {
        return mbrComHandler;
    }
    
    /**
     * Sets the defined abstract AbsComHandler.
     * @param pComHandler
     */
    public void setComHandler(AbsComHandler pComHandler) {
        mbrComHandler = pComHandler;
    }
    
    /**
     * Returns the defined abstract AbsContentHandler.
     * @return
     */
    public AbsContentHandler getContentHandler() {
        return mbrConHandler;
    }
    
    /**
     * Sets the defined abstract AbsContentHandler.
     * @param pContentHandler
     */
    public void setContentHandler(AbsContentHandler pContentHandler) {
        mbrConHandler = pContentHandler;
    }
    
    /**
     * Returns true if the specified content type and version is equal to the ones of this
     * PipelineHandler.
     * @param pContentType
     * @param pContentVersion
     * @return
     */
    public boolean isContentEqual(String pContentType, String pContentVersion) {
        boolean equal = false;
        if (getContentType().equalsIgnoreCase(pContentType)
         && getContentVersion().equalsIgnoreCase(pContentVersion)) {
            equal = true;
        }
        return equal;
    } // isContentEqual
    
    /**
     * Returns true if both the AbsComHandler and the AbsContentHandler are defined.
     * @return
     */
    public boolean isHandlersDefined() {
        boolean retVal = false;
        if ((mbrComHandler != null)
         && (mbrConHandler != null)) {
            retVal = true;
        }
        return retVal;
    } // isHandlersDefined
    
    /**
     * Returns a key used to uniquely identify this PipelineHandler.
     * @return
     */
    public String getContentKey() {
       return getContentType() + "" + getContentVersion(); //$NON-NLS-1$
    }

    /**
     * @return Returns the comType.
     */
    public String getCommunicationType() {
        return comType;
    }
    
    /**
     * @param pCom_Type
     *            The comType to set.
     */
    public void setCommunicationType(String pCom_Type) {
        this.comType = pCom_Type;
    }
    /**
     * @return Returns the comVersion.
     */
    public String getCommunicationVersion() {
        return comVersion;
    }
    
    /**
     * @param pCom_Ver
     *            The comVersion to set.
     */
    public void setCommunicationVersion(String pCom_Ver) {
        this.comVersion = pCom_Ver;
    }
    
    /**
     * @return Returns the prod_home.
     */
    public String getProductHome() {
        return mbrProdHome;
    }
    
    /**
     * @param pProd_Home
     *            The prod_home to set.
     */
    public void setProductHome(String pProd_Home) {
        mbrProdHome = pProd_Home;
    }

    /**
     * @return Returns the instance_id.
     */
    public String getInstanceId() {
        return instanceId;
    }
    
    /**
     * @param pInstanceId
     *            The instance_id to set.
     */
    public void setInstanceId(String pInstanceId) {
        this.instanceId = pInstanceId;
    }

    public String getAliasId() {
        return aliasId;
    }
    
    public String getAliasIdAsViewText() {
        return getAliasId();
    }
    
    /**
     * @param pAliasId
     *            The alias_id to set.
     */
    public void setAliasId(String pAliasId) {
        this.aliasId = pAliasId;
    }

    public String getContentType() {
        return contentType;
    }
    
    public void setContentType(String pContentType) {
        this.contentType = pContentType;
    }
    
    public String getContentVersion() {
        return contentVersion;
    }
    
    public void setContentVersion(String pContentVersion) {
        this.contentVersion = pContentVersion;
    }
    
    public String getAliasRegistryId() {
        return aliasRegistryId;
    }
    
    public void setAliasRegistryId(String pAliasRegistryId) {
        this.aliasRegistryId = pAliasRegistryId;
    }
    
    public String getIntegrationPath() {
        return integrationPath;
    }
    
    public void setIntegrationPath(String pIntegrationPath) {
        this.integrationPath = pIntegrationPath;
    }

    /**
     * @param pMbrProdCategory the mbrProdCategory to set
     */
    public void setProductCategory(int pMbrProdCategory) {
        this.mbrProdCategory = pMbrProdCategory;
    }
    
    /**
     * @return the mbrProdCategory
     */
    public int getProductCategory() {
        return mbrProdCategory;
    }
    
    /**
     * Set current state of the product whether is enabled or not to be used.
     *
     * @param pIsEnabled
     */
    public void setEnabled(boolean pIsEnabled) {
        mbrIsEnabled = pIsEnabled;
    }
    
    /**
     * Return true if the product is in state enabled.
     *
     * @return
     */
    public boolean isEnabled() {
        return mbrIsEnabled;
    }
    
    private void logDebug(String pMsg) {
        Debug.writeLog(this, pMsg);
    } 

    /**
     * Decodes an encoded string constant.
     */
    private static String decodeString(String pText) {
        char[] chars = pText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
