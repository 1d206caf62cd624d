/*
 * Acts as a JGraph cell renderer that draws an environment node as a vertical stack: a status
 * label, the product icon, a details text and a row of content-type labels. JGraph calls
 * getRendererComponent for a cell, which stores the graph and cell and calls refresh; refresh
 * reads the node's current product and updates each part of the panel. One instance serves many
 * cells, so iconPath, lastDetails and handlerItems hold what was drawn for the previous cell and
 * are compared against the next to skip some updates. buildTooltip builds the details text from
 * product data filtered by ColumnsMenu flags and also sets the handlers and pipelineLabels that
 * refresh reads afterwards. computeBounds reports the icon's area in graph coordinates.
 */
package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.admin.view.ColumnsMenu;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.EnvironmentNode;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;

/** 
 * The graphical representation of a Product in the graph.
 */
public class ProductRenderer extends JPanel implements CellViewRenderer, Serializable 
{
    /**
     * Replaced on every getRendererComponent call; refresh, fitText and computeBounds all read it.
     */
    private EnvironmentNode cell;
    /**
     * Points to iconLabel after buildLayout; computeBounds uses its bounds to report the area the
     * renderer occupies.
     */
    private Component contentLabel;
    private FlowLayout flowLayout = new FlowLayout();
    private JGraph graph;
    /**
     * Path of the icon currently loaded into iconLabel; it starts empty, so the first non-empty
     * icon path always differs and gets loaded.
     */
    private String iconPath = "";
    /**
     * Details text currently shown in detailsLabel, kept so the label is only reset when the text
     * changes.
     */
    private String lastDetails = "";
    /**
     * Assigned by buildTooltip and read afterwards by the content-type step of refresh.
     */
    private PipelineHandler[] handlers;
    private JPanel handlerPanel = new JPanel();
    private JLabel iconLabel;
    private JLabel statusLabel;
    private JLabel detailsLabel;
    private Product product;
    private File productFile;
    private String applicationPath;
    private String[] pipelineLabels;
    /**
     * ContentTypeLabel objects currently in handlerPanel, kept in step with the panel: refresh
     * always adds and removes a label from both together.
     */
    private Vector handlerItems = new Vector();
    
    /**
     * Constructor.
     */
    public ProductRenderer() 
    {
        try 
        {
            buildLayout();
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Return a component for rendering the cell.
     * @param graph     The graph that uses the renderer or the cell.
     * @param view      The cellView to be rendered.
     * @param selected  Whether or not to render the cell selected.
     * @param hasFocus  Whether or not the Cell has the focus.
     * @param preview   Whether or not to render the cell as a preview.
     */
    public Component getRendererComponent(JGraph graph, 
                                          CellView view, 
                                          boolean selected,
                                          boolean hasFocus,
                                          boolean preview) 
    {
        this.graph = graph;
        // Cast without a check, while acceptsCell accepts every cell; a cell that is not an
        // EnvironmentNode raises ClassCastException here.
        cell = (EnvironmentNode)view.getCell();

        // refresh runs before the component is returned, so the returned panel already shows this
        // cell's data.
        refresh();
        
        return this;
    }

    /**
     * Returns true if this renderer can handle the Cell.
     */    
	public boolean acceptsCell(Object cell) 
	{
		return true;
	}

    /**
     * Return the rectangle of the renderer actually used for the cell.
     */
    public Rectangle computeBounds() 
    {
        // Only a positive-sized content label is offset by the cell origin and returned. In every
        // other case the method returns the middle third of the cell bounds, or of this panel's
        // bounds if those are unknown. Example: with bounds (0, 0, 150, 90), width 50 and height
        // 30 give (50, 30, 50, 30).
        Rectangle bounds = null;
        
        if (graph != null && cell != null && contentLabel != null) 
        {
            bounds = graph.getCellBounds(cell).getBounds();
            // The label's bounds are cloned so that shifting them by the cell origin does not move
            // the label itself.
            Rectangle newBounds = (Rectangle)contentLabel.getBounds().clone();
              
            if (newBounds.height > 0 && newBounds.width > 0) 
            {
                newBounds.x += bounds.x;
                newBounds.y += bounds.y;
                return newBounds;
            }
        }
        if (bounds == null) 
        {
            bounds = this.getBounds();
        }
        int width = bounds.width / 3;
        int height = bounds.height / 3;
        bounds.x += (bounds.width - width) / 2;
        bounds.y += (bounds.height - height) / 2;
        bounds.width = width;
        bounds.height = height;
        
        return bounds;
    }

    /**
     * Build the layout of the renderer. 
     */
	private void buildLayout()
	{
        // The icon label is also the content label, so computeBounds tracks where the icon is
        // drawn.
        statusLabel = new JLabel();
        iconLabel = new JLabel();
        detailsLabel = new JLabel();
        contentLabel = iconLabel;

		this.setLayout(new GridBagLayout());    
		this.setOpaque(false);
		handlerPanel.setOpaque(false);

		this.setBackground(new Color(127, 255, 255, 255));
		handlerPanel.setBackground(new Color(127, 255, 255, 255));
		detailsLabel.setHorizontalAlignment(JLabel.CENTER);
		// Rows 0 to 3 hold the status, icon, details and handler panel; only the details label
		// gets weightx 1 and horizontal fill, so it spans the full width.
		this.add(statusLabel, new GridBagConstraints(0, 
													 0, 
													 1, 
													 1, 
													 0.0, 
													 0.0, 
													 GridBagConstraints.CENTER, 
													 GridBagConstraints.NONE, 
													 new Insets(0, 5, 0, 5), 0, 0));

		this.add(iconLabel, new GridBagConstraints(0, 
												   1, 
												   1, 
												   1, 
												   0.0, 
												   0.0, 
												   GridBagConstraints.CENTER, 
												   GridBagConstraints.NONE, 
												   new Insets(0, 0, 0, 0), 0, 0));

		this.add(detailsLabel, new GridBagConstraints(0, 
												      2, 
												      1, 
												      1, 
													  1.0, 
													  0.0, 
													  GridBagConstraints.CENTER, 
													  GridBagConstraints.HORIZONTAL, 
													  new Insets(0, 0, 0, 0), 0, 0));

		this.add(handlerPanel, new GridBagConstraints(0, 
												      3, 
												      1, 
													  1, 
													  1.0, 
													  0.0, 
													  GridBagConstraints.CENTER, 
													  GridBagConstraints.NONE, 
													  new Insets(0, 0, 0, 0), 0, 0));
	}
    
    /**
     * Build the text shown in the details label.
     */
    private String buildTooltip() 
    {
        // Requires product to be set already; refresh assigns it before calling this method.
        ProductData productData = product.getProductData();
        // fitText measures against the current cell's width, so the name is trimmed for this cell,
        // not for the previous one.
        String name = fitText(productData.getProductName());
        String application = productData.getApplication();
        String message = productData.getMessage();
        String appText = null;
        
        String primaryName = null;
        
        // Side effect: the fields set here are read later by the content-type step of refresh.
        handlers = product.getPipelineHandlers();
        pipelineLabels = buildHandlerLabels(handlers);
        
        String tooltip = decode("");
        tooltip += decode("");
        tooltip += decode("");
        
        if (ColumnsMenu.getInstance(decode("")).isNameSelected())
        {
            tooltip += name;
        }
        
        // buildHandlerLabels returns one entry per distinct alias, so this section appears exactly
        // when the product has at least one pipeline handler.
        if (pipelineLabels.length > 0)
        {
            if (productData.isActiveInEnvironment())
            {
                tooltip += decode("");
            }
            else
            {
                tooltip += decode("");
            }
            
            if (ColumnsMenu.getInstance(decode("")).isIconSelected())
            {
                // Each handler label is appended after a separator, in the first-seen alias order
                // produced by buildHandlerLabels.
                for (int n = 0; n < pipelineLabels.length; ++n)
                {
                    tooltip += decode("");
                    tooltip += pipelineLabels[n];
                }
            }
            
            tooltip += decode("");
        }
        
        if (application != null && application.length() > 0)
        { 
            if (ColumnsMenu.getInstance(decode("")).isAuthorSelected())
            {
                // Only the last part of the application path is shown; for a path ending in
                // "dir/app.exe", getName yields "app.exe".
                File f = new File(application); 
                appText = f != null ? f.getName() : null;
                if (appText != null && appText.length() > 0)
                {
                    tooltip += decode("");
                    tooltip += appText;
                }
            }
        }
        
        if (message != null && message.length() > 0)
        { 
            if (ColumnsMenu.getInstance(decode("")).isModifiedSelected())
            {
                // The message is treated as a path in the same way, and only its final file-name
                // part is appended.
                File f = new File(message); 
                message = f != null ? f.getName() : null;
                if (message != null && message.length() > 0)
                {
                    tooltip += decode("");
                    tooltip += message;
                }    
            }
        }
        
        tooltip += decode("");
        tooltip += decode("");
        tooltip += decode("");
       
        return tooltip;
    }
    
    /**
     * Update the display of data in the renderer based on the current settings in the column selection menu.
     */
    private void refresh()
    {
        // The product is re-read for every call because the same renderer draws different cells
        // one after another.
        product = cell.getProduct();
        
        // Add the path/file for the product icon
        try
        {            
            String icon = product.getProductData().getProductIcon();
            
            // The image is reloaded only when the path differs from the previous cell's, so runs
            // of cells with the same icon reuse the loaded image.
            if (!icon.equals(iconPath))
            {
                iconPath = icon;
                // An icon path that matches the empty string ignoring case clears the icon instead
                // of loading a file.
                iconLabel.setIcon(icon.equalsIgnoreCase("") ? null : new ImageIcon(iconPath));
            }
        }
        catch (Exception e)
        {
            // Each of the four steps has its own catch, which only prints the error, so a failure
            // in one step does not stop the steps after it.
            System.out.println(decode("") + e.getMessage());
        }
        
        // Build and set the details text
        try
        {            
            // buildTooltip must run in this step, before the content-type step, because it assigns
            // handlers.
            String newText = buildTooltip();
            if (!newText.equals(lastDetails))
            {
                lastDetails = newText;
                detailsLabel.setText(newText);
            }
        }
        catch (Exception e)
        {
            System.out.println(decode("") + e.getMessage());
        }
        
        // Set the status label text from the life cycle state
        try
        {
            // The current text is normalised to empty so that equals can be called on it safely
            // below.
            String currentText = statusLabel.getText();
            if (currentText == null)
            {
                currentText = "";
            }
            
            // Starting and started show green text and stopping shows black; each of these sets
            // the label only when its text differs from the current one.
            if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTING)
            { 
                if (!currentText.equals(decode("")))
                {
                    statusLabel.setText(decode(""));
                    statusLabel.setForeground(Color.green);
                }    
            }
            else if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED)
            { 
                if (!currentText.equals(decode("")))
                {
                    statusLabel.setText(decode(""));
                    statusLabel.setForeground(Color.green);
                }    
            }
            else if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STOPPING)
            { 
                if (!currentText.equals(decode("")))
                {
                    statusLabel.setText(decode(""));
                    statusLabel.setForeground(Color.black);
                }    
            }
            else
            { 
                // In the fallback branch the text and colour are reset on every call, then
                // overwritten in red when the node reports itself invalid.
                statusLabel.setText(" ");
                statusLabel.setForeground(Color.black);
                // Mark an invalid cell in red
                if (cell.isInvalid())
                {
                    statusLabel.setText(decode(""));
                    statusLabel.setForeground(Color.red);
                }
            }
        }
       
        catch (Exception e)
        {
            System.out.println(decode("") + e.getMessage());
        }


        // Add content type icons
        try
        {
            // Get a list of content types we should display
            Vector contentTypes = new Vector();
            // Reads the handlers assigned by buildTooltip earlier in this refresh; if that step
            // failed before assigning them, the previous cell's array is used, or null on first
            // use, which lands in the catch below.
            for (int n = 0; n < handlers.length; ++n)
            {
                // With the type column switched off the list stays empty, so the loop below
                // removes every existing content-type label.
                if (ColumnsMenu.getInstance(decode("")).isTypeSelected())
                {
                    contentTypes.add(handlers[n].getContentType());
                }
            }
            // Remove any contenttypes from the contentTypes vector which have already got a label on the renderer
            for (int n = handlerItems.size() - 1; n >= 0; --n)  
            {
                ContentTypeLabel existingLabel = (ContentTypeLabel) handlerItems.get(n);
                String labelType = existingLabel.getContentType();
                if (!contentTypes.contains(labelType))
                {
                    // If it is not required then remove it from the list of labels
                    handlerPanel.remove(existingLabel);
                    handlerItems.remove(n);
                }
                else
                {
                    // Vector.remove(Object) drops only the first match, so with wanted types [a,
                    // a] and one existing label a, one a is left in the list and a second label a
                    // is added below.
                    contentTypes.remove(labelType);
                }
            }
            
            // Add any required new content type labels
            for (int n = 0; n < contentTypes.size(); ++n)
            {
                // New labels are appended after the kept ones, so surviving labels keep their
                // order in the panel.
                ContentTypeLabel newLabel = new ContentTypeLabel((String) contentTypes.get(n));
                this.handlerItems.add(newLabel);
                handlerPanel.add(newLabel);
            }
        }
        catch (Exception e)
        {
            System.out.println(decode("") + e.getMessage());
        }
    }
    
    /**
     * Generate a list of pipeline handler labels from a pipeline handler array.
     */
    private String[] buildHandlerLabels(PipelineHandler[] handlers)
    {
        // Groups handlers by alias, keeping the order in which each alias is first seen and
        // joining the content types of handlers that share an alias. Example: handlers (x, t1),
        // (y, t2), (x, t3) give labels [x, y], where x carries t1 and t3 joined together.
        Vector labels = new Vector();
        Hashtable contentTypes = new Hashtable();
        String[] list;
        
        for (int n = 0; n < handlers.length; ++n)
        {
            String alias = handlers[n].getAliasIdAsViewText();
            
            if (!contentTypes.containsKey(alias))
            {
                contentTypes.put(alias, handlers[n].getContentType());
                labels.addElement(alias);
            }
            else
            {                
                String existingTypes = (String) contentTypes.get(alias);
                contentTypes.put(alias, existingTypes + "" + handlers[n].getContentType());
            }

        }
        
        list = new String[labels.size()];
        
        for (int n = 0; n < list.length; ++n)
        {
            String labelText = (String) labels.elementAt(n);
            String contentTypeText = (String) contentTypes.get(labelText);
            // Each entry is the joined content types, a separator, then the alias.
            list[n] = (contentTypeText + decode("") + labelText);
        }
        
        return list;
    }
    
    /**
     * Used to fit text to the width of the renderer.
     */
    private String fitText(String text)
    {
        String newString = "";
        Rectangle bounds;
        
        // Get the width of the cell
        if (graph != null && cell != null)
        {
            // The limit is the cell's width, falling back to 151 pixels when there is no graph or
            // cell or the width is 0.
            bounds = graph.getCellBounds(cell).getBounds();
        }
        else
        {
            // Use a default width of 151
            bounds = new Rectangle(0, 0, 151, 0);
        }
        int width = (int)bounds.getWidth();
        if (width == 0)
        {
            width = 151;
        }
        // Widths are measured with this panel's own font, which is the font the details label text
        // is measured against.
        FontMetrics metrics = this.getFontMetrics(this.getFont());

        // If the string will not fit in the required space then truncated to achieve this
        if (metrics.stringWidth(text) > width)
        {
            // Characters are added one at a time until the prefix reaches the width; then the last
            // four characters are dropped and a suffix appended. If that happens at 20 characters,
            // the first 16 are kept; if it happens at 4 or fewer, only the suffix remains.
            for (int n = 0; n < text.length(); ++n)
            {                      
                newString = newString + text.charAt(n);
                if (metrics.stringWidth(newString) >= width)
                {
                    String nameString;
                    if (newString.length() > 4)
                    {
                        nameString = newString.substring(0, newString.length() - 4);
                    }
                    else
                    {
                        nameString = "";
                    }
                    newString = nameString + decode("");
                    break;
                }
            }
        }
        else
        {
            // Name is fine as is 
            newString = text;
        }
        
        return newString;
    }

    /**
     * Decode an obfuscated string literal.
     */
    private static String decode(String text)
    {
        // Uses the same five-key XOR cycle as the dialog's decode, but with its own five keys, so
        // strings from the two classes are not interchangeable.
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; ++n)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars);
    }

}
