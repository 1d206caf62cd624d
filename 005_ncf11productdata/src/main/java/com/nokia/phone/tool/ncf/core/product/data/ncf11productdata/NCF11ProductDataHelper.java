/*
 * Converts the older product-integration XML of one product id into the newer product data format
 * and writes the results back to disk. convertToNewProductIngegration drives it: it reads the old
 * ProductData through the member JAXB creator and maps it into a ProductDataImpl with
 * convertToNewProductData, which rewrites handler names through convertToSupportedComHandler and
 * convertToSupportedContentHandler. For each resulting integration it then loads the old handler
 * and server files, merges the server values into the handler data by reflection, and marshals one
 * handler file. It then renames the old jar and XML with a backup suffix, adds auto-configuration
 * entries with checkAutoConfigReguirements, and writes the new product data under the old XML
 * name. convertToSupportedComHandler sets JAXB class names on the server entries of the old data's
 * server list, and the later handler loading reads the JAXB class from entries of that list, so
 * conversion must run before loading.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.bridge.communication.ncfintegrationlib.CommunicationHandler;
import com.nokia.phone.tool.ncf.bridge.communication.ncfintegrationlib.handlergenerated.HandlerDataType;
import com.nokia.phone.tool.ncf.bridge.communication.ncfintegrationlib.servergenerated.ServerDataType;
import com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p.P2PCommunicationHandler;
import com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p.handlergenerated.P2PHandlerDataType;
import com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p.servergenerated.P2PServerDataType;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationServers;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ContentTypes;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfClassInfoType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfConfiguratioType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfParameterListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfTechnologyType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfigurationType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoDetectionType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ContentHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.JavaExecutable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProcessListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductDataType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegrationListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.StartupListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoConfClassInfoTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoConfConfiguratioTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoConfParameterListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoConfTechnologyTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoConfigurationTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.AutoDetectionTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.CommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ContentHandlerDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ExecutableImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.JavaExecutableImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProcessImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProcessListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.StartupListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.utils.IOldXMLFormatSupport;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.bcsp.BCSPContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.h4hci.H4HCIContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.luphci.LUPHCIContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.CIMDCommunicationHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.handlergenerated.CIMDHandlerDataType;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerDataType;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d211.D211CommunicationHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d211.handlergenerated.D211HandlerDataType;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d211.servergenerated.D211ServerDataType;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.CIMDContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.ConceptSMSHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.DefaultSMSHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.S60SDK20SMSHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.S60SDKSMSHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.S80SymbianSMSHandler;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.SMSContentHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.ComHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.COMServerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.FileHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.mmsservergenerated.MMSServerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerDataType;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.VCOMHandlerDataType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

/**
 * a class for converting the old product data to the new one.
 */
public class NCF11ProductDataHelper implements IOldXMLFormatSupport {

    /** the jaxb service creator for the old xml files */
    private JAXBServiceCreator mbrServiceCreator =
            new JAXBServiceCreator(NCFCoreResources.getNCFIntegrationDirName());

    /**
     * empty constructor
     */
    public NCF11ProductDataHelper() {
        super();
    }

    /**
     * Converts the older product data xml format
     * to the new one.
     * @param prodIdParam the product id
     * @throws ServiceCreationException if there is a problem in 
     *   creating the old or new data structure.
     */
    public void convertToNewProductIngegration(
            String prodIdParam,
            String baseDirNameParam)
            throws ServiceCreationException {
        ProductDataImpl curProdData = null;
        // The factory is used only for its class loader, which builds every JAXB context that
        // reads an old handler or server file in loadComHandlerDataFromConfigXML; one instance
        // serves all integrations of this product.
        HandlerObjectFactory curObjFactory = new HandlerObjectFactory();

        // Reads the old-format product data from the product's integration XML through the member
        // creator; a null result leads to the read-failure exception in the outer else branch,
        // before anything is renamed or written.
        ProductData curNCF11ProdData =
                createProductDataByProductId(
                    prodIdParam,
                    baseDirNameParam,
                    this.mbrServiceCreator);
        if (curNCF11ProdData != null) {
            // A second creator, built without a directory, writes every output of this conversion:
            // each handler data file in the loop below and finally the new product data.
            JAXBServiceCreator curJaxbServCreator = new JAXBServiceCreator();
            // convertToNewProductData builds the whole new structure in memory and, through
            // convertToSupportedComHandler, also sets JAXB class names on the old communication
            // type and server objects; the loop below relies on those names when it loads the old
            // files.
            curProdData = convertToNewProductData(curNCF11ProdData);
            if (curProdData != null) {

                // Remove the integration files of MIDP SDK 1.2.1 and MIDP SDK 2.0 for Symbian
                // if the product home directory does not exist.
                // This is to ensure that not-installed SDKs won't be loaded.
                if (prodIdParam.equalsIgnoreCase(
                    "Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")
                    || prodIdParam.equalsIgnoreCase(
                        "Series_60_MIDP_SDK_2_0_for_SymbianOS_Nokia_Edition")) {
                    // For the two product ids above, a missing startup list or product home skips
                    // this check and conversion goes on as usual, as does an existing home
                    // directory.
                    if (curProdData.getStartupList() != null
                        && curProdData.getStartupList().getProductHome() != null) {
                        File curProdHome = new File(curProdData.getStartupList().getProductHome());
                        if (!curProdHome.exists()) {
                            // delete the old files.
                            File curIntegDir =
                                new File(
                                    NCFEnvUtils.getProductIntegrationDirName(
                                        baseDirNameParam,
                                        prodIdParam));
                            if (curIntegDir.exists()) {
                                // listFiles returns null when the path is not a readable
                                // directory, in which case the loop is skipped and only the
                                // directory delete is attempted.
                                File[] curIntegFileArr = curIntegDir.listFiles();
                                if (curIntegFileArr != null) {
                                    for (int jj = 0; jj < curIntegFileArr.length; jj++) {
                                        try {
                                            // File.delete reports most failures by returning false
                                            // rather than throwing, so they pass silently; the
                                            // catch blocks only cover what delete does throw, and
                                            // one failing file never stops the loop.
                                            curIntegFileArr[jj].delete();
                                        } catch (Exception ex) {
                                            // ignore
                                        } catch (Error err) {
                                            // ignore
                                        }
                                    }
                                }
                                // A directory is only removed when it is empty, so if any file
                                // above could not be deleted the directory stays in place and this
                                // call just returns false.
                                curIntegDir.delete();
                            }
                            // Returns normally, with no handler file written, nothing renamed and
                            // no exception, so the rest of the conversion is skipped for a product
                            // whose home directory is gone.
                            return;
                        }
                    }
                }

                // Holds one integration per old content type that had a matching communication
                // type, in content-type order, as built by convertToNewProductData.
                List curComHandlerList = curProdData.getProductIntegrationList().getProductIntegrationType();
                List curComServerList = curNCF11ProdData.getCommunicationServers();
                CommunicationServers curOldComServerData;
                for (int ii = 0; ii < curComHandlerList.size(); ii++) {
                    // Reset for each integration so that a server found for the previous
                    // integration is not reused when none matches this one; null then means no
                    // server values are merged.
                    curOldComServerData = null;
                    ProductIntegration curProdIntegData = (ProductIntegration) curComHandlerList.get(ii);
                    // The last server whose content type equals the integration type, ignoring
                    // case and without trimming the server side, wins, as in the data conversion.
                    for (int jj = 0; jj < curComServerList.size(); jj++) {

                        CommunicationServers curOldComServerTempData =
                                (CommunicationServers) curComServerList.get(jj);
                        if (curProdIntegData.getType().trim().equalsIgnoreCase(
                            curOldComServerTempData.getContentType())) {
                            // Example: with servers whose content types are SMS and sms, in that
                            // order, an integration of type SMS ends with the second one; a server
                            // whose type is sms with a trailing space would not match at all.
                            curOldComServerData = curOldComServerTempData;

                        }

                    }
                    // The old handler file is named after the class of the first communication
                    // type of this content type, as the integration was made from it.
                    String curOldClassName = null;
                    List curOldComTypeList = curNCF11ProdData.getCommunicationTypes();
                    for (int jj = 0; jj < curOldComTypeList.size(); jj++) {
                        CommunicationTypes curOldComType = (CommunicationTypes) curOldComTypeList.get(jj);
                        // Unlike the server search, the communication type's content type is
                        // trimmed and the integration type is not; this is the same test
                        // convertToNewProductData used to attach a communication type to this
                        // integration.
                        if (curOldComType.getContentType().trim().equalsIgnoreCase(curProdIntegData.getType())) {
                            curOldClassName = curOldComType.getClassName();
                            break;
                        }
                    }

                    Object curHandlerData;
                    // For this one product id no old file is read: fixed file-handler data is
                    // built instead, with inbox and outbox folders under the product home token,
                    // empty file name prefixes and the mms extension on both sides.
                    if (prodIdParam.equalsIgnoreCase("Series_60_CA_SDK_2_0")) {
                        FileCommunicationHandlerDataImpl curFHandler =
                                new FileCommunicationHandlerDataImpl();
                        curFHandler.setInbox("_PRODUCT_HOME_/Epoc32/wins/c/msgin/");
                        curFHandler.setInboxFileNamePrefix("");
                        curFHandler.setInboxFileExtension("mms");
                        curFHandler.setOutbox("_PRODUCT_HOME_/Epoc32/wins/c/msgout/");
                        curFHandler.setOutboxFileNamePrefix("");
                        curFHandler.setOutboxFileExtension("mms");
                        curHandlerData = curFHandler;
                    }
                    else {
                        // Returns null when the integration's handler class name is blank (an
                        // error is logged) or when the old handler file does not exist; a failure
                        // while reading that file is thrown out of this method and ends the whole
                        // conversion.
                        curHandlerData =
                                convertToNewCommunicationHandlerData(
                                    prodIdParam,
                                    baseDirNameParam,
                                    curProdIntegData,
                                    curOldClassName,
                                    curOldComServerData,
                                    curJaxbServCreator,
                                    curObjFactory);
                    }
                    // A null result writes no handler file for this integration, but the
                    // integration itself still stays in the product data written below.
                    if (curHandlerData != null) {
                        // The file name is derived from the base directory, the product id, the
                        // integration type and the communication type that convertToNewProductData
                        // copied from the old communication type.
                        String curFName = NCFEnvUtils.getProductIntegrationComHandlerXMLName(
                            baseDirNameParam, prodIdParam,
                            curProdIntegData.getType(), curProdIntegData.getCommunicationHandlerDataType().getComType());
                        try {
                            // The JAXB class name must contain a dot: its package part, e.g. a.b
                            // for a.b.HandlerDataType, selects the package the handler data is
                            // written with. A name without a dot makes substring throw an
                            // unchecked exception that the IOException catch does not handle.
                            String curName = curProdIntegData.getCommunicationHandlerDataType().getJaxbClass();
                            curName = curName.substring(0, curName.lastIndexOf("."));
                            // Package.getPackage finds a package only when it is already defined
                            // for the calling class loader, so the result depends on a class of
                            // that package having been loaded.
                            Package curPkg = Package.getPackage(curName);
                            curJaxbServCreator.marshalToFile(curHandlerData, curPkg, curFName);
                        } catch (IOException ex) {
                            // A write failure is printed and the loop goes on with the next
                            // integration, so one bad handler file does not stop the product data
                            // from being written.
                            ex.printStackTrace();
                        }
                    }
                }
                try {
                    // The old jar is renamed out of the way with a backup suffix; renameConfigFile
                    // reports no failure, so a rename that does not happen leaves the old jar in
                    // place and conversion continues.
                    String curFName = NCFEnvUtils.getProductIntegrationJarName(baseDirNameParam, prodIdParam);
                    File curOldFile = new File(curFName);
                    renameConfigFile(curOldFile);

                    // The new product data is written under the same name as the old XML, so the
                    // old file is renamed first; curFName keeps this name for the marshal call
                    // below.
                    curFName = NCFEnvUtils.getProductIntegrationXMLName(baseDirNameParam, prodIdParam);
                    curOldFile = new File(curFName);
                    renameConfigFile(curOldFile);

                    // Auto-configuration entries are added before marshalling because they exist
                    // only in the in-memory data that is written next.
                    checkAutoConfigReguirements(curProdData);

                    curJaxbServCreator.marshalToFile(
                        curProdData,
                        ProductDataType.class.getPackage(),
                        curFName);
                } catch (IOException ex) {
                    // An IOException from writing the new product data becomes this exception and
                    // drops the original cause; handler files already written in the loop above
                    // stay on disk, as do the renamed backups.
                    throw new ServiceCreationException("Failed to save " +
                         "NCF 1.1 Product Data to new product data format.");
                }
            } else {
                throw new ServiceCreationException(
                        "Failed to read NCF 1.1 Product Data format.");
            }
        }
        else {
            // Reached when the old product data could not be read for this id; nothing has been
            // renamed or written at this point.
            throw new ServiceCreationException(
                    "Failed to read NCF 1.1 Product Data format.");
        }
    }

    /**
     * Adds BT and IrDA auto-configuration technologies when the startup executable, or any listed
     * process name, ends with the executable suffix tested below. It then looks for a settings
     * file for each technology, and only when both are found does it add one enabled technology
     * for each, with a checker class name and two parameters.
     */
    private void checkAutoConfigReguirements(ProductDataImpl prodDataParam) {
        // The returned name is the product home, a separator and the first executable file, so a
        // Java startup, whose executable list is empty, never ends with the suffix and only the
        // process list below can match.
        String curExecName = getFirstExecutable(prodDataParam);

        List curProcList = null;
        boolean curMIDPSymbian = false;
        if (curExecName != null) {
            curExecName = curExecName.toLowerCase();
            String curProdId = prodDataParam.getProductId();

            // Process names are only checked when the startup executable does not match; each name
            // is trimmed and lowercased, and any matching process sets the flag that selects the
            // second path layout below.
            if (!curExecName.endsWith("epoc.exe")) {
                if (prodDataParam.getProcessList() != null) {
                    curProcList = prodDataParam.getProcessList().getProcessType();
                    if (curProcList != null) {
                        for (int ii = 0; ii < curProcList.size(); ii++) {
                            com.nokia.phone.tool.ncf.core.product.data.productdata.Process curProc =
                                    (com.nokia.phone.tool.ncf.core.product.data.productdata.Process) curProcList.get(ii);
                            if (curProc.getName() != null) {
                                if (curProc.getName().toLowerCase().trim().endsWith("epoc.exe")) {
                                    curMIDPSymbian = true;
                                }
                            }
                        }
                    }
                }
            }
            // Two layouts: a matching executable means the data folders are fixed relative paths
            // under the product home, while a matching process means the folders sit below a path
            // segment taken from the home directory itself.
            if (curMIDPSymbian || curExecName.endsWith("epoc.exe")) {
                String curAddonStart;
                String curCWAddonStart;
                // Read again without a null check; the folder names chosen below are appended to
                // this home with a slash, and the lowercase comparisons make the folder tests
                // case-insensitive while the stored paths keep their case.
                String curProdHome = prodDataParam.getStartupList().getProductHome();
                if (!curMIDPSymbian) {
                    // A home whose name already ends in the folder that the else branch adds as a
                    // prefix gets paths without that folder, so the folder is never doubled; any
                    // other home gets the prefixed paths.
                    if (curProdHome.toLowerCase().endsWith("epoc32")) {
                        curAddonStart = "Wins/c/system/data";
                        curCWAddonStart = "Winscw/c/system/data";
                    }
                    else {
                        curAddonStart = "Epoc32/Wins/c/system/data";
                        curCWAddonStart = "Epoc32/Winscw/c/system/data";
                    }
                }
                else {
                    // Example: for home C:/kit/SeriesX/bin the segment is SeriesX and the home
                    // ends in bin, so the relative folder starts with /SeriesX/; a home not ending
                    // in bin gets a bin/SeriesX/ prefix instead. With no segment found, fixed
                    // lowercase folders are used.
                    String curFirstPartOfPath = getFirstSymbianSpecificPartOfMIDPHomeDir(curProdHome);
                    if (curFirstPartOfPath != null) {
                        if (curProdHome.toLowerCase().endsWith("bin")) {
                            curAddonStart = "/" + curFirstPartOfPath + "/Epoc32/Wins/c/system/data";
                            curCWAddonStart = "/" + curFirstPartOfPath + "/Epoc32/Winscw/c/system/data";
                        }
                        else {
                            curAddonStart = "bin/" + curFirstPartOfPath + "/Epoc32/Wins/c/system/data";
                            curCWAddonStart = "bin/" + curFirstPartOfPath + "/Epoc32/Winscw/c/system/data";
                        }
                    }
                    else {
                        curAddonStart = "epoc32/Wins/c/system/data";
                        curCWAddonStart = "epoc32/Winscw/c/system/data";
                    }

                }
                String curConfDirName = curProdHome + "/" + curAddonStart;
                // check bluetooth settings
                String curBTEskPath = curAddonStart + "/" + "bt.esk";
                // BT settings: for the four listed product ids, or when bt.esk exists in the first
                // data folder, that folder's file is used with no further search. Otherwise the
                // second data folder is tried, then four fixed candidate folders under the home.
                if (!curProdId.equalsIgnoreCase("Series_60_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                        && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                        && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")
                        && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_2_0_for_SymbianOS_Nokia_Edition")
                        && !new File(curProdHome + "/" + curBTEskPath).exists()) {
                    curBTEskPath = curCWAddonStart + "/" + "bt.esk";
                    if (!new File(curProdHome + "/" + curBTEskPath).exists()) {
                        String[] curPArray =
                                new String[] {
                                        "Epoc32/Wins/c/system/data",
                                        "Epoc32/Winscw/c/system/data",
                                        "bin/Epoc32/Wins/c/system/data",
                                        "bin/Epoc32/Winscw/c/system/data" };
                        boolean curF = false;
                        for (int kk = 0; kk < curPArray.length; kk++) {
                            // A file found among the fixed candidates is kept as a full path under
                            // the real product home, not as a path behind the product home token;
                            // none found leaves the path null, which later stops both technologies
                            // from being added.
                            curBTEskPath = curProdHome + "/" + curPArray[kk] + "/" + "bt.esk";
                            if (new File(curBTEskPath).exists()) {
                                curF = true;
                                break;
                            }
                        }
                        if (!curF) {
                            curBTEskPath = null;
                        }
                    }
                    else {
                        // Found in the second data folder, so the stored path is that relative
                        // folder behind the product home token.
                        curBTEskPath = "_PRODUCT_HOME_/" + curBTEskPath;
                    }
                }
                else {
                    curBTEskPath = "_PRODUCT_HOME_/" + curBTEskPath;
                }

                // check irda settings
                String curIrDAEskPath = curAddonStart + "/" + "irda.esk";
                // IrDA settings: for one listed id, or when irda.esk exists in the first data
                // folder, that file is used. Otherwise irda_wins.esk in the first folder is taken,
                // either for three listed ids without a check or when it exists; failing that,
                // irda.esk is sought in the second folder and then among the fixed candidates.
                if (!curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_2_0_for_SymbianOS_Nokia_Edition")
                    && !new File(curProdHome + "/" + curIrDAEskPath).exists()) {
                    // Example: an unlisted product with no irda.esk but an irda_wins.esk in the
                    // first folder ends with the product home token, a slash, the first folder and
                    // irda_wins.esk.
                    curIrDAEskPath = curAddonStart + "/" + "irda_wins.esk";
                    if (!curProdId.equalsIgnoreCase("Series_60_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")
                            && !new File(curProdHome + "/" + curIrDAEskPath).exists()) {
                        curIrDAEskPath = curCWAddonStart + "/" + "irda.esk";
                        if (!new File(curProdHome + "/" + curIrDAEskPath).exists()) {
                            String[] curPArray =
                                    new String[] {
                                            "Epoc32/Wins/c/system/data",
                                            "Epoc32/Winscw/c/system/data",
                                            "bin/Epoc32/Wins/c/system/data",
                                            "bin/Epoc32/Winscw/c/system/data" };
                            boolean curF = false;
                            for (int kk = 0; kk < curPArray.length; kk++) {
                                // As for BT, a candidate found here is stored as a full path under
                                // the real home, and none found leaves the path null.
                                curIrDAEskPath = curProdHome + "/" + curPArray[kk] + "/" + "irda.esk";
                                if (new File(curIrDAEskPath).exists()) {
                                    curF = true;
                                    break;
                                }
                            }
                            if (!curF) {
                                curIrDAEskPath = null;
                            }
                        }
                        else {
                            curIrDAEskPath = "_PRODUCT_HOME_/" + curIrDAEskPath;
                        }
                    }
                    else {
                        curIrDAEskPath = "_PRODUCT_HOME_/" + curIrDAEskPath;
                    }
                }
                else {
                    curIrDAEskPath = "_PRODUCT_HOME_/" + curIrDAEskPath;
                }

                // Both files must be found; if either is missing the product data is left
                // unchanged. An auto-configuration or configuration object that already exists,
                // such as one created from old detection data, is reused, and a missing one is
                // created and attached.
                if (curBTEskPath != null && curIrDAEskPath != null) {
                    AutoConfigurationType curAutoConf = prodDataParam.getAutoConfiguration();
                    if (curAutoConf == null) {
                        curAutoConf = new AutoConfigurationTypeImpl();
                        prodDataParam.setAutoConfiguration(curAutoConf);
                    }

                    AutoConfConfiguratioType curAutoConfConfig = curAutoConf.getAutoConfigurationData();
                    if (curAutoConfConfig == null) {
                        curAutoConfConfig = new AutoConfConfiguratioTypeImpl();
                        curAutoConf.setAutoConfigurationData(curAutoConfConfig);
                    }
                    
                    // Port range by product id: one id gets COM3-COM4, the six ids in the second
                    // test get COM3-COM7, and every other id gets COM3-COM15.
                    String curComPortLimit;
                    if (curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_2_0_for_SymbianOS_Nokia_Edition")) {
                        curComPortLimit = "COM3-COM4";
                    }
                    else if (!curProdId.equalsIgnoreCase("Series_60_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_SDK_2_0_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_SDK_2_1_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_SDK_2_1_Metrowerks_Codewarrior_for_Symbian_OS")
                            && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            && !curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")) {
                        curComPortLimit = "COM3-COM15";
                    }
                    else {
                        curComPortLimit = "COM3-COM7";
                    }
                    
                    // New technologies are appended to the list returned here, so any technologies
                    // already present stay in place.
                    List curAutoConfList = curAutoConfConfig.getTechnology();

                    if (curBTEskPath != null) {
                        AutoConfTechnologyType curTech = new AutoConfTechnologyTypeImpl();
                        curTech.setEnabled(true);
                        curTech.setType("BT");

                        AutoConfClassInfoType curClassInfo = new AutoConfClassInfoTypeImpl();
                        curTech.setProductConfiguration(curClassInfo);
                        // The three listed ids get the first esk checker class, every other id the
                        // second; the parameters are always the settings file path followed by the
                        // port range, in that order.
                        if (curProdId.equalsIgnoreCase("Series_60_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            || curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            || curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")) {
                                curClassInfo.setClassName(
                                        "com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini." +
                                              "Symbian61EskFileChecker");
                        }
                        else {
                            curClassInfo.setClassName(
                                "com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini." +
                                          "Symbian70EskFileChecker");
                        }
                        // Each technology gets its own class info and parameter list, so the BT
                        // and IrDA entries share no objects.
                        AutoConfParameterListType curParamList = new AutoConfParameterListTypeImpl();
                        curClassInfo.setParameterList(curParamList);
                        curParamList.getParameter().add(curBTEskPath);
                        curParamList.getParameter().add(curComPortLimit);
                        curAutoConfList.add(curTech);
                    }

                    // Built the same way as the BT entry, with the IrDA settings path as first
                    // parameter; when both are added, BT comes first in the list.
                    if (curIrDAEskPath != null) {
                        AutoConfTechnologyType curTech = new AutoConfTechnologyTypeImpl();
                        curTech.setEnabled(true);
                        curTech.setType("IrDA");
                        AutoConfClassInfoType curClassInfo = new AutoConfClassInfoTypeImpl();
                        curTech.setProductConfiguration(curClassInfo);
                        if (curProdId.equalsIgnoreCase("Series_60_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            || curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_for_Symbian_OS_Nokia_Edition")
                            || curProdId.equalsIgnoreCase("Series_60_MIDP_SDK_1_2_1_for_Symbian_OS_Nokia_Edition")) {
                                curClassInfo.setClassName(
                                        "com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini." +
                                              "Symbian61EskFileChecker");
                        }
                        else {
                            curClassInfo.setClassName(
                                "com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini." +
                                          "Symbian70EskFileChecker");
                        }
                        AutoConfParameterListType curParamList = new AutoConfParameterListTypeImpl();
                        curClassInfo.setParameterList(curParamList);
                        curParamList.getParameter().add(curIrDAEskPath);
                        curParamList.getParameter().add(curComPortLimit);
                        curAutoConfList.add(curTech);
                    }
                }
            }
        }
    }

    /**
     * Returns the path segment that starts at the first occurrence of series, in any case, and
     * runs up to the next slash or backslash, or to the end. Example: C:/kit/SeriesX/bin gives
     * SeriesX. A null path, one without series, or one that starts with series gives null, since
     * the index must be above zero.
     */
    private String getFirstSymbianSpecificPartOfMIDPHomeDir(String prodHomeParam) {
        String retVal = null;
        if (prodHomeParam != null) {
            int curIndex = prodHomeParam.toLowerCase().indexOf("series");
            if (curIndex > 0) {
                String curPath = prodHomeParam.substring(curIndex);
                curIndex = 0;
                if (curPath != null) {
                    while (curIndex < curPath.length()) {
                        if (curPath.charAt(curIndex) == '/' || curPath.charAt(curIndex) == '\\') {
                            break;
                        }
                        curIndex++;
                    }
                    if (curIndex > 0) {
                        retVal = curPath.substring(0, curIndex);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Reads the startup list without a null check, relying on convertToNewProductData having set
     * one; with an empty executable list the result is just the home and the platform separator.
     */
    private String getFirstExecutable(ProductDataImpl prodDataParam) {
        String retVal = prodDataParam.getStartupList().getProductHome() + File.separator;
        List curList = prodDataParam.getStartupList().getExecutableType();
        if (curList != null) {
            if (curList.size() > 0) {
                Executable curExec = (Executable) curList.get(0);
                retVal += curExec.getExecutableFile();
            }
        }
        return retVal;
    }

    /**
     * Builds the new handler data for one integration: the old handler file is read into the new
     * JAXB type, and when a matching server file can be read too, its getter values are copied
     * into the handler data through setters of the same property name.
     */
    private Object convertToNewCommunicationHandlerData(
            String prodIdParam,
            String baseDirParam,
            ProductIntegration prodIntegDataParam,
            String oldClassNameParam,
            CommunicationServers comServerDataParam,
            JAXBServiceCreator jaxbCrtrParam,
            HandlerObjectFactory objFactoryParam)
            throws ServiceCreationException {
        Object retVal = null;
        Object curServerDataObj = null;

        CommunicationHandlerData curHandlerData =
                prodIntegDataParam.getCommunicationHandlerDataType();
        // A null or blank handler class name logs an error to the monitor and returns null, so no
        // handler file is written for this integration.
        if (curHandlerData.getClassName() != null && curHandlerData.getClassName().trim().length() > 0) {
            if (comServerDataParam != null) {
                // Server data is optional: a ServiceCreationException while reading the server
                // file is swallowed and leaves the server object null, so the handler data is then
                // returned without merged values.
                try {
                    // For this one server class, the server JAXB class set by
                    // convertToSupportedComHandler is replaced, so its file is read with the MMS
                    // server data type instead.
                    if (comServerDataParam.getClassName().equals(
                        "com.nokia.phone.tool.ncf.environment." +
                                "servicespecific.communication.mmsfile.MMSFileServer")) {
                        comServerDataParam.setJaxbClass(MMSServerDataType.class.getName());
                    }

                    curServerDataObj =
                            loadComHandlerDataFromConfigXML(
                                prodIdParam,
                                baseDirParam,
                                comServerDataParam.getClassName(),
                                comServerDataParam.getJaxbClass(),
                                objFactoryParam);
                } catch (ServiceCreationException ex) {
                }
            }

            // The file name comes from the old class name passed in, while the JAXB type comes
            // from the new integration data; a read failure here is not caught and leaves this
            // method.
            retVal =
                    loadComHandlerDataFromConfigXML(
                        prodIdParam,
                        baseDirParam,
                        oldClassNameParam,
                        curHandlerData.getJaxbClass(),
                        objFactoryParam);
            if (retVal != null && curServerDataObj != null) {
                String curSetMethodName = "";
                Method[] curHandlerMethodArray = retVal.getClass().getMethods();
                Method[] curServerMethodArray = curServerDataObj.getClass().getMethods();
                Method curMethod;
                // copy each server getter value to the matching String setter of the handler data
                for (int ii = 0; ii < curServerMethodArray.length; ii++) {
                    try {
                        String curMethodName = curServerMethodArray[ii].getName();
                        // Every public method whose name starts with get is tried, inherited ones
                        // such as getClass included; its value is cast to String and passed to a
                        // public set method of the same suffix that takes one String. Example: a
                        // getter getPort would feed setPort(String). A null value is passed on and
                        // replaces the handler's value.
                        if (curMethodName.startsWith("get")) {
                            Object curVal = curServerMethodArray[ii].invoke(curServerDataObj, null);
                            curSetMethodName = "set" + curMethodName.substring(3);
                            curMethod = retVal.getClass().getMethod(curSetMethodName, new Class[] { String.class });
                            curMethod.invoke(retVal, new String[] { (String) curVal });
                            writeLog(curSetMethodName + ", value " + curVal);
                        }
                    } catch (NoSuchMethodException ex) {
                        // A getter without a matching String setter, getClass among them, only
                        // adds a log line; access and invocation failures are ignored silently,
                        // and the loop continues either way.
                        writeLog(
                            "Could not find method "
                                    + curSetMethodName
                                    + " in "
                                    + retVal.getClass().getName());
                    } catch (IllegalAccessException ex) {
                    } catch (InvocationTargetException ex) {
                    }
                }
            }
        }
        else {
            // Logged rather than thrown, so the caller goes on with the remaining integrations.
            String curContentType = prodIntegDataParam.getType();
            String curTitle = "Failed to create communication integration.";
            String curMsg =
                    "Class not defined for " + curContentType + " communication for " + prodIdParam + ".";
            Monitor.getInstance().writeErrorLog("NCF", prodIdParam, curContentType, curTitle, curMsg);
        }
        return retVal;
    }

    /**
     * Reads one old XML file into objects of the package that holds the given JAXB class, using
     * the factory's class loader for the context; returns null when the file does not exist.
     */
    private Object loadComHandlerDataFromConfigXML(
            String prodIdParam,
            String baseDirParam,
            String classNameParam,
            String jaxbClassNameParam,
            HandlerObjectFactory handlerFactoryParam)
            throws ServiceCreationException {
        Object retVal = null;
        File curConfigFile = null;
        try {
            // Example: a JAXB class a.b.ServerDataType gives the context path a.b. A null name or
            // one with no dot throws here, and the general catch below turns that into a
            // ServiceCreationException.
            String curPackageName =
                    jaxbClassNameParam.substring(0, jaxbClassNameParam.lastIndexOf('.'));
            JAXBContext curJAXBContext =
                    JAXBContext.newInstance(curPackageName, handlerFactoryParam.getCurrentClassLoader());
            Unmarshaller curUnmarshaller = curJAXBContext.createUnmarshaller();

            curConfigFile =
                    getOldCommunicationConfigXMLFile(classNameParam, baseDirParam, prodIdParam);
            // A missing file is not an error: the result stays null and the caller decides what
            // that means.
            if (curConfigFile != null && curConfigFile.exists()) {
                retVal = curUnmarshaller.unmarshal(curConfigFile);
            }
        } catch (UnmarshalException ex) {
            // The file path is logged only when the file was already resolved; the failure is
            // rethrown either way with the parser's message.
            if (curConfigFile != null) {
                ex.printStackTrace();
                writeLog("Failed to unmarshall file " + curConfigFile.getPath());
            }
            throw new ServiceCreationException(
                    "Failed to set properties for the communication handler. " + ex.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServiceCreationException(
                    "Failed to set properties for the communication handler. " + ex.toString());
        }
        return retVal;
    }

    /**
     * Renames the file to its canonical path plus _ncf11_backup, e.g. /base/P1/P1.xml becomes
     * /base/P1/P1.xml_ncf11_backup. The boolean from renameTo is not checked and exceptions are
     * only printed, so a missing or locked file leaves nothing renamed and no error reaches the
     * caller.
     */
    private void renameConfigFile(File oldFileParam) {
        try {
            String curOldName = oldFileParam.getCanonicalPath();
            curOldName += "_ncf11_backup";
            File curFile = new File(curOldName);
            oldFileParam.renameTo(curFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds base/productId/productId plus the simple class name plus .xml, using the
     * NCFCoreResources separator. Example: base /b, id P1 and class a.b.ComHandler give
     * /b/P1/P1ComHandler.xml when the separator is a slash. A class name without a dot is used
     * whole, since lastIndexOf returns -1.
     */
    private File getOldCommunicationConfigXMLFile(
            String classNameParam,
            String baseDirParam,
            String prodIdParam)
            throws ServiceCreationException {
        String curExtName =
                classNameParam.substring(classNameParam.lastIndexOf('.') + 1, classNameParam.length());
        File curFile =
                new File(
                        baseDirParam
                                + NCFCoreResources.getDirSeparator()
                                + prodIdParam
                                + NCFCoreResources.getDirSeparator()
                                + prodIdParam
                                + curExtName
                                + ".xml");
        return curFile;
    }

    /**
     * Builds a new product data object from the old one: scalar fields are copied, then the
     * process list, a startup list with a single executable entry, one integration per content
     * type that has a communication type, and auto-detection data when the old data has any. It
     * never returns null.
     */
    private ProductDataImpl convertToNewProductData(ProductData oldFormatParam) {
        ProductDataImpl retVal = new ProductDataImpl();
        retVal.setActiveInEnvironment(oldFormatParam.isActiveInEnvironment());
        retVal.setCategory(oldFormatParam.getCategory());
        retVal.setMultiInstanceSupport(oldFormatParam.isMultiInstanceSupport());
        retVal.setProductDescription(oldFormatParam.getProductDescription());
        retVal.setProductIcon(oldFormatParam.getProductIcon());
        retVal.setProductId(oldFormatParam.getProductId());
        retVal.setProductName(oldFormatParam.getProductName());
        retVal.setProductType(oldFormatParam.getProductType());
        retVal.setProductVersion(oldFormatParam.getProductVersion());
        retVal.setShutdownOnEnvironment(oldFormatParam.isShutdownOnEnvironment());
        retVal.setStartupOnEnvironment(oldFormatParam.isStartupOnEnvironment());

        //  process list
        List cur11List = oldFormatParam.getProcess();
        ProcessListType curProcList = new ProcessListTypeImpl();
        retVal.setProcessList(curProcList);
        List curList = curProcList.getProcessType();
        // The old process list is read without a null check; each process is copied field by field
        // into a new process entry.
        for (int ii = 0; ii < cur11List.size(); ii++) {
            com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process cur11Proc =
                    (com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process) cur11List.get(
                        ii);
            ProcessImpl curProc = new ProcessImpl();
            curProc.setId(cur11Proc.getId());
            String curMultiInstStr = cur11Proc.getMultiInstance();
            // Example: a multi-instance string of TRUE or true gives true; null, false or any
            // other text gives false.
            if (curMultiInstStr != null && curMultiInstStr.equalsIgnoreCase("true")) {
                curProc.setMultiInstance(true);
            }
            else {
                curProc.setMultiInstance(false);
            }
            curProc.setName(cur11Proc.getName());
            curProc.setParameters(cur11Proc.getParameters());
            curProc.setProcessId(cur11Proc.getProcessId());
            curProc.setProcessName(cur11Proc.getProcessName());
            curList.add(curProc);
        }

        // product startup info
        StartupListType curStListType = new StartupListTypeImpl();
        retVal.setStartupList(curStListType);
        curStListType.setProductHome(oldFormatParam.getProductHome());
        String curStTypeName = oldFormatParam.getStartupType();
        curStListType.setStartupType(curStTypeName);

        // A startup type of java, trimmed and in any case, gives one Java executable entry; any
        // other type, null included, gives one plain executable entry, so the startup list always
        // holds exactly one of the two.
        if (curStTypeName != null && curStTypeName.trim().equalsIgnoreCase("java")) {
            curList = curStListType.getJavaExecutableType();
            JavaExecutable curJavaExec = new JavaExecutableImpl();
            curList.add(curJavaExec);
            curJavaExec.setJavaClasspath(oldFormatParam.getJavaClasspath());
            curJavaExec.setJavaMainClass(oldFormatParam.getJavaMainClass());
            curJavaExec.setJavaVMParam(oldFormatParam.getJavaVMParam());
            curJavaExec.setJavaVMPath(oldFormatParam.getJavaVMPath());
            curJavaExec.setStartupParameters(oldFormatParam.getStartupParameters());
        }
        else {
            curList = curStListType.getExecutableType();
            Executable curExec = new ExecutableImpl();
            curList.add(curExec);
            curExec.setExecutableFile(oldFormatParam.getExecutableFile());
            curExec.setStartupParameters(oldFormatParam.getStartupParameters());
        }

        // integration list
        ProductIntegrationListType curIntegList = new ProductIntegrationListTypeImpl();
        retVal.setProductIntegrationList(curIntegList);
        cur11List = oldFormatParam.getContentTypes();
        List cur11ComHandlerList = oldFormatParam.getCommunicationTypes();
        List cur11ComServerList = oldFormatParam.getCommunicationServers();

        for (int ii = 0; ii < cur11List.size(); ii++) {
            ContentTypes curOldCntType = (ContentTypes) cur11List.get(ii);
            ProductIntegration curProdInteg = new ProductIntegrationImpl();
            // Every integration gets the product-wide communication options and starts enabled;
            // the version copied here can be replaced by convertToSupportedContentHandler.
            curProdInteg.setCommunicationOptions(oldFormatParam.getCommunicationOptions());
            curProdInteg.setEnabled(true);
            curProdInteg.setRegistryId(curOldCntType.getRegistryId());
            curProdInteg.setType(curOldCntType.getType());

            curProdInteg.setVersion(curOldCntType.getVersion());

            ContentHandlerData curCntHandler = new ContentHandlerDataImpl();
            curProdInteg.setContentHandlerDataType(curCntHandler);

            convertToSupportedContentHandler(curOldCntType, curProdInteg);

            // Only the first communication type whose trimmed content type matches is used, and
            // only then is the integration added, so a content type with no communication type is
            // dropped from the new data.
            for (int jj = 0; jj < cur11ComHandlerList.size(); jj++) {
                CommunicationTypes curOldComType = (CommunicationTypes) cur11ComHandlerList.get(jj);

                if (curOldComType.getContentType().trim().equalsIgnoreCase(curProdInteg.getType())) {
                    CommunicationServers curOldComServerFound = null;
                    for (int kk = 0; kk < cur11ComServerList.size(); kk++) {
                        CommunicationServers curOldComServer =
                                (CommunicationServers) cur11ComServerList.get(kk);
                        // Here, as in the conversion method, the last matching server wins,
                        // and the server's content type is not trimmed.
                        if (curOldComType.getContentType().trim().equalsIgnoreCase(
                            curOldComServer.getContentType())) {
                            curOldComServerFound = curOldComServer;
                        }
                    }

                    // convertToSupportedComHandler fills the class and JAXB names and also writes
                    // the new JAXB class onto the found server and the old communication type; the
                    // server may be null here.
                    CommunicationHandlerData curComHandler = new CommunicationHandlerDataImpl();
                    convertToSupportedComHandler(curOldComType, curOldComServerFound, curComHandler);

                    // The old communication type's type and version become the handler's comType
                    // and comVersion; comType later forms part of the handler file name.
                    curComHandler.setComType(curOldComType.getType());
                    curComHandler.setComVersion(curOldComType.getVersion());
                    curProdInteg.setCommunicationHandlerDataType(curComHandler);

                    curIntegList.getProductIntegrationType().add(curProdInteg);
                    break;
                }
            }
        }

        // auto configuration && detection
        if (oldFormatParam.getAutoConfiguration() != null
            && oldFormatParam.getAutoConfiguration().getDetection() != null) {
            com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType.DetectionType curOldDetData =
                    oldFormatParam.getAutoConfiguration().getDetection();
            // The new auto-configuration carries only the detection part at this point;
            // checkAutoConfigReguirements adds the configuration part when it finds the settings
            // files.
            AutoConfigurationTypeImpl curAutoConfImpl = new AutoConfigurationTypeImpl();
            retVal.setAutoConfiguration(curAutoConfImpl);

            AutoDetectionType curAutoDetImpl = new AutoDetectionTypeImpl();
            AutoConfParameterListType curParamListImpl = new AutoConfParameterListTypeImpl();

            curAutoDetImpl.setClassName(curOldDetData.getClassName());
            curAutoDetImpl.setEnabled(curOldDetData.isEnabled());
            curAutoDetImpl.setParameterList(curParamListImpl);
            curAutoConfImpl.setAutoDetectionData(curAutoDetImpl);

            // A missing parameter list leaves the new detection with an empty one; parameters that
            // exist keep their order.
            List curOldParamList = curOldDetData.getParameters() == null
                    ? null : curOldDetData.getParameters().getParameter();
            if (curOldParamList != null) {
                String curParam;
                for (int ii = 0; ii < curOldParamList.size(); ii++) {
                    curParam = (String) curOldParamList.get(ii);
                    curParamListImpl.getParameter().add(curParam);
                }
            }
        }

        return retVal;
    }

    /**
     * Maps a known old communication handler class name, matched exactly and case-sensitively, to
     * the current handler class, its JAXB data class, that class's package as schema name, and a
     * display name; when a server is given, its JAXB class is set to the matching server data
     * type. Several branches accept two old spellings. An unknown class keeps its old class, JAXB
     * class and schema name, and gets no display name.
     */
    private void convertToSupportedComHandler(
            CommunicationTypes oldDataParam,
            CommunicationServers oldServerDataParam,
            CommunicationHandlerData newDataParam) {
        String curOldClassname = oldDataParam.getClassName();

        if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.P2PCommunicationHandler")
                || curOldClassname
                        .equals("com.nokia.phone.tool.ncf.environment."
                                + "servicespecific.communication.p2pbt."
                                + "P2PBTCommunicationHandler")) {
            // Example: the old p2pbt handler class maps to P2PCommunicationHandler with
            // P2PHandlerDataType and that type's package, and a given server gets
            // P2PServerDataType.
            newDataParam.setClassName(P2PCommunicationHandler.class.getName());
            newDataParam.setJaxbClass(P2PHandlerDataType.class.getName());
            newDataParam.setSchemaName(P2PHandlerDataType.class.getPackage().getName());
            newDataParam.setComName("P2P Library");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(P2PServerDataType.class.getName());
            }
        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.CommunicationHandler")
                || curOldClassname.equals(
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.CommunicationHandler")) {
            newDataParam.setClassName(CommunicationHandler.class.getName());
            newDataParam.setJaxbClass(HandlerDataType.class.getName());
            newDataParam.setSchemaName(HandlerDataType.class.getPackage().getName());
            newDataParam.setComName("NCF Integration Library");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(ServerDataType.class.getName());
            }

        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.MMSFileHandler")
                || curOldClassname.equals(
                        "com.nokia.phone.tool.ncf.environment.servicespecific.communication."
                                + "file_notoutbox.FileHandler")
                || curOldClassname.equals(
                        "com.nokia.phone.tool.ncf.environment." +
                                "servicespecific.communication.file.FileHandler")) {
            newDataParam.setClassName(FileHandler.class.getName());
            newDataParam.setJaxbClass(FileCommunicationHandlerDataType.class.getName());
            newDataParam.setSchemaName(FileCommunicationHandlerDataType.class.getPackage().getName());
            newDataParam.setComName("File");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(FileHandlerServerDataType.class.getName());
            }
        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.ComHandler")
                || curOldClassname.equals("com.nokia.phone.tool.ncf.environment."
                        + "environmentspecific.bluetooth.comhandler.com.ComHandler")) {
            newDataParam.setClassName(ComHandler.class.getName());
            newDataParam.setJaxbClass(COMHandlerDataType.class.getName());
            newDataParam.setSchemaName(COMHandlerDataType.class.getPackage().getName());
            newDataParam.setComName("Serial Port");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(COMServerDataType.class.getName());
            }
        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMHandler")
                || curOldClassname.equals("com.nokia.phone.tool.ncf.environment."
                        + "environmentspecific.bluetooth.comhandler.vcom.VCOMHandler")) {
            newDataParam.setClassName(VCOMHandler.class.getName());
            newDataParam.setJaxbClass(VCOMHandlerDataType.class.getName());
            newDataParam.setSchemaName(VCOMHandlerDataType.class.getPackage().getName());
            newDataParam.setComName("Virtual Serial Port");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(VCOMServerDataType.class.getName());
            }
        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "communication.cimd.CIMDCommunicationHandler")) {
            newDataParam.setClassName(CIMDCommunicationHandler.class.getName());
            newDataParam.setJaxbClass(CIMDHandlerDataType.class.getName());
            newDataParam.setSchemaName(CIMDHandlerDataType.class.getPackage().getName());
            newDataParam.setComName("Nokia CIMD2");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(CIMDServerDataType.class.getName());
            }
        }
        else if (curOldClassname.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "communication.d211.D211CommunicationHandler")) {
            newDataParam.setClassName(D211CommunicationHandler.class.getName());
            newDataParam.setJaxbClass(D211HandlerDataType.class.getName());
            newDataParam.setSchemaName(D211HandlerDataType.class.getPackage().getName());
            newDataParam.setComName("D211");
            if (oldServerDataParam != null) {
                oldServerDataParam.setJaxbClass(D211ServerDataType.class.getName());
            }
        }
        else {
            // Unknown handler: the server's JAXB class is left as it was in the old data.
            newDataParam.setClassName(curOldClassname);
            newDataParam.setJaxbClass(oldDataParam.getJaxbClass());
            newDataParam.setSchemaName(oldDataParam.getSchemaName());
        }
        // The write-back keeps the old object consistent with the new one; its class name stays
        // the old one, which names the old handler file.
        oldDataParam.setJaxbClass(newDataParam.getJaxbClass());
        oldDataParam.setSchemaName(newDataParam.getSchemaName());
    }

    /**
     * Maps a known old content handler class, matched exactly, to the current content handler
     * class and replaces the integration's version with a fixed label for that handler; an unknown
     * class keeps the old class name and the old content type's version.
     */
    private void convertToSupportedContentHandler(
            ContentTypes oldCntTypeParam,
            ProductIntegration newProductIntegrationParam) {
        ContentHandlerData cntHandlerData =
                newProductIntegrationParam.getContentHandlerDataType();
        String oldClassName = oldCntTypeParam.getClassName();

        if (oldClassName
                .equals("com.nokia.phone.tool.ncf.environment.environmentspecific."
                    + "bluetooth.conhandler.bcsp.BCSPContentHandler")) {
            // Example: the old BCSP content handler class becomes BCSPContentHandler, and the
            // integration version becomes the label BCSP.
            cntHandlerData.setClassName(BCSPContentHandler.class.getName());
            newProductIntegrationParam.setVersion("BCSP");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.environmentspecific."
                + "bluetooth.conhandler.h4hci.H4HCIContentHandler")) {
            cntHandlerData.setClassName(H4HCIContentHandler.class.getName());
            newProductIntegrationParam.setVersion("HCI UART Transport Layer (H4)");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.environmentspecific."
                + "bluetooth.conhandler.luphci.LUPHCIContentHandler")) {
            cntHandlerData.setClassName(LUPHCIContentHandler.class.getName());
            newProductIntegrationParam.setVersion("HCI LUP");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.CIMDContentHandler")) {
            cntHandlerData.setClassName(CIMDContentHandler.class.getName());
            newProductIntegrationParam.setVersion("Nokia CIMD2 Protocol");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.ConceptSMSHandler")) {
            cntHandlerData.setClassName(ConceptSMSHandler.class.getName());
            newProductIntegrationParam.setVersion("Nokia Concept Emulator and Prototype SDK");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.DefaultSMSHandler")) {
            cntHandlerData.setClassName(DefaultSMSHandler.class.getName());
            newProductIntegrationParam.setVersion("NCF SMS Standard");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.S60SDK20SMSHandler")) {
            cntHandlerData.setClassName(S60SDK20SMSHandler.class.getName());
            newProductIntegrationParam.setVersion("Series 60 SDK 2.0 for Symbian OS");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.S60SDKSMSHandler")) {
            cntHandlerData.setClassName(S60SDKSMSHandler.class.getName());
            newProductIntegrationParam.setVersion("Series 60 SDK 1.2 for Symbian OS");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.S80SymbianSMSHandler")) {
            cntHandlerData.setClassName(S80SymbianSMSHandler.class.getName());
            newProductIntegrationParam.setVersion("Series 80 SDK for Symbian OS");
        }
        else if (oldClassName.equals(
            "com.nokia.phone.tool.ncf.environment.servicespecific."
                + "content.sms.SMSContentHandler")) {
            cntHandlerData.setClassName(SMSContentHandler.class.getName());
            newProductIntegrationParam.setVersion("NCF Default SMS");
        }
        else {
            cntHandlerData.setClassName(oldCntTypeParam.getClassName());
            newProductIntegrationParam.setVersion(oldCntTypeParam.getVersion());
        }
    }

    /**
     * Reads the old product data for one id from the integration XML path through the given
     * creator, unmarshalling with the package of the old generated ProductDataType; the caller
     * treats a null result as a read failure.
     */
    private ProductData createProductDataByProductId(
            String prodIdParam,
            String baseDirNameParam,
            JAXBServiceCreator jaxbCreatorParam)
            throws ServiceCreationException {

        ProductData retVal = null;
        String curFilename =
                NCFEnvUtils.getProductIntegrationXMLName(baseDirNameParam, prodIdParam);

        File curFile = new File(curFilename);

        retVal =
                (ProductData) jaxbCreatorParam
                        .getDataTypeById(
                            prodIdParam,
                            curFilename,
                            com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType.class
                                    .getPackage().getName());

        return retVal;
    }

    /**
     * Writes a log to logger for debugging
     */
    public void writeLog(String msgParam) {
        Debug.writeLog(this, msgParam);
    }
}
