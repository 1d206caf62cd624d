/*
 * Views part of a byte buffer as an HCI control packet through PacketFlags and reads the two-bit
 * packet boundary flag from its first byte. Each read of that flag also flips the shared static
 * toggleFlag while StateFlags.__st is nonzero, and the registry and H4 handler both check that
 * flag.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class ControlPacket extends PacketFlags{
    public static final int CODE_1 = 1;
    public static final int CODE_5 = 5;
    public static final int CODE_66 = 66;
    public static final int CODE_68 = 68;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_195 = 195;
    public static final int CODE_196 = 196;
    public static final int CODE_203 = 203;
    public static final int CODE_207 = 207;
    public static final int CODE_147 = 147;
    public static final int CODE_192 = 192;
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;

    public ControlPacket() {
    }

    public ControlPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    // the two upper bits of the first byte
    public int getPacketBoundaryFlag(){
    	int __st = StateFlags.__st;
    	// The shift binds tighter than the mask, so bits 6 and 7 come out as 0..3 even if the byte
    	// is sign-extended; a first byte of 0xA5 gives 2.
    	int result = getByte(0) >>> 6 & 3;
    	// The result is computed before the flip, so the toggle never changes the returned value.
    	if(__st != 0){
            toggleFlag = !toggleFlag;
        }
        return result;
    }
}
