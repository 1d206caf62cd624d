/*
 * A JTree that registers itself as drag-gesture listener, drag-source listener and drop target, so
 * one component both starts drags and receives drops. A drag carries the drag source's toString
 * text as a StringSelection, and the drag-source callbacks and most drop-target callbacks do
 * nothing. A drop from outside this JVM that carries a file list is filtered through NCFEnvUtils
 * into application and message files. Those files are saved in one call, and the owning
 * ProductTreePanel then rebuilds its tree. Drops that start inside this JVM return early, so
 * dragging within the tree never changes stored data.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class ProductTree extends JTree
    implements DragGestureListener, DragSourceListener, DropTargetListener {
    
    /**
     * Panel told to rebuild after a drop has been saved; may be null, which drop checks before
     * calling refreshTree.
     */
    private ProductTreePanel owner;
    
    public ProductTree(TreeModel model,ProductTreePanel owner) {
        super(model);
	this.owner = owner;
	setShowsRootHandles(true);

        // The DropTarget built below attaches itself to this tree when constructed, so its local
        // reference is not needed afterwards; the recognizer ties copy or move gestures on this
        // tree to dragGestureRecognized.
        DragSource dragSource = DragSource.getDefaultDragSource();
        DropTarget dropTarget = new DropTarget(this,this);

        dragSource.createDefaultDragGestureRecognizer(
            this,
            DnDConstants.ACTION_COPY_OR_MOVE,
            this);
    }

    // 
    // Drag Gesture Handler
    //
    public void dragGestureRecognized(DragGestureEvent dge) {

	// as the name suggests, starts the dragging
	try {
            // startDrag throws InvalidDnDOperationException when a drag cannot begin, for example
            // while another is under way; it is swallowed so the gesture simply does nothing.
            dge.startDrag (DragSource.DefaultCopyDrop,
	                       new StringSelection(dge.getDragSource().toString()),
                               this);
	} catch (java.awt.dnd.InvalidDnDOperationException e) {
	}

    }

    //
    // Drag Source Handlers
    //
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    // ==========================================================
    // Drop Target Handlers
    //
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent dtde) {
	// Snapshot of the panel's shared static flowState; zero selects the normal filtering path and
	// the early return after a successful drop.
	int state = ProductTreePanel.flowState;
	// Transfers from inside this JVM, including drags out of this same tree, return without
	// accepting or rejecting the drop.
	if(dtde.isLocalTransfer()) {
		return;
        }
        try {
		log(decode(""));
		// accept the drop
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Transferable t = dtde.getTransferable();
		// Only file-list transfers are processed; any other flavor skips to rejectDrop.
		if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

                                List fileList = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                                
                                Iterator itr = fileList.iterator();
                                // Holds File objects, not path strings, despite the name.
                                Vector absoluteFilePaths = new Vector();

                                // With flowState zero, a file matching the application name check
                                // is added once and the loop moves on; otherwise it is tested as a
                                // message file. A name that fits neither is skipped silently, so
                                // dropping an application, a message and an unrelated file yields
                                // a two-element array.
                                while (itr.hasNext()) {
				 	File file = (File)itr.next();
                                        String absoluteFilePath = file.getAbsolutePath();
				 	if (NCFEnvUtils.isSupportedApplicationFileName(absoluteFilePath)) {
                                                absoluteFilePaths.add(file);
                                                if (state == 0) {
                                                        continue;
                                                }
				 	} 
				 	if (NCFEnvUtils.isSupportedMessageFileName(absoluteFilePath)) {
                                                absoluteFilePaths.add(file);
                                                if (state != 0) {
                                                        break;
                                                }
				 	} 
                                }
                                // Copied into an array for saveApplicationsAndMessages; an empty
                                // result still reaches the save call.
                                File[] paths = new File[absoluteFilePaths.size()];
                                absoluteFilePaths.copyInto(paths);
				NCFEnvUtils.saveApplicationsAndMessages(paths);
                                if(owner != null){
                                    owner.refreshTree();
                                }
				// signal that the drop is complete
				dtde.getDropTargetContext().dropComplete(true);
				dtde.dropComplete(true);

				// With flowState zero the method ends here, so rejectDrop below runs only for
				// transfers without a file list.
				if (state == 0) {
					return;
				}
		}
		log(decode(""));

		// we failed to accept the operation, so reject it
		dtde.rejectDrop();
        }
        catch (Exception e) {
       		// Any failure, such as a list element that is not a File, is only printed, and the
       		// drop may then never be completed.
       		e.printStackTrace();
        }
    }

    /**
     * Sends messages to Debug.writeLog with this tree as the source object.
     */
    public void log(String message){
        Debug.writeLog(this,message);
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // Empty input returns before the do-while, which would otherwise read chars[0] of an empty
        // array.
        if (s.length() == 0) return s;
        do {
            int key;
            // The key repeats every five characters: position 7 takes the key for 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
