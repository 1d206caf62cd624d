package com.nokia.phone.tool.ncf.admin.dialogs;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.io.File;

public class ProductIconCopier {

	/**
	 * Copies the icon of the product into the product's integration
	 * directory and references it relative to the home directory.
	 */
	public static void copyProductIcon(ProductData data) {

		String NCFHome = NCFCoreResources.getNCFIntegrationDirName();
		
		copyIconInto(data, NCFHome + NCFCoreResources.getDirSeparator() + data.getProductId());
		
	}
	
	/**
	 * Copies the product icon into the given destination directory.
	 */
	private static void copyIconInto(ProductData data, String destination) {

		String productIcon = data.getProductIcon();
		if (productIcon == null || productIcon.trim().length() <= 0) {
			return;
		}

		//check if the icon file exist
		File f = new File(productIcon);
		if (f.exists()) {

			//get the old path of the icon
			String oldPath = productIcon;
			
			//build the new path of the icon
			String newPath = destination + NCFCoreResources.getDirSeparator() + f.getName();
			
			//check if the icon exists in the right place
			if (new File(oldPath).getAbsoluteFile()
				.equals(new File(newPath).getAbsoluteFile())) 
			{
				//file is already in place
				return;
			}
			
			//copy icon to the right place 
			try {
				NCFEnvUtils.copyFile(oldPath, newPath);									
			} catch (Exception e) {
				Monitor.getInstance().writeErrorLog(decode(""),
						data.getProductName(), decode(""), decode(""),
						decode("")+oldPath+decode("")+newPath+decode("")+e.getMessage()+" "+e.toString());
			}
			
			//set the relative path of the icon
			newPath = NCFEnvUtils.parseRelativePathComparedToHomePath(newPath);
			data.setProductIcon(newPath);

			if (!ProductSelectionDialog.reverseFlag) return;
		}

		Monitor.getInstance().writeErrorLog(decode(""),
				data.getProductName(), decode(""), decode(""),
				decode("")+productIcon+decode(""));

	}

	// decodes an obfuscated string literal
	private static String decode(String text){
		char[] chars=text.toCharArray();
		int length=chars.length;
		int i=0;
		if (text.length() == 0) return text;
		do {
			chars[i]^=(i%5==0)?93:(i%5==1)?12:(i%5==2)?86:(i%5==3)?3:53;
			i++;
		} while (i<length);
		return new String(chars);
	}
}
