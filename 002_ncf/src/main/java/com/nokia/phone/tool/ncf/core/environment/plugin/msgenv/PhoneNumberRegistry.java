/*
 * Issues product ids as decimal digit strings taken from a counter, skipping any value found on
 * the reserved list kept by AbsIdRegistry. getFreeId takes the next candidate and, on a clash with
 * a reserved id, calls itself to take another; the counter only grows.
 */
package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;

public class PhoneNumberRegistry extends AbsIdRegistry
{
    public static final String idPrefix = "";

    /**
     * The counter is incremented before each use, so the first id produced is the bytes of
     * "55512349"; past Integer.MAX_VALUE it wraps to a negative number whose string starts with a
     * minus sign.
     */
    private int idCounter = 55512348; // Initial Id seed

    public PhoneNumberRegistry()
    {
        super(decodeString(""));
    }

    public synchronized void init()
    {
        super.init();
    }

    protected byte[] getFreeId()
    {
        // On a clash the replacement comes from a recursive call, and the loop then goes on from
        // the next reserved entry; with ContentSendTask.singleStep set only the first reserved
        // entry is compared.
        byte[] newId = nextIdBytes();
        // check if generated id is in reserved list
        for(int i=0; i <mbrReservedIds.size(); i++)
        {
            if(NCFEnvUtils.isSameContent((byte[]) mbrReservedIds.elementAt(i),newId))
                newId = getFreeId();
            if( ContentSendTask.singleStep )
                break;
        }
        return newId;
    }

    // generates the next id candidate from the counter
    private byte[] nextIdBytes()
    {
        idCounter++;
        // The digits are encoded with the platform default charset.
        return (""+idCounter).getBytes();
    }

    // unmasks a string literal by XOR with a five-character key
    private static String decodeString(String s)
    {
        // Same symmetric XOR as in the other classes, with this class's own five-position key; the
        // length check guards the do-while.
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        if (s.length() == 0) return s;
        do
        {
            char word0 = 'o';
            switch(j % 5)
            {
            case 0:
                word0 = 'f';
                break;

            case 1:
                word0 = '\023';
                break;

            case 2:
                word0 = '7';
                break;

            case 3:
                word0 = '\032';
                break;
            }
            ac[j] = (char)(ac[j] ^ word0);
            j++;
        } while(j < i);
        return new String(ac);
    }
}
