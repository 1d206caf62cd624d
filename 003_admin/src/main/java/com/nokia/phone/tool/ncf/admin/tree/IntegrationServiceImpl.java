/*
 * Supplies the admin tree with product integrations and technology templates, passing the actual
 * create and save work to the integration management service. The integration tree is built from
 * the service's integrated products at construction and rebuilt by refreshTree, getTreeModel and
 * loadIntegrationRoot. The load method deletes an integration directory under the integration
 * folder: first entries with a given suffix, then every remaining entry, then the directory
 * itself. Technology templates are read from the template directory on the first getProducts call
 * and cached in a Vector that later calls copy from.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class IntegrationServiceImpl implements ProductLoader {

    /**
     * Builds the first tree from the integrated products and caches three directory settings, so
     * later changes to those settings are not seen by this instance.
     */
    public IntegrationServiceImpl(IProductManagement mgmt, IProductIntegrationManagement integMgmt) {

        this.productManagement = mgmt;
        productIntegrationManagement = integMgmt;
        Product[] integrations = productIntegrationManagement.getIntegratedProducts(true);
        integrationTree = new ProductTreeBuilder(integrations);

        ncfHomeDir = NCFCoreResources.getNCFHomeDirName();
        dirSeparator = NCFCoreResources.getDirSeparator();

        technologyTemplateDir = NCFCoreResources.getTechnologyTemplateDirName();
    }

    public void load(String name) throws IOException {

        // The given name is appended to the integration directory after the separator, so it names
        // one integration folder.
        String path = NCFCoreResources.getNCFIntegrationDirName() + dirSeparator + name;
        try {
            boolean delete = true;
            File file = new File(path);

            if (!file.canWrite()) {
                throw new IOException(
                        unscrambleString("")
                                + file.getCanonicalFile()
                                + unscrambleString(""));
            }

            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                // Each entry is rebuilt from the parent path, because list() returns bare names
                // rather than full paths.
                File subDir = new File(path + dirSeparator + children[i]);

                // A read-only plain file stops the whole removal before it or any later entry is
                // deleted.
                if (subDir.isFile() && !subDir.canWrite()) {
                    throw new IOException(
                            unscrambleString("")
                                    + subDir.getCanonicalFile()
                                    + unscrambleString(""));
                }

                 if (children[i].toLowerCase().endsWith(unscrambleString(""))) {
                    // entries with this suffix are deleted first
                    delete = subDir.delete();

                    if (!delete) {
                        throw new IOException(
                                unscrambleString("")
                                        + subDir.getCanonicalFile()
                                        + unscrambleString(""));
                    }
                }

            }
            // The directory is listed again after the first pass so that entries already deleted
            // are not visited twice.
            String[] children2 = file.list();
            if (delete) {
                for (int i = children2.length - 1; i >= 0; i--) {
                    File subDir = new File(path + dirSeparator + children2[i]);

                    // File.delete only removes files and empty directories, so a non-empty
                    // subdirectory makes this fail and throw.
                    boolean deleted = subDir.delete();
                    if (!deleted) {
                        throw new IOException(
                                unscrambleString("")
                                        + subDir.getCanonicalFile()
                                        + unscrambleString(""));
                    }
                }
            }
            // The directory itself goes last, once it is empty.
            boolean deleted2 = file.delete();

            if (!deleted2) {
                throw new IOException(
                        unscrambleString("")
                                + file.getCanonicalFile()
                                + unscrambleString(""));
            }
        } catch (IOException e) {
            // I/O failures reach the caller unchanged. Any other exception is only printed and
            // load returns normally.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTree(ItemListElement selectedElement) {

        // The selected element is not used. The tree is always rebuilt from the current integrated
        // products.
        Product[] products = productIntegrationManagement.getIntegratedProducts(true);
        integrationTree = new ProductTreeBuilder(products);

    }

    /**
     * @param pId
     * @return Root for integration
     */
    public ItemListElement loadIntegrationRoot(String pId) {

        // The id is ignored. The root comes from a freshly rebuilt tree.
        return getTreeModel();
    }

    public ItemListElement getTreeModel() {

        // Each call queries the service again and replaces integrationTree, so the returned model
        // reflects the current integrations.
        Product[] products = productIntegrationManagement.getIntegratedProducts(true);
        integrationTree = new ProductTreeBuilder(products);
        return integrationTree.getTreeModel();
    }

    public Product[] getProducts() {

        // The folder is listed on every call, but the listing is used only while the cache is
        // still empty.
        File[] folders = new File(technologyTemplateDir).listFiles();
        if (technologyTemplates == null) {
            technologyTemplates = new Vector();
            for (int i = 0; i < folders.length; i++) {
                try {
                    File f = folders[i];
                    // Only directories are candidates, and one fixed folder name is excluded.
                    if (!f.isFile() && !f.getName().equals(unscrambleString(""))) {
                        Product p = productIntegrationManagement.getTechnologyTemplate(f.getName());
                        p.setIntegrationFolderPath(f.getAbsolutePath());
                        ProductData data = p.getProductData();
                        // Templates with no product data, or whose category equals the fixed
                        // value, are left out of the cache.
                        if (data != null && !data.getCategory().equals(unscrambleString(""))) {
                            technologyTemplates.addElement(p);
                        }
                    }
                } catch (Exception e) {
                    // A failure in one folder is printed and skipped so that the remaining
                    // templates still load.
                    e.printStackTrace();
                }
            }
        }

        // A new array sized to the cache is filled on each call, so callers never receive the
        // Vector itself.
        Product[] returnArray = new Product[technologyTemplates.size()];
        technologyTemplates.copyInto(returnArray);
        return returnArray;
    }

    public void createIntegration(Product view) throws ServiceCreationException {
        productIntegrationManagement.createNewProductIntegration(view);
    }

    public void saveIntegration(Product toSave) throws ServiceCreationException {
        productIntegrationManagement.saveProductIntegration(toSave);
    }

    private IProductManagement productManagement;

    private IProductIntegrationManagement productIntegrationManagement;

    private ProductTreeBuilder integrationTree;

    private String ncfHomeDir;

    private String dirSeparator;

    private String technologyTemplateDir;

    /**
     * Null until the first getProducts call, and then shared by every later call.
     */
    private Vector technologyTemplates;

    /**
     * XORs each character with a key chosen by its position modulo 5. For example, position 7
     * gives 7 % 5 = 2 and key 47. Because XOR undoes itself, applying this twice returns the
     * input, and the output keeps the input length.
     */
    private static String unscrambleString(String p_text) {
        char[] t_text = p_text.toCharArray();
        for (int i = 0, n = t_text.length; i < n; i++) {
            char c = t_text[i];
            int key = i;
            switch (key % 5) {
            case 0:
                key = 114;
                break;
            case 1:
                key = 46;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 4;
                break;
            }
            c = (char) (c ^ key);
            t_text[i] = c;
        }

        return new String(t_text);
    }
}
