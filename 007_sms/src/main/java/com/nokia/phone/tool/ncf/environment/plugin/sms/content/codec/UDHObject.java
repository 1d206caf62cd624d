/*
 * Holds a user data header as two parallel arrays: the information-element type codes, and the
 * integer data for each code at the same index. addElementData either replaces the data of a type
 * already present or appends a new type and its data, growing both arrays together. Lookups by
 * index or by type read those same arrays. getStringPresentation walks the pairs in insertion
 * order, picks a label for each type code or code range through transformChars, and writes one
 * line per element.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

public class UDHObject {
    /**
     * Entry i is the type code whose data is elementData[i]. addElementData never adds a second
     * entry for a type that is already present.
     */
    private int[] elementTypes;

    private int[][] elementData;

    public static final int UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT = 0;

    public static final int UDH_INFORMATION_ELEMENT_SPECIAL_SMS_MESSAGE = 1;

    public static final int UDH_INFORMATION_ELEMENT_RESERVED = 2;

    public static final int UDH_INFORMATION_ELEMENT_VALUE_NOT_USED = 3;

    public static final int UDH_INFORMATION_ELEMENT_APPLICATION_PORT_8_BIT = 4;

    public static final int UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT = 5;

    public static final int UDH_INFORMATION_ELEMENT_SMSC_CONTROL_PARAMETERS = 6;

    public static final int UDH_INFORMATION_ELEMENT_UDH_SOURCE_INDICATOR = 7;

    public static final int UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT = 8;

    public static final int UDH_INFORMATION_ELEMENT_WIRELESS_CONTROL_MESSAGE_PROTOCOL = 9;

    /**
     * From this constant on, getStringPresentation treats each value as the start of a half-open
     * range that ends at the next constant. For example, 150 falls in [128, 160).
     */
    public static final int UDH_INFORMATION_ELEMENT_RANGE_1_RESERVED_FUTURE = 10;

    public static final int UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS = 112;

    public static final int UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE = 128;

    public static final int UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE = 160;

    public static final int UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE = 192;

    public static final int UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE = 224;

    public static boolean enabled;

    /**
     * Starts with zero-length arrays, so addElementData and the lookups work with no special case
     * for an empty header.
     */
    public UDHObject() {
        elementTypes = new int[0];
        elementData = new int[0][0];
    }

    /**
     * The caller must pass arrays of equal length in matching order. They are stored as given, so
     * later changes made by the caller show through.
     */
    public UDHObject(int[] elementTypes, int[][] elementData) {
        this.elementTypes = elementTypes;
        this.elementData = elementData;
    }

    /**
     * Example: with types {0, 5}, adding type 5 replaces the data at index 1 in place. Adding type
     * 4 gives types {0, 5, 4}, with the data appended at index 2.
     */
    public void addElementData(int elementType, int[] data) {
        for (int i = 0; i < elementTypes.length; i++) {
            if (elementTypes[i] == elementType) {
                elementData[i] = data;
                return;
            }
        }
        // Both arrays grow by one in the same call, so index i still pairs each type with its
        // data.
        int[] newElementTypes = new int[elementTypes.length + 1];
        System.arraycopy(elementTypes, 0, newElementTypes, 0, elementTypes.length);
        newElementTypes[elementTypes.length] = elementType;
        elementTypes = newElementTypes;
        // The inner dimension of 0 is only a placeholder; the copy and the assignment below fill
        // every slot.
        int[][] newElementData = new int[elementData.length + 1][0];
        System.arraycopy(elementData, 0, newElementData, 0, elementData.length);
        newElementData[elementData.length] = data;
        elementData = newElementData;
    }

    /**
     * An index outside the array returns -1, which none of the type constants uses.
     */
    public int getType(int index) {
        if (index >= 0 && index < elementTypes.length) {
            return elementTypes[index];
        }
        return -1;
    }

    /**
     * Returns a copy, so callers cannot reorder types out of step with elementData.
     */
    public int[] getTypeData() {
        return elementTypes.clone();
    }

    /**
     * Unlike getTypeData, this returns the stored array itself, so writing to it changes this
     * object.
     */
    public int[][] getElementData() {
        return elementData;
    }

    /**
     * The first matching type wins. An absent type gives a new empty array rather than null, so
     * callers can iterate without a null check.
     */
    public int[] getElements(int elementType) {
        for (int i = 0; i < elementTypes.length; i++) {
            if (elementTypes[i] == elementType) {
                return elementData[i];
            }
        }
        return new int[0];
    }

    public String getStringPresentation() {
        String stringPresentation = "";
        int[] typArr = getTypeData();
        int[][] elemArr = getElementData();
        // Produces one output line per element, in insertion order.
        for (int i = 0; i < typArr.length; i++) {
            String header = "";
            if (typArr[i] == UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT || typArr[i] == UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT) {
                if (typArr[i] == UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT) {
                    header = transformChars("");
                } else {
                    header = transformChars("");
                }
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT || typArr[i] == UDH_INFORMATION_ELEMENT_APPLICATION_PORT_8_BIT) {
                if (typArr[i] == UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT) {
                    header = transformChars("");
                } else {
                    header = transformChars("");
                }
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_SMSC_CONTROL_PARAMETERS) {
                header = transformChars("");
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_SPECIAL_SMS_MESSAGE) {
                header = transformChars("");
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_UDH_SOURCE_INDICATOR) {
                header = transformChars("");
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_VALUE_NOT_USED) {
                header = transformChars("");
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_WIRELESS_CONTROL_MESSAGE_PROTOCOL) {
                header = transformChars("");
            }
            if (typArr[i] == UDH_INFORMATION_ELEMENT_RESERVED) {
                header = transformChars("");
            }
            // The range checks use half-open bounds, so each code from 10 upward matches exactly
            // one range: 10–111, 112–127, 128–159, 160–191, 192–223, or 224 and above. Codes 0–9
            // are matched only by the single-value checks above.
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_1_RESERVED_FUTURE && typArr[i] < UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS) {
                header = transformChars("");
            }
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS && typArr[i] < UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE) {
                header = transformChars("");
            }
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE && typArr[i] < UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE) {
                header = transformChars("");
            }
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE && typArr[i] < UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE) {
                header = transformChars("");
            }
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE && typArr[i] < UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE) {
                header = transformChars("");
            }
            if (typArr[i] >= UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE) {
                header = transformChars("");
            }
            String data = "";
            // Values are written in decimal. The separator goes only between values, not after the
            // last one.
            for (int j = 0; j < elemArr[i].length; j++) {
                data = data + elemArr[i][j];
                if (j < elemArr[i].length - 1) {
                    data = data + "";
                }
            }
            // Each element ends with a newline, so n elements give n lines. With no elements, the
            // method returns the value stringPresentation started with.
            stringPresentation = stringPresentation + header + data + "\n";
        }
        return stringPresentation;
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String transformChars(String strToTransform) {
        // The key position is i % 5, so the key repeats every five characters. Because XOR undoes
        // itself, applying the method twice returns the input. Empty input is returned before the
        // do-while loop, which would otherwise index charArray[0].
        char[] charArray = strToTransform.toCharArray();
        int len = charArray.length;
        int i = 0;
        if (strToTransform.length() == 0) return strToTransform;
        do {
            switch (i % 5) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 14);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 93);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 54);
                    break;
                case 3:
                    charArray[i] = (char) (charArray[i] ^ 9);
                    break;
                default:
                    charArray[i] = (char) (charArray[i] ^ 4);
                    break;
            }
            i++;
        } while (i < len);
        return new String(charArray);
    }
}
