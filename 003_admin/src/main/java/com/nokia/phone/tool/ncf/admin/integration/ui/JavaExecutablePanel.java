/*
 * Swing form that edits the first JavaExecutable in a ProductData's startup list: main class, VM
 * path, VM parameters, classpath and startup parameters. loadProductData fills the five fields
 * from that entry and remembers it. saveData writes them back or, when nothing was loaded, creates
 * a new entry and appends it to the startup list. Two browse buttons share actionPerformed, which
 * tells them apart by action command. The chooser's start path and classpath resolution depend on
 * the value passed to setBaseDir, and loadProductData must run before saveData.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.config.FileChooserPanel;
import com.nokia.phone.tool.ncf.core.product.data.productdata.JavaExecutable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.JavaExecutableImpl;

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

public class JavaExecutablePanel extends FileChooserPanel implements ActionListener {
	private JLabel mainClassLabel = new JLabel(decodeString(""));
	private JTextField mainClassField = new JTextField();
	private JLabel vmPathLabel = new JLabel(decodeString(""));
	private JTextField vmPathField = new JTextField();
	private JButton vmPathButton = new JButton(decodeString(""));
	private JLabel vmParamLabel = new JLabel(decodeString(""));
	private JTextField vmParamField = new JTextField();
	private JLabel classpathLabel = new JLabel(decodeString(""));
	private JTextField classpathField = new JTextField();
	private JButton classpathButton = new JButton(decodeString(""));
	private JLabel paramsLabel = new JLabel(decodeString(""));
	private JTextField paramsField = new JTextField();
	
	private ProductData productData;
	/**
	 * Null until loadProductData finds an entry or saveData creates one; saveData updates this
	 * object when it is set and appends a new one when it is not.
	 */
	private JavaExecutable javaExecutable = null;
  private String baseDir = null;	
	
	/**
	 * The editable flag is applied directly and not stored: false disables both buttons and makes
	 * all five fields read-only. Layout exceptions are printed, and the remaining setup steps are
	 * skipped.
	 */
	public JavaExecutablePanel(boolean editable) {
		try {
			buildLayout();
			vmPathButton.addActionListener(this);
			classpathButton.addActionListener(this);
			classpathButton.setEnabled(editable);
			classpathField.setEditable(editable);
			mainClassField.setEditable(editable);
			paramsField.setEditable(editable);
			vmPathButton.setEnabled(editable);
			vmPathField.setEditable(editable);
			vmParamField.setEditable(editable);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Five rows, each with a label in column 0 and a horizontally weighted field in column 1, with
	 * the two fixed 24x24 buttons in column 2 of the VM-path and classpath rows. The classpath row
	 * uses zero top inset, relying on the VM-parameter row's bottom inset of 7 for spacing. The
	 * last field's vertical weight pushes the free space below the form.
	 */
	private void buildLayout() throws Exception {
		this.setLayout(new GridBagLayout());
		
		vmPathButton.setMaximumSize(new Dimension(24, 24));
		vmPathButton.setMinimumSize(new Dimension(24, 24));
		vmPathButton.setPreferredSize(new Dimension(24, 24));
		// The two buttons get separate commands so actionPerformed can route each one's events.
		vmPathButton.setActionCommand(decodeString(""));
		
		classpathButton.setMaximumSize(new Dimension(24, 24));
		classpathButton.setMinimumSize(new Dimension(24, 24));
		classpathButton.setPreferredSize(new Dimension(24, 24));
		// Command matched by the second check in actionPerformed.
		classpathButton.setActionCommand(decodeString(""));

		add(mainClassLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(7, 12, 7, 7), 0, 0));
		add(mainClassField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 new Insets(7, 0, 0, 0), 0, 0));
		add(vmPathLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(7, 12, 0, 7), 0, 0));
		add(vmPathField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 new Insets(7, 0, 0, 0), 0, 0));
		add(vmPathButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(7, 2, 0, 7), 0, 0));
		add(vmParamLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(7, 12, 0, 7), 0, 0));
		add(vmParamField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 new Insets(7, 0, 7, 0), 0, 0));
		add(classpathLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(0, 12, 0, 7), 0, 0));
		add(classpathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                 new Insets(0, 0, 0, 0), 0, 0));
		add(classpathButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(0, 2, 0, 7), 0, 0));
		add(paramsLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                 new Insets(7, 12, 0, 7), 0, 0));
		add(paramsField, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 new Insets(7, 0, 0, 0), 0, 0));
	}
	
	/**
	 * The VM-path branch calls chooseFile with true and stores its result unresolved. The
	 * classpath branch calls it with false, resolves the choice against baseDir and adds it to the
	 * classpath field.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals(decodeString(""))) {
            String path = (baseDir == null) ? decodeString("") : baseDir; 
			String directory = chooseFile(path, true);
			if (directory!=null) {
				vmPathField.setText(directory);
			}
			// Returning here keeps the second command check from also running for the same event.
			return;
		}
		if (evt.getActionCommand().equals(decodeString(""))) {
            String path = (baseDir == null) ? decodeString("") : baseDir;
			String filename = resolvePath(chooseFile(path, false), baseDir);
			String prevText = classpathField.getText();
			if (filename!=null) {
				// An existing classpath keeps its text and the new entry is joined after it, so
				// repeated browsing builds up the path; an empty field just takes the file name.
				if(prevText != null && prevText.length() > 0) {
					classpathField.setText(prevText + "" + filename);
				} else {
					classpathField.setText(filename);
				}
			}
		}
	}
  
  /**
   * Used as the chooser start path and as the base for resolving classpath entries; the VM-path
   * choice is not resolved against it.
   */
  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  } 
	
	/**
	 * Only element 0 is read, and it must be a JavaExecutableImpl for the cast to succeed. When
	 * the list is empty the fields keep their current text and javaExecutable is left as it was.
	 */
	public void loadProductData(ProductData productData) {
		this.productData = productData;
		List javaExecutables = productData.getStartupList().getJavaExecutableType();
		if (javaExecutables.size() > 0) {
			javaExecutable = (JavaExecutableImpl)javaExecutables.get(0);
			mainClassField.setText(javaExecutable.getJavaMainClass());
			vmPathField.setText(javaExecutable.getJavaVMPath());
			vmParamField.setText(javaExecutable.getJavaVMParam());
			classpathField.setText(javaExecutable.getJavaClasspath());
			paramsField.setText(javaExecutable.getStartupParameters());
		}
	}
	
	public void saveData() {
		// When no entry was loaded, a new one is built from all five fields and appended to the
		// stored productData's Java startup list, so loadProductData must have run first.
		if (javaExecutable == null) {
			javaExecutable = new JavaExecutableImpl();
			javaExecutable.setJavaMainClass(mainClassField.getText());
			javaExecutable.setJavaVMPath(vmPathField.getText());
			javaExecutable.setJavaVMParam(vmParamField.getText());
			javaExecutable.setJavaClasspath(classpathField.getText());
			javaExecutable.setStartupParameters(paramsField.getText());
			productData.getStartupList().getJavaExecutableType().add(javaExecutable);
			return;
		}
		// Updates the loaded entry in place, so the list inside ProductData sees the change
		// without being added to again.
		javaExecutable.setJavaMainClass(mainClassField.getText());
		javaExecutable.setJavaVMPath(vmPathField.getText());
		javaExecutable.setJavaVMParam(vmParamField.getText());
		javaExecutable.setJavaClasspath(classpathField.getText());
		javaExecutable.setStartupParameters(paramsField.getText());
	}
    /**
     * Decodes input string. Scrambled with a five-key XOR.
     * @param inputStr to be decoded
     * @return decoded string
     */
    private static String decodeString(String inputStr) {
         // Same position-cycled XOR as the other panels but with its own five keys: index i uses
         // the key for i % 5, so index 5 reuses the case-0 key.
         char chars[] = inputStr.toCharArray();
         int length = chars.length;
         int i = 0;
       	 
       	 // Guards the do-while, which would otherwise index chars[0] of an empty array.
       	 if (inputStr.length() == 0) return inputStr;
       	 do {
			char c = chars[i];
			int key;
			
			switch(i % 5) {
				case 0: 
					key = 0x4F; break;
				case 1: 
					key = 0x11; break;
				case 2: 
					key = 0x28; break;
				case 3: 
					key = 0x22; break;
				default: 
					key = 0x25; break;
			}
			chars[i] = (char) (c ^ key);
			i++;
         } while (i < length);
         String outputStr = new String(chars);
         return outputStr;
    }
}
