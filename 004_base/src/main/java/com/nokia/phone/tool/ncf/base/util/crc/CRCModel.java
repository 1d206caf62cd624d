package com.nokia.phone.tool.ncf.base.util.crc;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

/**
   Holder class of the various model descriptions of the CRC algorithm
   
 */
public class CRCModel
{    
    /**
     * Constant representing CRC settings for CRC8 calculation
     */
    public static final CRCModel CRC8 = new CRCModel(8, 0x07, 0xff, true, true, 0xff);
    
    /**
     * Constant representing CRC settings for CRC16 calculation
     */
    public static final CRCModel CRC16 = new CRCModel(16,0x1021, 0xFFFF, false, false, 0);
    
    /**
     * Constant representing CRC settings for CRC16 calculation with reflected input
     */
    public static final CRCModel CRC16_REFLECT_INPUT = new CRCModel(16, 0x1021, 0xFFFF, true, false, 0 );
    
    /**
     * Constant representing CRC settings for CRC32 calculation
     */
    public static final CRCModel CRC32   = new CRCModel(32, 0x04C11DB7, 0xffffffff, true, true, 0xffffffff);

    int width;
    int polynomial;
    int initialValue;
    boolean inputReflected;     // reflected input data.
    boolean outputReflected;    // reflect output crc.
    long  xorOut;         // xor'ed with result after output is reflected.
    long spare;
    
    /**
     * Flag checked by toString and createPolynomial
     */
    public static int flag;

    /** 
     * @precondition None
     * @postcondition a model definition of crc calculation
     * @param polynominalWidth int to indicate polynominal width
     * @param polynominal int to indicate polynominal
     * @param initialValue int to indicate initial value
     * @param inputReflected boolean to indicate if input is add as reflected
     * @param outputReversed boolean to indicate if output is add to reversed
     * @param xorOut int to which xor is performed
     */
    public CRCModel(int polynominalWidth, int polynominal,
                    int initialValue, boolean inputReflected,
                    boolean outputReversed,
                    int xorOut) 
    {
        this.width = polynominalWidth;
        this.polynomial = polynominal;
        this.inputReflected = inputReflected;
        this.outputReflected = outputReversed;
        this.xorOut = xorOut;
        this.initialValue = initialValue;
    }

    /**
     * @return a string expression of this object
     */
    public String toString() 
    {        
        if ( flag != 0 )
        {
            NCFCoreResources.v++;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(xorChars("")).append(width).append(xorChars("")).append(xorChars("")).append(Long.toHexString(polynomial)).
          append(xorChars("")).append(xorChars("")).append(Long.toHexString(initialValue)).
          append(xorChars("")).append(inputReflected).append(xorChars("")).append(outputReflected).append(xorChars("")).append(xorChars("")).append(Long.toHexString(xorOut));
        return buf.toString();
    }
    
    /**
     * get the initial value of this crc model
     * @return initial value 
     */
    public int getInitialValue()
    {
        return this.initialValue;
    }

    /**
     * test if the input is reflected
     * @return boolean
     */
    public boolean isInputReflected()
    {
        return this.inputReflected;
    }
    
    /**
     * test if the output is reflected
     * @return boolean
     */
    public boolean isOutputReflected()
    {
        return this.outputReflected;
    }
    
    /**
     * get the polynominal
     * @return polynominal value
     */
    public int getPolynomial()
    {
        return this.polynomial;
    }

    /**
     * get the polynominal width
     * @return polynominal width value
     */
    public int getPolynomWidth()
    {
        return this.width;
    }
    
    /**
     * get the xor out value
     * @return xor out value
     */
    public long getXorOut()
    {
        return this.xorOut;
    }
    
    
    /**
     * Calculates the crc of len bytes of buf from off by this model.
     * @return the crc value, width bits
     */
    public long calculate(byte[] buf, int off, int len)
    {
        long topBit = 1L << (width - 1);
        long mask = (topBit << 1) - 1;
        long reg = initialValue & mask;
        for (int i = off; i < off + len; i++)
        {
            long b = buf[i] & 0xFF;
            if (inputReflected)
            {
                b = reflect(b, 8);
            }
            reg ^= b << (width - 8);
            for (int j = 0; j < 8; j++)
            {
                reg = (reg & topBit) != 0 ? (reg << 1) ^ polynomial : reg << 1;
            }
            reg &= mask;
        }
        if (outputReflected)
        {
            reg = reflect(reg, width);
        }
        return (reg ^ xorOut) & mask;
    }

    // Reverses the order of the lowest bits bits of value
    private static long reflect(long value, int bits)
    {
        long result = 0;
        for (int i = 0; i < bits; i++)
        {
            result = result << 1 | (value >> i & 1);
        }
        return result;
    }

    /**
     * @param indices an int array to indicate index of the polynomial
     * @param topBit an int to indicate position of top bit
     * @return polynomial
     */
    public static int createPolynomial(int[] indices, int topBit)
    {
        int res = 0;
        for (int i=0; i<indices.length; ++i) 
        {
            res |= (1 << indices[i]);
            if ( flag != 0 )
            {
                break;
            }
        }
        return res & (int) ((1L << topBit) -1 );
    }
    
    // Decodes a string by XOR-ing each char with a repeating five-value key
    private static String xorChars(String s)
    {
    	char[] chars = s.toCharArray();
    	int length = chars.length;
    	int i = 0;
    	if (s.length() == 0) return s;
    	do
    	{
    		chars[i] = (char)(chars[i] ^ getConstantK(i));
    		i++;
    	}
    	while(i < length);
    	return new String(chars);
    }
    
    private static int getConstantK(int i) 
    {
    	int k;
    	switch(i%5)
    	{
    	case 0:
    		k = 0x0D;
    		break;
    	case 1:
    		k = 0x22;
    		break;
    	case 2:
    		k = 0x13;
    		break;
    	case 3:
    		k = 0x14;
    		break;
    	default:
    		k = 0x5A;
    		break;
    	}
    	return k;
    }
}
