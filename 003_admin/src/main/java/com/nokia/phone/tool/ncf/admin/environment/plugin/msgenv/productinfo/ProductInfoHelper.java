package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo;

import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.generated.ObjectFactory;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.generated.ProductInfo;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.Point;

import javax.xml.bind.JAXBException;

/**
 * A product's place in an environment: the position of its cell, kept in the
 * product's data of that environment (by the environment's title), and its
 * product info in the environment file.
 */
public class ProductInfoHelper {

    /**
     * @return new product info holding the product's cell position in the environment
     */
    public static ProductInfo create(String environmentTitle, Product product) throws JAXBException {
        ProductInfo info = new ObjectFactory().createProductInfo();
        info.setCellX(getCellX(environmentTitle, product));
        info.setCellY(getCellY(environmentTitle, product));
        return info;
    }

    /**
     * Keeps the cell position of the product info for the product in the environment.
     */
    public static void populateProductInfo(String environmentTitle, Product product, ProductInfo info) {
        product.setEnvironmentSpecificData(environmentTitle, new Point(info.getCellX(), info.getCellY()));
    }

    public static int getCellX(String environmentTitle, Product product) {
        Point position = (Point) product.getEnvironmentSpecificData(environmentTitle);
        return position == null ? 0 : position.x;
    }

    public static int getCellY(String environmentTitle, Product product) {
        Point position = (Point) product.getEnvironmentSpecificData(environmentTitle);
        return position == null ? 0 : position.y;
    }
}
