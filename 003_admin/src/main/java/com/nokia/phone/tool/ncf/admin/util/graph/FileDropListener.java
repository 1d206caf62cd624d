/*
 * Handles drops on the graph in two ways. A local drag selects the cell under the drop point and
 * runs the environment action stored in the shared ActionModel, passing it the drop coordinates. A
 * dropped file list is filtered through NCFEnvUtils into supported application and message files.
 * The first of each kind is assigned to every product that accepts it, and Monitor logs a warning
 * for each product that does not. The files are then saved and the admin view's product tree is
 * refreshed.
 */
package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentAction;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

import org.jgraph.plaf.basic.BasicGraphDropTargetListener;

/**
 * Listener for drop events on the JGraph.
 * Extends BasicGraphDropTargetListener so that it can manage the
 * dropping of files. 
 */
public class FileDropListener extends BasicGraphDropTargetListener 
{
	/**
	 * Graph this listener is attached to; it is also the key that CellList's static lookups use to
	 * find the product model and the admin view.
	 */
	private final CellList graph;
    
    /**
     * Constructor
     * @param graph graph to listen.
     */
	public FileDropListener(CellList graph)
	{
		super();
		this.graph = graph;
	}

	/**
     * Receives information on the drop action.
     * For a local transfer, it runs the <code>EnvironmentAction</code>
     * at the drop location.
     * Otherwise, it checks whether the dropped files are supported and stores
     * them for the products.
	 */
	public void drop(DropTargetDropEvent e) 
	{
        // Read once so every branch below sees the same value; the early return, the continue
        // statements and the labelled breaks are taken only when it is zero.
        int debug = CellList.DEBUG;
        String application = null;
        String message = null;
        // The drop must be accepted before the transferable's data is read further down.
        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        Point point = e.getLocation();
        this.graph.setSelectionCell(this.graph.getFirstCellForLocation(point.x, point.y));
        
        if (e.isLocalTransfer()==true) {
        	// getAction returns null when nothing is stored under the key, so the action must
        	// already have been added to ActionModel before a local drop arrives.
        	EnvironmentAction installAction = (EnvironmentAction)ActionModel.getInstance().getAction(decrypt(""));
        	installAction.setProductAndEnvironmentIds(point.x, point.y);
        	// A new button wrapping the action serves as the event source.
        	installAction.actionPerformed(new ActionEvent(new JButton(installAction), ActionEvent.ACTION_PERFORMED, decrypt("")));
        	if (debug == 0) {
	            e.dropComplete(true);
	            graph.dropFinished();
	            return;
        	}        	
        }
        
        try {
        	Transferable tr = e.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // The file-list flavor delivers a List of File objects, so each element is cast to
                // File.
                Iterator iterator = ((List)tr.getTransferData(DataFlavor.javaFileListFlavor)).iterator();   
                Vector supported = new Vector();
                while (iterator.hasNext()) {
                	File file = (File)iterator.next();
                	String path = file.getAbsolutePath();
	                if (NCFEnvUtils.isSupportedApplicationFileName(path)==true) {
	                	supported.add(file);
	                    // Only the first supported application path is kept; later ones are still
	                    // added to the saved files.
	                    if (application != null) {
	                    	continue;
	                    }
	                    application = path;
	                    if (!application.toLowerCase().endsWith(decrypt(""))) {
	                    	continue;
	                    }
	                    // Drops the last four characters and appends the replacement suffix, so
	                    // "C:/x/game.abc" becomes "C:/x/game" plus that suffix; the path is
	                    // switched to it only if that file exists.
	                    String binPath = application.substring(0, application.length()-4) + decrypt("");
	                    File binApp = new File(binPath);
	                    if (!binApp.exists()) {
	                    	continue;
	                    }
	                    application = binPath;
	                    // When debug is zero, continue skips the message test, so a file taken as
	                    // an application is never also tested as a message.
	                    if (debug == 0) {
	                    	continue;
	                    }
	                }
	                if (NCFEnvUtils.isSupportedMessageFileName(path)==true) {
	                	supported.add(file);
	                    // Only the first supported message path is kept.
	                    if (message == null) {
	                    	message = path;
	                    	if (debug != 0) {
	                    		break;
	                		}
	                	}
	                }
	            }              
                // Copied into an array because saveApplicationsAndMessages takes File[].
                File[] files = new File[supported.size()];
                supported.copyInto(files);
                if (files.length > 0) {
                	Product[] products = CellList.getProductModel(this.graph).getProducts();
                	// With no products, no assignment happens, but the files are still saved
                	// below.
                	if(products != null) {
		                for (int i=0; i<products.length; i++) {
		                    if (products[i] != null && products[i].getProductData() !=  null) {
		                        if (application != null) {
		                            checkApplication: {
		                                // The application is set only on products whose first
		                                // startup parameters contain the marker text; for a
		                                // matching product with the checked suffix, a
		                                // product-independent warning is logged instead of the
		                                // per-product one.
		                                if (products[i].getFirstStartupParameters().indexOf(decrypt("")) >= 0) {
		                                    products[i].getProductData().setApplication(application);
		                                    if (!application.toLowerCase().endsWith(decrypt(""))) {
		                                        break checkApplication;
		                                    }
				                            Monitor.getInstance().writeWarningLog(
	    				                        decrypt(""),
	    				                        "",
	    				                        decrypt(""), 
	    				                        decrypt(""), 
	    				                        decrypt(""));
		                                	if (debug == 0) {
		                                		break checkApplication;
		                                	}
		                                }
                                        // Reached for products without the marker, so each one
                                        // gets a warning naming its product and the application
                                        // path.
                                        Monitor.getInstance().writeWarningLog(
                                            decrypt(""),
                                            products[i].getProductId(),
                                            decrypt(""), 
                                            decrypt(""), 
                                            products[i].getProductData().getProductName() + decrypt("") + application + "");
		                            }
		                        }
		                        if (message != null) {
		                            if (products[i].getPipelineHandlers() != null) {
		                                String contenttype = null;
		                                // The content type is the text after the index found here;
		                                // a negative index leaves the product untouched.
		                                int beginIndex = message.indexOf("");
		                                if (beginIndex >= 0) {
		                                    contenttype = message.substring(beginIndex + 1); 
		                                    checkMessage: {
		                                        // The admin view checks the content type against the
		                                        // product's pipeline handlers; if it is supported,
		                                        // the message is stored, otherwise the warning below
		                                        // names the content type.
		                                        if (CellList.getAdminView(this.graph).isContentTypeSupported(contenttype, products[i].getPipelineHandlers())) {
		                                            products[i].getProductData().setMessage(message);
		                                            if (debug == 0) {
		                                                break checkMessage;
		                                            }
		                                        }
									            ProductData productData = products[i].getProductData();
									            String productid = productData.getProductId();
	                                            Monitor.getInstance().writeWarningLog(
	    				                            decrypt(""),
	    				                            productid,
	    				                            decrypt(""), 
	    				                            decrypt(""), 
	    				                            productData.getProductName() + decrypt("") + contenttype + decrypt(""));
		                                    }
		                                }
		                            }
		                        }
		                    }
		                    if (debug != 0) {
		                    	break;
		                	}
		                }
                	}
                }
                // Runs whenever the flavor is supported, even if no file qualified, and then the
                // product tree is rebuilt.
                NCFEnvUtils.saveApplicationsAndMessages(files);
                CellList.getAdminView(this.graph).updateProductTree();
                e.getDropTargetContext().dropComplete(true);
            } 
            else {
            	// A drop of anything other than a file list is rejected and the user is shown a
            	// message.
            	this.graph.showMessage(decrypt(""));
                e.dropComplete(false);
            }
        } catch (Exception ex) {
            // Any failure while reading or assigning files rejects the drop.
            ex.printStackTrace();
            e.dropComplete(false);
        }
        // Reached after success, rejection or a caught exception.
        graph.dropFinished();
	}
	/**
	 * XORs each character with a mask that cycles through five values by position; applying it
	 * twice restores the input, and an empty string is returned unchanged.
	 */
	private static String decrypt(String encrypted) {
		char array[] = encrypted.toCharArray();
		if (encrypted.length() == 0) return encrypted;
		for ( int i = 0, len = array.length; ; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0: mask = 0x03; break;
				case 1: mask = 0x3b; break;
				case 2: mask = 0x04; break;
				case 3: mask = 0x32; break;
				default: mask = 0x65; break;
			}
			array[i] = (char) (array[i] ^ mask);
			if ( i + 1 >= len ) {
				return new String(array);
			}
		}
	}
}
