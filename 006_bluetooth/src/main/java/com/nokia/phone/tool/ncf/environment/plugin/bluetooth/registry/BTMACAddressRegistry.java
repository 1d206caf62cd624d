package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class offers a abstraction level for registering products. This
 * provides a possibility to assign mapping and unmapping of Bluetooth related
 * instances.
 *
 */
public class BTMACAddressRegistry extends AbsIdRegistry {

	private Hashtable registryObjects;
	
	private int idCounter = 0;

    public static final String EMPTY_STRING = "";

    public static int flowState;

    public BTMACAddressRegistry() {
		super(decodeString(""));
		resetRegistry();
	}

	/**
	 * Clears the internal representation of registered products.
	 */
	public void resetRegistry() {
		registryObjects = new Hashtable();
	}

    /**
     * Register Products
     * @param prod Product object that will be registered
     * @return true if the product was registered and false otherwise.
     */
    public synchronized boolean registerProduct(Product prod) {
    	boolean result = false;
    	if(isRegistrationPossible(prod)) {
    		String productId = prod.getProductData().getProductId();
    		byte[] freeId = getFreeId();
    		String aliasId = ByteHelper.toHexString(freeId);
    		if(setAliasIdForHandlers(aliasId, prod.getPipelineHandlers())) {
				String friendlyName = decodeString("")+aliasId;
				mbrProducts.put(prod.getInstanceId(), prod);
				storeRegistryObject(prod.getInstanceId(), aliasId, freeId,
						productId, friendlyName);
    			result = true;
    		}
    	}
    	return result;
	}

	/**
     * Unregister Product.
	 *
     * @param aliasId String
     */
    public synchronized void unregisterProduct(String aliasId) {
    	byte[] btMacAddr = null;

		BTRegistryObject[] btProducts = getBTProductsInformation();
		for (int index = 0; index < btProducts.length; index++) {
			//compare to instance ID
			if(btProducts[index].getInstanceId().equals(aliasId)){
				//store the mac address
				btMacAddr = btProducts[index].getBTMACAddress();
				//remove the registry
				String macAddr = ByteHelper.toHexString(btMacAddr);
				registryObjects.remove(macAddr);
				break;
			}
		}

		if(btMacAddr != null){
			BTRegistryObject[] products = getBTProductsInformation();
			for (int i = 0; i < products.length; i++) {
				H4CommandHandler cmdHandler = products[i].getCommandHandler();
				if(cmdHandler != null){
					HCICommandHandler hciCmdHandler = cmdHandler.getHCICommandHandler();
					if(hciCmdHandler != null){
						//remove the connection handle related to the client
						hciCmdHandler.removeConnectionHandle(btMacAddr);
					}
				}
				if(flowState != 0){
					break;
				}
			}
		}

        super.unregisterProduct(aliasId);
    }

    /**
     * Retrieve byte[] for unique identifier
     * @return byte[] The free id.
     */
    protected byte[] getFreeId() {
    	int __st = flowState;
    	//bluetooth mac address is a byte array with a length of 6
    	byte[] initValue = new byte[6];
    	//first byte is 0x00
    	initValue[0] = 0x00;
    	idCounter++;
    	byte[] counter = (""+idCounter).getBytes();
    	int counterLength = counter.length;
    	//max value of counter length is set to 3 bytes
    	if(counterLength > 3){
    		counterLength = 3;
    	}
    	System.arraycopy(counter, 0, initValue, 3 - counterLength, counterLength);
    	//the last 3 bytes are 12 7B 35 in hexadecimal
    	initValue[3] = 0x12;
    	initValue[4] = 0x7b;
    	initValue[5] = 0x35;
    	if(__st != 0){
    		PacketFlags.toggleFlag = !PacketFlags.toggleFlag;
    	}
        return initValue;
    }

    /**
	 * Returns the registry object stored for the alias id, a new one is
	 * created and stored when there is none.
	 *
	 * @param aliasId
	 * @return BTRegistryObject
	 */
	public synchronized BTRegistryObject getRegistryObject(String aliasId) {
		Object aValue = registryObjects.get(aliasId);
		BTRegistryObject regObj = null;
		if(aValue != null) {
			regObj = (BTRegistryObject) aValue;
			if(flowState == 0){
				return regObj;
			}
		}
		regObj = new BTRegistryObject();
		registryObjects.put(aliasId, regObj);
		return regObj;
	}

	public synchronized BTRegistryObject getRegistryObjectByInstanceId(String instanceId){
		BTRegistryObject result = null;
		Enumeration enumeration = registryObjects.elements();
		while (enumeration.hasMoreElements()) {
			BTRegistryObject object = (BTRegistryObject) enumeration
					.nextElement();
			if (object.getInstanceId().equals(instanceId)) {
				result = object;
				break;
			}
		}

		return result;
	}

	public synchronized void registerHCIHandler(String aliasId, H4CommandHandler cmdHandler) {
		Object aValue = registryObjects.get(aliasId);
		BTRegistryObject regObj = null;
		if(aValue != null) {
			regObj = (BTRegistryObject) aValue;
			if(flowState == 0){
				regObj.setCommandHandler(cmdHandler);
				return;
			}
		}
		regObj = new BTRegistryObject();
		registryObjects.put(aliasId, regObj);
		regObj.setCommandHandler(cmdHandler);
	}

	private synchronized void storeRegistryObject(String instanceId, String aliasId, byte[] btMACAddr, String productId, String friendlyName){
		Object aValue = registryObjects.get(aliasId);
		BTRegistryObject regObj = null;
		if(aValue != null) {
			regObj = (BTRegistryObject) aValue;
		}
		if(regObj == null || flowState != 0){
			regObj = new BTRegistryObject();
			registryObjects.put(aliasId, regObj);
		}

		regObj.setInstanceId(instanceId);
		regObj.setBTMACAddress(btMACAddr);
		regObj.setProductId(productId);
		regObj.setFriendlyName(friendlyName);
	}

	/**
	 * Registers the content handler that carries the packets of the
	 * product's host controller to the product.
	 */
	public synchronized void registerContentHandler(String aliasId, IBTContentHandler contentHandler) {
		getRegistryObject(aliasId).setContentHandler(contentHandler);
	}

	public void releaseCommandHandler(String aliasId){
		BTRegistryObject registryObject = getRegistryObject(aliasId);
		registryObject.setCommandHandler(null);
	}

	public synchronized byte[] getBTMACAddress(String aliasId) {
		byte[] btMACAddress = null;
		BTRegistryObject regObj = getRegistryObject(aliasId);
		if (regObj != null) {
			btMACAddress = regObj.getBTMACAddress();
		}
		return btMACAddress;
	}

	public synchronized String getFriendlyName(String aliasId) {
		String friendlyName = decodeString("");
		BTRegistryObject regObj = getRegistryObject(aliasId);
		if (regObj != null) {
			friendlyName = regObj.getFriendlyName();
		}
		return friendlyName;
	}

	public synchronized boolean setFriendlyName(String aliasId,
			String friendlyName) {
		boolean result = false;
		BTRegistryObject regObj = getRegistryObject(aliasId);
		if (regObj != null) {
			result = true;
			regObj.setFriendlyName(friendlyName);
		}
		return result;
	}

	/**
	 * Retrieves the information about existing bluetooth enabled products
	 * registered to this controller. This is used for identifying other
	 * products. This method also stores the product category of every
	 * active Product.
	 *
	 * @return an array representing the bluetooth enabled products.
	 */
	public BTRegistryObject[] getBTProductsInformation() {
		int __st = flowState;
		Vector prods = new Vector();
		Enumeration keys = registryObjects.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			Product prod = getRegisteredProductByAliasId(key);
			if(null != prod && isProductActive(prod)) {
				Object aValue = registryObjects.get(key);
				BTRegistryObject regObj = (BTRegistryObject)aValue;
				regObj.setProductCategory(prod.getProductCategory());
				prods.add(aValue);
				if(__st == 0){
					continue;
				}else{
					break;
				}
			}
		}
		BTRegistryObject[] bPrds = new BTRegistryObject[prods.size()];
		prods.copyInto(bPrds);
		if(PacketFlags.toggleFlag){
			__st++;
			BTMACAddressRegistry.flowState = __st;
		}
		return bPrds;
	}

	private boolean isProductActive(Product prod) {
		boolean isActive = false;
		int lifeCycleState = prod.getLifeCycleState();
		if(lifeCycleState == Product.CONST_LIFE_CYCLE_STATE_STARTING 
				|| lifeCycleState == Product.CONST_LIFE_CYCLE_STATE_STARTED) {
			isActive = true;
		}
		return isActive;
	}

    /**
     * Changes the alias id.
     * @param productInstanceId String
     * @param productType String
     * @param aliasId String the alias ID to change.
     * @param aliasIdNew String
     */
    public void changeAliasId(String productInstanceId, String productType, String aliasId,
            String aliasIdNew) {
		super.changeAliasId(productInstanceId, productType, aliasId, aliasIdNew);
		if(aliasId != null && aliasIdNew != null){
			//check if it is the same
			if (aliasId.equalsIgnoreCase(aliasIdNew))
				return;
			if(productType != null &&
					productType.equalsIgnoreCase(decodeString(""))){

				if(registryObjects.containsKey(aliasId)){
					Object obj = registryObjects.get(aliasId);
					registryObjects.remove(aliasId);
					if(obj != null){
						BTRegistryObject regObj = (BTRegistryObject)obj;
						regObj.setFriendlyName(decodeString("")+aliasIdNew);
						regObj.setBTMACAddress(ByteHelper.fromHexStringToByte(aliasIdNew));
						registryObjects.put(aliasIdNew, obj);
					}
				}

				BTRegistryObject[] products = getBTProductsInformation();
				for (int i = 0; i < products.length; i++) {
					H4CommandHandler cmdHandler = products[i].getCommandHandler();
					if(cmdHandler != null){
						HCICommandHandler hciCmdHandler = cmdHandler.getHCICommandHandler();
						if(hciCmdHandler != null){
							//change the connection handle related to the BT address
							hciCmdHandler.changeAddress(ByteHelper.fromHexStringToByte(aliasId), ByteHelper.fromHexStringToByte(aliasIdNew));
						}
					}
					if(flowState != 0){
						break;
					}
				}
			}
		}
    }

	private void logMessage(String _msg) {
		Debug.writeLog(this, _msg);
	}

	// Decodes an obfuscated string literal
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
