/*
 * Checks that five process lookups by name and executable path finish in under 500 ms in total, so
 * a lookup answers at once instead of waiting for the detector's next poll.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProcessDetectorTest {

    @Test
    public void aLookupDoesNotWaitForThePollInterval() throws Exception {
        ProcessDetector detector = ProcessDetector.getInstance();
        // The pause comes before the clock starts, so whatever the detector does just after
        // getInstance is not counted in the 500 ms.
        Thread.sleep(200);
        long start = System.currentTimeMillis();
        for (int i = 0; i < 5; i++) {
            detector.getProcessesByNameAndExecPath("phone", "/products");
        }
        // Five calls in under 500 ms means the calls average under 100 ms each.
        assertTrue(System.currentTimeMillis() - start < 500);
    }
}
