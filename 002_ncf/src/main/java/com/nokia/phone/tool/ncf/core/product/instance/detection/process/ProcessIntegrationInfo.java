/*
 * Pairs a product id with one Process of its integration; the constructor stores only these two
 * arguments.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process;

import com.nokia.phone.tool.ncf.core.product.data.productdata.Process;

/**
 * A process of a product integration that matches a detected process.
 */
class ProcessIntegrationInfo {

    private String mbrProductId;

    private Process mbrProcess;

    ProcessIntegrationInfo(ProcessService pOwner, String pProductId, Process pProcess) {
        mbrProductId = pProductId;
        mbrProcess = pProcess;
    }

    String getProductId() {
        return mbrProductId;
    }

    Process getProcess() {
        return mbrProcess;
    }
}
