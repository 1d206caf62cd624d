/*
 * Modal settings dialog that shows the monitor's log options, a checkbox per monitored content
 * type and three auto-configuration switches, and writes them back to the configuration model. The
 * single instance is built when the class loads: the constructor lays out the widgets, reads the
 * monitor configuration, then loadSettings fills the fields from it. Each show call snapshots the
 * visible values. OK checks the log directory, saves everything through saveSettings and calls
 * LogModel.initLogger, while Cancel puts the snapshot back. Both close with dispose and leave the
 * instance in place, so it can be shown again.
 */
package com.nokia.phone.tool.ncf.admin.monitor;

import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.ConfigAutoConfigData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.ConfigContentMonitorData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.ConfigMonitorData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.ContentMonitorListData;
import com.nokia.phone.tool.ncf.base.configuration.configgenerated.impl.ConfigContentMonitorDataImpl;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MonitorSettingsDialog extends JDialog {
	/**
	 * Gets a singleton instance of this object.
	 * @return a singleton instance
	 */
	static public MonitorSettingsDialog getInstance()  {
		// The instance is created eagerly by the static field initializer, so no lazy creation or
		// locking happens here.
		return instance;
	}

	/**
	 * Constructor.
	 * The dialog is made modal.
	 * @exception HeadlessException Created from <code>JDialog</code>
	 *
	 */
	private MonitorSettingsDialog() throws HeadlessException {
		// The owner is the admin frame's singleton, so loading this class needs that frame to be
		// obtainable. Because the dialog is modal, show blocks the caller until the dialog is
		// disposed.
		super(ApplicationAdminFrame.getInstance(), true); // modal dialog
		// Any failure during setup is printed and swallowed, which can leave a dialog whose fields
		// are only partly filled.
		try  {
			initComponents();
			
			// Load current configuration data
			monitorConfig = ConfigModel.getInstance().getMonitorConfiguration();
			
			// Set dialog's fields
			NumericDocument numericDocument;
			// The numeric documents must be installed before loadSettings writes the values,
			// because setDocument replaces the field's content. The values then pass through
			// NumericDocument, which keeps at most 5 characters, so a stored 123456 would show as
			// 12345.
			numericDocument = new NumericDocument(this, 5);
			maxRowCountField.setDocument(numericDocument);
			// Each field needs its own document instance, because a document holds the text of one
			// field.
			numericDocument = new NumericDocument(this, 5);
			maxFileSizeField.setDocument(numericDocument);

			loadSettings(); // load configuration values from configuration model to the dialog
		}
		catch( Exception ex )  {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Copies the monitor configuration into the widgets. The type list is built as the fixed first
	 * entry, then every type from NCFEnvUtils, then any extra types found in the configuration. A
	 * map keyed by the lower-cased type decides which boxes start checked.
	 */
	private void loadSettings() {
		try {
			// set the values to the dialog's fields
			if( monitorConfig != null )  {
				boolean showLog = monitorConfig.isShowLog();
				int maxRowCount = monitorConfig.getMaxRowCount();
				int maxFileSize = monitorConfig.getMaxFileSize();
				String logFilePath = monitorConfig.getLogFilePath();

				// contentTypes fixes the display order of the checkboxes, and map gives a
				// case-insensitive lookup from type to enabled flag. The fixed entry and the
				// built-in types default to enabled unless the configuration overrides them.
				ArrayList contentTypes = new ArrayList();
				Hashtable map = new Hashtable();

				// the first checkbox is a fixed entry
				contentTypes.add( decodeText("") );
				map.put( decodeText("").toLowerCase(), new Boolean( true ) );

				// add the supported content types
				String[] supportedTypes = NCFEnvUtils.getSupportedContentTypes();
				for( int i=0; i<supportedTypes.length; i++ ) {
					contentTypes.add( supportedTypes[i] );
					map.put( supportedTypes[i].toLowerCase(), new Boolean( true ) );
				}
				
				// get the monitored content types list from configuration
				ContentMonitorListData contentMonitorList = monitorConfig.getContentMonitorList();
				// If the configuration has no list, every built-in type and the fixed entry simply
				// show as checked.
				if( contentMonitorList != null && contentMonitorList.getContentMonitorData() != null )  {
					List contentMonitorDataList = contentMonitorList.getContentMonitorData();
					// The size is read once, so entries appended inside the loop are not visited
					// again.
					int listSize = contentMonitorDataList.size();
					for( int i=0; i<listSize; i++ )  {
						ConfigContentMonitorData contentMonitorData = (ConfigContentMonitorData) contentMonitorDataList.get(i);
						if( contentMonitorData != null ) {
							String contentType = contentMonitorData.getContentType();
							// A configured type unknown to the built-in list gets its own
							// checkbox, and an enabled copy is appended to the configuration list
							// itself. Matching ignores case, so ABC and abc share one box.
							if( map.get( contentType.toLowerCase() ) == null ) {
								contentTypes.add( contentType );
								ConfigContentMonitorData newContentMonitorData = new ConfigContentMonitorDataImpl();
								newContentMonitorData.setContentType( contentType );
								newContentMonitorData.setEnabled( true );
								contentMonitorDataList.add( newContentMonitorData );
							}
							// The configured flag overrides the default. If a type appears twice,
							// the later entry's flag wins.
							map.put( contentType.toLowerCase(), new Boolean( contentMonitorData.isEnabled() ) );
						}
					}
				}

				// fill the dialog's fields
				setShowLog( showLog );
				// setText sends the number through the field's NumericDocument.
				maxRowCountField.setText( maxRowCount+"" );
				maxFileSizeField.setText( maxFileSize+"" );
				logFilePathField.setText( logFilePath );
				populateContentTypes( contentTypes, map );
				
				// The three auto-configuration switches come from a separate model reached
				// statically, not from monitorConfig.
				ConfigAutoConfigData configuration = ConfigModel.getAutoConfiguration().getConfiguration();
				autoInstallDriverCheckBox.setSelected(configuration.isAutoInstallNCFBTUSBDriver());
				autoConfigCheckBox.setSelected(configuration.isEnabled());
				detectionCheckBox.setSelected(ConfigModel.getAutoConfiguration().getDetection().isEnabled());
			}
		}
		catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the widgets back into monitorConfig and the auto-configuration model, then persists
	 * them with saveConfiguration. Nothing is written if monitorConfig could not be loaded, and
	 * any exception is only printed.
	 */
	private void saveSettings() {
		try {
			// get data from dialog's fields
			if( monitorConfig != null )  {
				boolean showLog = isShowLog();
				// A field that fails to parse, such as an empty one, keeps the default: 2000 rows
				// here, or 16*1024 = 16384 for the file size below.
				int maxRowCount = 2000; // the default row count
				try {
					maxRowCount = Integer.parseInt(maxRowCountField.getText());
				} catch( Exception ex )  {
				    ex.printStackTrace();
				}
				int maxFileSize = 16*1024; // the default file size (16K)
				try {
					maxFileSize = Integer.parseInt(maxFileSizeField.getText());
				} catch( Exception ex )  {
				    ex.printStackTrace();
				}
				String logFilePath = logFilePathField.getText();

				monitorConfig.setLogFilePath( logFilePath );
				monitorConfig.setMaxFileSize( maxFileSize );
				monitorConfig.setMaxRowCount( maxRowCount );
				monitorConfig.setShowLog( showLog );
				
				ContentMonitorListData contentMonitorList = monitorConfig.getContentMonitorList();
				// The list is cleared and rebuilt from the checkboxes in display order, so the
				// saved list holds one entry per box, checked or not. That includes the fixed
				// entry and the built-in types. The list is left alone if the configuration has
				// none.
				if( contentMonitorList != null && contentMonitorList.getContentMonitorData() != null )  {
					List contentMonitorDataList = contentMonitorList.getContentMonitorData();
					contentMonitorDataList.clear();
					for( int i=0; i<contentTypeCheckBoxes.length; i++ ) {
						// save each content type
						ConfigContentMonitorData newContentMonitorData = new ConfigContentMonitorDataImpl();
						// getLabel returns the same text as getText.
						newContentMonitorData.setContentType( contentTypeCheckBoxes[i].getLabel() );
						newContentMonitorData.setEnabled( contentTypeCheckBoxes[i].isSelected() );
						contentMonitorDataList.add( newContentMonitorData );
					}
				}
				
				// The auto-configuration flags go back to the same model they were loaded from in
				// loadSettings.
				ConfigAutoConfigData configuration = ConfigModel.getAutoConfiguration().getConfiguration();
				configuration.setAutoInstallNCFBTUSBDriver(autoInstallDriverCheckBox.isSelected());
				configuration.setEnabled(autoConfigCheckBox.isSelected());
				ConfigModel.getAutoConfiguration().getDetection().setEnabled(detectionCheckBox.isSelected());

				// save the configuration
				ConfigModel.getInstance().saveConfiguration();
			}
		}
		catch( Exception ex )  {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the checkbox column with one box per type, in the given order. A box is checked
	 * when the map holds true for its lower-cased name and unchecked when the map has no entry for
	 * it. This replaces contentTypeCheckBoxes, which the other content type methods read.
	 */
	private void populateContentTypes( ArrayList contentTypes, Hashtable map ) {
		// create the list of checkboxes
		contentTypeCheckBoxes = new JCheckBox[contentTypes.size()];
		// populate the list of checkboxes
		contentTypesListPanel.removeAll();
		for (int i=0; i<contentTypeCheckBoxes.length; i++) {
			String contentType = (String) contentTypes.get(i);
			contentTypeCheckBoxes[i] = new JCheckBox(contentType);

			Object obj = map.get( contentType.toLowerCase() );
			Boolean enabled = ( obj != null ) ? ((Boolean) obj).booleanValue() : false;
			contentTypeCheckBoxes[i].setSelected(enabled);
			// Only the last box gets vertical weight 1.0, so spare height collects below it and
			// the boxes stay packed at the top. For example, with 4 types, rows 0 to 2 get weight
			// 0 and row 3 gets 1.0.
			if (i < contentTypeCheckBoxes.length-1) {
				contentTypesListPanel.add(contentTypeCheckBoxes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			} else {
				contentTypesListPanel.add(contentTypeCheckBoxes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}
	}
	
	/**
	 * Checks exactly the boxes whose text equals one of the given names, matched case-sensitively,
	 * and unchecks all others. onCancel uses it to restore the snapshot taken in show.
	 */
	public void selectContentTypes(String[] contentTypes) {
		for (int i=0; i<contentTypeCheckBoxes.length; i++) {
			boolean found = false;
			for (int j=0; j<contentTypes.length; j++) {
				if (contentTypeCheckBoxes[i].getText().equals(contentTypes[j])) {
					found = true;
					break;
				}
			}
			contentTypeCheckBoxes[i].setSelected(found);
		}
	}
	
	/**
	 * Collects the texts of the checked boxes in display order, or returns an empty array when
	 * none are checked.
	 */
	public String[] getSelectedContentTypes() {
		Vector contentTypesVector = new Vector();
		for (int i=0; i<contentTypeCheckBoxes.length; i++) {
			if (contentTypeCheckBoxes[i].isSelected()) {
				contentTypesVector.add(contentTypeCheckBoxes[i].getText());
			}
		}
		
		String[] contentTypes = new String[contentTypesVector.size()];
		contentTypesVector.copyInto(contentTypes);
		return contentTypes; 
	}
	
	public boolean isShowLog() {
		return showLogCheckBox.isSelected();
	}

	public void setShowLog(boolean value) {
		showLogCheckBox.setSelected(value);
	}
	
	/**
	 * An empty field means 2000. Otherwise the text is parsed, and NumericDocument normally limits
	 * it to at most 5 characters that form an integer.
	 */
	public int getMaxRowCount() {
		if (maxRowCountField.getText().equals("")) {
			return 2000; // the default row count
		} else {
			return Integer.parseInt(maxRowCountField.getText());
		}
	}
	
	public void setMaxRowCount(int value) {
		maxRowCountField.setText("" + value);
	}
	
	public String getLogFilePath() {
		return logFilePathField.getText();
	}
	
	public void setLogFilePath(String value) {
		logFilePathField.setText(value);
	}

	/**
	 * An empty field yields 1000 here.
	 */
	public int getMaxFileSize() {
		if (maxFileSizeField.getText().equals("")) {
			return 1000; // the default max file size
		} else {
			return Integer.parseInt(maxFileSizeField.getText());
		}
	}
	
	public void setMaxFileSize(int value) {
		maxFileSizeField.setText("" + value);
	}

	/**
	 * Builds and lays out the widgets. It runs before loadSettings, so the content type column is
	 * still empty here and is filled later by populateContentTypes.
	 */
	private void initComponents() throws Exception {
		// dialog size
		this.setSize(450, 350);

		// log group
		logBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
		logTitledBorder = new TitledBorder(logBorder, decodeText(""));
		
		// content types group
		contentTypesBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
		contentTypesTitledBorder = new TitledBorder(contentTypesBorder, decodeText(""));

		// log file group
		filePanelBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
		filePanelTitledBorder = new TitledBorder(filePanelBorder, decodeText(""));

		// main panel
		this.setTitle(decodeText(""));
		
		// The upper panel stacks the log group in row 0 over the log file group in row 1.
		upperPanel.setLayout(new GridBagLayout());
		
		autoConfigPanel.setLayout(new GridBagLayout());
		autoConfigBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
		autoConfigTitledBorder = new TitledBorder(autoConfigBorder, decodeText(""));
		autoConfigPanel.setBorder(autoConfigTitledBorder);
		
		
		mainPanel.setLayout(mainLayout);
		
		// sub-panels
		logPanel.setBorder(logTitledBorder);
		logPanel.setLayout(logLayout);
		
		contentTypesPanel.setBorder(contentTypesTitledBorder);
		contentTypesPanel.setLayout(contentTypesLayout);
		
		// log file group
		filePanel.setBorder(filePanelTitledBorder);
		filePanel.setLayout(fileLayout);

		// controls
		showLogCheckBox.setText(decodeText(""));
		maxRowCountLabel.setText(decodeText(""));
		maxRowCountField.setMaximumSize(new Dimension(50, 21));
		maxRowCountField.setMinimumSize(new Dimension(50, 21));
		maxRowCountField.setPreferredSize(new Dimension(50, 21));
		maxRowCountField.setHorizontalAlignment(SwingConstants.TRAILING);
		
		contentTypesListPanel.setLayout(contentTypesListLayout);
		typeCheckBox.setText(decodeText(""));
		
		logFileLabel.setText(decodeText(""));		
		browseButton.setMaximumSize(new Dimension(21, 21));
		browseButton.setMinimumSize(new Dimension(21, 21));
		browseButton.setPreferredSize(new Dimension(21, 21));
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.setText(decodeText(""));
		browseButton.addActionListener(new BrowseButtonListener(this));
		
		maxFileSizeField.setMaximumSize(new Dimension(50, 21));
		maxFileSizeField.setMinimumSize(new Dimension(50, 21));
		maxFileSizeField.setPreferredSize(new Dimension(50, 21));
		maxFileSizeField.setHorizontalAlignment(SwingConstants.TRAILING);
		maxFileSizeLabel.setText(decodeText(""));

		// The type list scrolls only vertically.
		contentTypesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		contentTypesScrollPane.setBorder(null);
		
		cancelButton.setMaximumSize(new Dimension(55, 25));
		cancelButton.setMinimumSize(new Dimension(55, 25));
		cancelButton.setPreferredSize(new Dimension(55, 25));
		cancelButton.setMargin(new Insets(0, 0, 0, 0));
		cancelButton.setText(decodeText(""));
		cancelButton.addActionListener(new CancelButtonListener(this));

		okButton.setMaximumSize(new Dimension(55, 25));
		okButton.setMinimumSize(new Dimension(55, 25));
		okButton.setPreferredSize(new Dimension(55, 25));
		okButton.setMargin(new Insets(0, 0, 0, 0));
		okButton.setText(decodeText(""));
		okButton.addActionListener(new OkButtonListener(this));

		// assemble components
		getContentPane().add(mainPanel, decodeText(""));
		
		// The log file group goes in row 1 of the upper panel, below the log group placed in row 0
		// on the next line.
		upperPanel.add(filePanel,      new GridBagConstraints(0, 1, 1, 1, 1.0 ,0.0 ,GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, new Insets(0,   2,   0,   2), 0, 0));
		upperPanel.add(logPanel,      new GridBagConstraints(0, 0, 1, 1, 1.0 ,0.0 ,GridBagConstraints.NORTHWEST,    GridBagConstraints.HORIZONTAL, new Insets(0,   2,   0,   2), 0, 0));
		
		autoConfigPanel.add(detectionCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,   2,   0,   2), 0, 0));
		autoConfigPanel.add(autoConfigCheckBox,      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,   2,   0,   2), 0, 0));
		autoConfigPanel.add(autoInstallDriverCheckBox, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,   2,   0,   2), 0, 0));
		
		// Main grid layout: row 0 holds the upper panel in column 0 and the content types group
		// across columns 1 and 2. Row 1 holds the auto-configuration group across all three
		// columns. Row 2 holds an empty filler panel, then OK and Cancel.
		mainPanel.add(upperPanel,      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2,   0,   2), 0, 0));
		logPanel.add(showLogCheckBox,    new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  0,  2,   0), 0, 0));
		logPanel.add(maxRowCountLabel,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  5,  2,   0), 0, 0));
		logPanel.add(maxRowCountField,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  5,  2,   0), 0, 0));
		
		mainPanel.add(contentTypesPanel,   new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.BOTH, new Insets(10, 2,   0,   2), 0, 0));
		contentTypesPanel.add(contentTypesScrollPane,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,  0,   0,   0), 0, 0));
		contentTypesScrollPane.getViewport().add(contentTypesListPanel, null);

		filePanel.add(logFileLabel,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  5,   2,  5), 0, 0));
		filePanel.add(logFilePathField,        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, new Insets(0,0,2,0), 0,  0));
		filePanel.add(browseButton,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0,  0));
		filePanel.add(maxFileSizeField,        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  0,  2,   0), 0, 0));
		filePanel.add(maxFileSizeLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,    GridBagConstraints.NONE, new Insets(0,  5,  2,  5), 0, 0));
		// This group has vertical weight 1.0, so it takes any extra height of the dialog.
		mainPanel.add(autoConfigPanel,        new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0 ,GridBagConstraints.WEST,    GridBagConstraints.BOTH, new Insets(5,  0,   5,   5), 0, 0));
		
		// The empty panel takes horizontal weight in column 0 of the button row.
		mainPanel.add(new JPanel(),          new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHWEST,   GridBagConstraints.HORIZONTAL, new Insets(0,   0,   0,   0), 0, 0));
		mainPanel.add(okButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0 ,GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		mainPanel.add(cancelButton,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		// fine tune the UI		
		if (contentTypesScrollPane.getVerticalScrollBar().isVisible() &&
			contentTypeCheckBoxes != null && contentTypeCheckBoxes.length>0) {
				contentTypesScrollPane.getVerticalScrollBar().setUnitIncrement(contentTypeCheckBoxes[0].getHeight());
		}
	}
	
	/**
	 * Checks the log directory, then saves and closes.
	 */
	void onOk(ActionEvent e) {
		try {
			// An empty path falls back to the one held when the dialog was opened.
			if (getLogFilePath() == null || getLogFilePath().length() < 1) {
				setLogFilePath(savedLogFilePath);
			}
			File file = new File( getLogFilePath() );
			if (!file.exists()) {
				int confirm = JOptionPane.showConfirmDialog(this, decodeText("")+file.getAbsolutePath()+decodeText(""), decodeText(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// Cancel returns without saving and leaves the dialog open.
				if (confirm == JOptionPane.CANCEL_OPTION) {
					return;
				} else if (confirm  == JOptionPane.YES_OPTION) {
					// Yes creates the directory together with any missing parents.
					file.mkdirs();
				} else {
					// No, or closing the prompt, restores the path held when the dialog was
					// opened.
					setLogFilePath(savedLogFilePath);
				}
			}
			
			saveSettings();
			// initLogger runs only after saveSettings has written the new configuration.
			LogModel.initLogger();
		} catch( Exception ex )  {
			ex.printStackTrace();
		}
		// Reached even when an exception was printed, so the dialog closes in every case except
		// the Cancel return above.
		dispose();
	}
	
	/**
	 * Restores the five values snapshotted in show and closes. The configuration model is not
	 * written, because only onOk calls saveSettings.
	 */
	void onCancel(ActionEvent e) {
		setShowLog(savedShowLog);
		setMaxRowCount(savedMaxRowCount);
		selectContentTypes(savedContentTypes);
		setLogFilePath(savedLogFilePath);
		setMaxFileSize(savedMaxFileSize);
		dispose();
	}
	
	/**
	 * Snapshots the current values for onCancel and onOk, then centres the dialog. For example, a
	 * 450x350 dialog on a 1920x1080 screen lands at (735, 365). Because the dialog is modal,
	 * super.show returns only after it is disposed.
	 */
	public void show() {
		savedShowLog = isShowLog();
		savedMaxRowCount = getMaxRowCount();
		savedContentTypes = getSelectedContentTypes();
		savedLogFilePath = getLogFilePath();
		savedMaxFileSize = getMaxFileSize();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2);
		super.show();
	}

	/**
	 * The chooser is created on first use only, starting at the path in the field, or at
	 * File.separator if the field is empty. Later calls reuse it, so it opens wherever it was last
	 * left.
	 */
	void onBrowse(ActionEvent e) {
		if (fileChooser == null) {
			String filePath = logFilePathField.getText();
			if (filePath.equals("")) {
				filePath = ""+File.separator;
			}
			fileChooser = new JFileChooser(filePath);
			fileChooser.setDialogTitle(decodeText(""));
			// Only directories can be picked, matching onOk, which treats the path as a directory
			// to create.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		int returnVal = fileChooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			logFilePathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}
	
	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();
	
	JPanel logPanel = new JPanel();
	javax.swing.border.Border logBorder;
	TitledBorder logTitledBorder;
	
	JPanel contentTypesPanel = new JPanel();
	javax.swing.border.Border contentTypesBorder;
	TitledBorder contentTypesTitledBorder;

	JPanel filePanel = new JPanel();
	javax.swing.border.Border filePanelBorder;
	TitledBorder filePanelTitledBorder;

	GridBagLayout logLayout = new GridBagLayout();
	
	JCheckBox showLogCheckBox = new JCheckBox();
	JLabel maxRowCountLabel = new JLabel();
	JTextField maxRowCountField = new JTextField();
	
	GridBagLayout contentTypesLayout = new GridBagLayout();
	
	JScrollPane contentTypesScrollPane = new JScrollPane();
	JPanel contentTypesListPanel = new JPanel();
	GridBagLayout contentTypesListLayout = new GridBagLayout();
	JCheckBox typeCheckBox = new JCheckBox();
	
	GridBagLayout fileLayout = new GridBagLayout();
	JLabel logFileLabel = new JLabel();
	JTextField logFilePathField = new JTextField();
	JButton browseButton = new JButton();
	JTextField maxFileSizeField = new JTextField();
	JLabel maxFileSizeLabel = new JLabel();
	
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	JFileChooser fileChooser;
	
	private JCheckBox detectionCheckBox  = new JCheckBox(decodeText(""));
	private JCheckBox autoConfigCheckBox = new JCheckBox(decodeText(""));
	private JCheckBox autoInstallDriverCheckBox = new JCheckBox(decodeText(""));
	
	private JPanel upperPanel = new JPanel();
	private JPanel autoConfigPanel = new JPanel();
	private TitledBorder autoConfigTitledBorder;
	private javax.swing.border.Border autoConfigBorder;
	
	/**
	 * Starts as an empty array, so the content type methods and show work before
	 * populateContentTypes replaces it.
	 */
	JCheckBox[] contentTypeCheckBoxes = new JCheckBox[0];
	
	// saved data
	boolean savedShowLog;
	/**
	 * These hold the values captured by show. onCancel writes them back, and onOk uses
	 * savedLogFilePath as its fallback.
	 */
	int savedMaxRowCount;
	String[] savedContentTypes;
	String savedLogFilePath;
	int savedMaxFileSize;

	// variables
	private ConfigMonitorData monitorConfig;

	// class variables
	static MonitorSettingsDialog instance = new MonitorSettingsDialog();
	
	// strings are stored XOR-ed with a rolling five-value key
	private static String decodeText( String text )  {
		// Each char is XORed with a key picked by its index modulo 5; for example, index 7 uses
		// key 15. Since XOR is its own inverse, calling this twice returns the input.
		char[] chars = text.toCharArray();
		for( int i=0; i<chars.length; i++ )  {
			int key;
			switch( i % 5 )  {
				case 0: key = 103; break;
				case 1: key = 104; break;
				case 2: key = 15; break;
				case 3: key = 57; break;
				default: key = 114; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
