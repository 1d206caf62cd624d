/*
 * Describes the auto-configuration settings a product record can carry: three parts (product
 * configuration, detection and NCF integration), each with its own enabled flag and reached
 * through a getter and setter pair. Only detection also names a class and holds a parameter list.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

import java.util.List;

public interface AutoConfigurationType {
    ProductConfigurationType getProductConfiguration();

    void setProductConfiguration(ProductConfigurationType productConfiguration);

    DetectionType getDetection();

    void setDetection(DetectionType detection);

    NCFIntegrationConfigurationType getNCFIntegrationConfiguration();

    void setNCFIntegrationConfiguration(NCFIntegrationConfigurationType ncfIntegrationConfiguration);

    public interface ProductConfigurationType {
        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    public interface NCFIntegrationConfigurationType {
        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    public interface DetectionType {
        ParametersType getParameters();

        void setParameters(ParametersType parameters);

        boolean isEnabled();

        void setEnabled(boolean enabled);

        String getClassName();

        void setClassName(String className);

        /**
         * Offers only a getter. The raw List it returns is the only way this interface gives to
         * read or change the parameters, and its element type is not declared.
         */
        public interface ParametersType {
            List getParameter();
        }

    }
}
