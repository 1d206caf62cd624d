/*
 * Adds four H4 packets to the shared LogModel and checks that the Bluetooth log table lists them
 * all, splitting each into columns. The filter model feeds the table, so both must see the four
 * rows.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;

import java.util.logging.Level;

import org.junit.Test;

public class BTLogTableModelTest {

    private static void addRow(byte[] h4Packet) {
        // The description is the packet's length as text; the packet bytes ride along as the row's
        // data.
        LogModel.addLog(new LogObject(Level.INFO, "" + h4Packet.length, "", "BT", "a", "b", h4Packet));
    }

    @Test
    public void tableListsEachRowWithItsPacketTypeAndStatus() {
        BTLogFilterModel filterModel = new BTLogFilterModel();
        BTLogTableModel table = new BTLogTableModel(filterModel);

        addRow(new byte[] { 0x01, 0x03, 0x0C, 0x00 });
        // A Disconnection Complete event (0x05), so the rows mix a command and three kinds of
        // event.
        addRow(new byte[] { 0x04, 0x05, 0x04, 0x00, 0x01, 0x00, 0x13 });
        addRow(new byte[] { 0x04, 0x0E, 0x04, 0x04, 0x03, 0x0C, 0x00 });
        addRow(new byte[] { 0x04, 0x0F, 0x04, 0x00, 0x04, 0x05, 0x04 });

        assertEquals(4, table.getRowCount());
        // event id, source, target, packet type, command, status
        assertEquals(Integer.valueOf(3), table.getValueAt(2, 0));
        // Packet type comes from the first byte, 0x04 for an event, shown as the text "4".
        assertEquals("4", table.getValueAt(2, 3));
        // Status is read from the packet's last byte, 00, for this Command Complete.
        assertEquals(Integer.valueOf(0), table.getValueAt(2, 5));
        assertEquals(4, filterModel.getFilteredLogs().size());
    }
}
