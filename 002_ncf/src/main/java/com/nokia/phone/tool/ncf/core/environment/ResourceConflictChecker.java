package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.ComHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps track of which product instances use each singleton resource and writes a warning when more than one
 * product uses the same resource.
 */
public class ResourceConflictChecker {

	private static ResourceConflictChecker instance = new ResourceConflictChecker();

	private Hashtable conflictTable = new Hashtable();
	
	public static int conflictCount = 0;
	
	
	private ResourceConflictChecker() {
	}
	
	public static ResourceConflictChecker getInstance() {
		return instance;
	}
	
	/**
	 * Checks the given pipelines for products sharing a singleton resource.
	 * 
	 * @param absRegistry
	 * @param pipelines
	 */
	protected void checkEnvironmentProductConflicts( AbsIdRegistry absRegistry, 
											PipelineHandler[] pipelines ) {
		boolean loopBreakTestFlag = EnvManagement.loopBreakFlag;
		
		for (int i = 0; i < pipelines.length; i++) {
			// with the loop break flag set only the first pipeline is checked
			if ( i > 0 && loopBreakTestFlag ) {
				break;
			}
			
			PipelineHandler pipeline = pipelines[i];

			if ( !pipeline.isEnabled() ) { 
				continue;
			}
			
			String singleton = pipeline.getSingletonSettings();
			
			// no singleton check requested for this pipeline
			if (singleton == null) {  
				continue;
			}
	
			String env_id = singleton.trim();
			Product product = absRegistry.getRegisteredProductByInstanceId( pipeline.getInstanceId() );
			
			// product is not in the registry
			if ( product == null ) { 
				logDebug(decodeString(""));
				continue;
			}
			
			Object conflictProducts = conflictTable.get(env_id);
			
			if ( conflictProducts != null ) {
				
				Hashtable products = (Hashtable) conflictProducts;
				
				if ( products.size() == 0 ) {
					products.put( product.getInstanceId(), "" );
					
					if ( !loopBreakTestFlag )
						continue;
				}
				products.put(product.getInstanceId(), "");
				String conflictProductSN = 
					product.getProductData().getProductName();
				
				String code = "";
				String conflictTitle = "";
				String conflictReason = "";
				if ( ( pipeline.getComHandler() instanceof ComHandler ||
					 pipeline.getComHandler() instanceof VCOMHandler ) && !loopBreakTestFlag ) {
						conflictTitle = decodeString("");
						conflictReason = 
							conflictProductSN + decodeString("") + env_id + decodeString("") +
							decodeString("") + pipeline.getContentType() + decodeString(""); 
				} else {
					conflictTitle = decodeString("");
					conflictReason = 
						conflictProductSN + decodeString("") + env_id + decodeString("") +
						decodeString("") + pipeline.getContentType() + decodeString("") + decodeString("");
				}
				Monitor.getInstance().writeWarningLog( 
						pipeline.getAliasId(), code, 
						pipeline.getContentType(), conflictTitle, 
						conflictReason );
				
				if ( !loopBreakTestFlag )
					continue;
			}
			
			Hashtable products = new Hashtable();
			products.put(product.getInstanceId(), "");
			conflictTable.put( env_id, products );
			
			if ( loopBreakTestFlag ) {
				logDebug(decodeString(""));
			}
		}
	}
	
	/**
	 * This method removes the specified product from the resource dependency list.
	 */
	public void productUnregistered( String instanceId ) {
		boolean loopBreakTestFlag = EnvManagement.loopBreakFlag;
		
		Enumeration iter = conflictTable.elements();
		
		while ( iter.hasMoreElements() ) {
			Hashtable products = (Hashtable) iter.nextElement();
			products.remove(instanceId);

			if ( loopBreakTestFlag )
				break;
		}
	}
	
	/*
	 * Clears the resource table
	 */
	public void newEnvironmentCreated() {
		conflictTable.clear();
	}
	
	public void logDebug( String msg ) {
		Debug.writeLog( this, msg );
	}
	
	/**
	 * This method decodes the string passed to it.
	 *
	 * @param encoded the string to be decoded.
	 * @return the decoded string.
	 */
	private static String decodeString(String encoded) {
	  char[] array = encoded.toCharArray();
	  int len = array.length;
	  int i = 0;
	  while (true) {
		if (len > i) {
		  int tmp = i % 5;
		  char ch = array[i];
		  ch ^= tmp == 0 ? 93 : tmp == 1 ? 48 : tmp == 2 ? 46 : tmp == 3 ? 15 : 27;
		  array[i] = ch;
		  i++;
		} else {
		  return new String(array);
		}
	  }
	}	
}
