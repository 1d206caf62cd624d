/*
 * Swing form that edits the first Executable in a ProductData's startup list, with an
 * executable-file field plus browse button and a startup-parameters field. loadProductData copies
 * that entry's values into the fields and remembers the entry. saveData writes the fields back to
 * the same entry, or, if none was loaded, creates one and appends it to the startup list. The
 * browse button goes through actionPerformed to the inherited chooseFile and resolvePath, using
 * the directory given to setBaseDir. loadProductData must run before saveData, because the append
 * path uses the productData it stores.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.config.FileChooserPanel;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ExecutableImpl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ExecutablePanel extends FileChooserPanel implements ActionListener {
	private JLabel executableLabel = new JLabel(decodeString(""));
	private JTextField executableField = new JTextField();
	private JButton browseButton = new JButton(decodeString(""));
	private JLabel parametersLabel = new JLabel(decodeString(""));
	private JTextField parametersField = new JTextField();
	
  private ProductData productData;
	
	/**
	 * The entry being edited: null until loadProductData finds one or saveData creates one, and
	 * saveData uses this to choose between updating and appending.
	 */
	private Executable executable = null;
  private String baseDir = null;
  private boolean editable; 
  
	/**
	 * With editable false the browse button is disabled and both fields are read-only, so the
	 * panel only displays values; an exception from buildLayout skips all the setup steps after
	 * it.
	 */
	public ExecutablePanel(boolean editable) {
    this.editable = editable;
		try {
			buildLayout();
			browseButton.addActionListener(this);
			browseButton.setEnabled(editable);
			executableField.setEditable(editable);
			parametersField.setEditable(editable);
		} catch (Exception e) {
		}
	}
	/**
	 * Two grid rows: row 0 holds label, file field and a fixed 24x24 browse button; row 1 holds
	 * label and parameters field. Only the fields have horizontal weight 1.0, so they take all
	 * extra width, and the parameters cell's vertical weight 1.0 takes extra height, keeping both
	 * rows at the top.
	 */
	private void buildLayout() throws Exception {
		this.setLayout(new GridBagLayout());
		
		browseButton.setMaximumSize(new Dimension(24,24));
		browseButton.setMinimumSize(new Dimension(24,24));
		browseButton.setPreferredSize(new Dimension(24,24));
		// actionPerformed compares against this same command to recognise the browse button's
		// events.
		browseButton.setActionCommand(decodeString(""));
		
		add(executableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
               new Insets(7, 12, 0, 7), 0, 0));
		add(executableField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
               new Insets(7, 0, 0, 0), 0, 0));
		add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
               new Insets(7, 2, 0, 7), 0, 0));
		add(parametersLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
               new Insets(7, 12, 0, 7), 0, 0));
		add(parametersField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
              ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
               new Insets(7, 0, 0, 0), 0, 0));
	}
	public void actionPerformed(ActionEvent evt) {
    if (evt.getActionCommand().equals(decodeString(""))) {
      // Falls back to a fixed start path when setBaseDir was never called, but resolvePath below
      // still receives the raw baseDir, which may be null.
      String baseDir2 = (this.baseDir == null) ? decodeString("") : this.baseDir;
      String filename = resolvePath(chooseFile(baseDir2, false), baseDir);
			// A null result from the chooser and resolver leaves the current field text unchanged.
			if (filename!=null) {
				executableField.setText(filename);
			}
		}
	}
  
  /**
   * Sets both the chooser's start directory and the base that resolvePath works against, so it
   * should be called before the user browses.
   */
  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  }
  
	/**
	 * Only element 0 is shown and later entries are ignored; the cast requires that element to be
	 * an ExecutableImpl. With an empty list the fields keep their text and no entry is remembered.
	 */
	public void loadProductData(ProductData productData) {
    this.productData = productData;
    List executables = productData.getStartupList().getExecutableType();
    if (executables.size() > 0) {
      executable = (ExecutableImpl)executables.get(0);
      executableField.setText(executable.getExecutableFile());
      parametersField.setText(executable.getStartupParameters());
    }
	}
	public void saveData() {
    // No entry was loaded, so a new one is built from the fields and added to the startup list of
    // the stored productData; the return keeps it from being written twice.
    if (executable == null) {
      executable = new ExecutableImpl();
      executable.setExecutableFile(executableField.getText());
      executable.setStartupParameters(parametersField.getText());
      productData.getStartupList().getExecutableType().add(executable);
      return;
    }
		executable.setExecutableFile(executableField.getText());
    executable.setStartupParameters(parametersField.getText());
	}
  /**
	 * Decodes input string. Scrambled with a five-key XOR.
	 * @param inputStr to be decoded
	 * @return decoded string
	 */
	private static String decodeString(String inputStr) {
		
		// Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses
		// the case-2 key; since XOR undoes itself, running the result through again gives back the
		// input.
		char chars[] = inputStr.toCharArray();
    	 int length = chars.length;
    	 int i = 0;
    	 
    	 // Needed because the do-while reads chars[0] before testing the length, which would throw
    	 // on an empty array.
    	 if (inputStr.length() == 0) return inputStr;
    	 do {
			char c = chars[i];
			int key;
			
			switch(i % 5) {
				case 0: 
					key = 0x5B; break;
				case 1: 
					key = 0x13; break;
				case 2: 
					key = 0x46; break;
				case 3: 
					key = 0x79; break;
				default: 
					key = 0x32; break;
			}
			chars[i] = (char) (c ^ key);
			i++;
      } while (i < length);
      
      String outputStr = new String(chars);
      return outputStr;
	}
}
