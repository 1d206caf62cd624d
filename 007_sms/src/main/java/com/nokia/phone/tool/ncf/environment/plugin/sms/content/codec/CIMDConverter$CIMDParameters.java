package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.util.Vector;

/**
 * Encapsulate the parameters interface of CIMD data
 *
 */
public class CIMDConverter$CIMDParameters{
    private final CIMDConverter converter;
    private String[][] entries;

    /**
     * Constructor.
     * @param theConverter CIMDConverter object
     */
    public CIMDConverter$CIMDParameters(CIMDConverter theConverter){
        converter = theConverter;
        entries = new String[0][0];
    }

    /**
     * Constructor
     * @param theConverter CIMDConverter object
     * @param aCIMDParams parameter entries
     */
    public CIMDConverter$CIMDParameters(CIMDConverter theConverter, String[][] aCIMDParams){
        converter = theConverter;
        entries = aCIMDParams;
    }
    
    /**
     * Adds a parameter with aValue object.
     * @param aParam parameter
     * @param aValue value
     */
    public void addParameter(String aParam,String aValue){
        if(entries.length==0){
            if(aParam==null||aValue==null){
                return;
            }
            entries = new String[1][2];
            entries[0][0] = aParam;
            entries[0][1] = aValue;
            return;
        } else {
            for(int i=0;i<entries.length;i++){
                if(entries[i][0]!=null&&entries[i][0].equals(aParam)){
                    if(aValue==null){//null removes parameter
                        Vector bucket = new Vector();
                        for(int j=0;j<entries.length;j++){
                            if(j!=i){
                                bucket.add(entries[j]);
                            }
                        }
                        String[][] tmp = new String[bucket.size()][2];
                        bucket.copyInto(tmp);
                        entries = tmp;
                        return;
                    }else{//replaces old value with a new one
                        entries[i][0] = aParam;
                        entries[i][1] = aValue;
                        return;
                    }
                }
             }
            if(aParam==null||aValue==null){
                return;
            } else {
                //merge the new parameter with the other ones
                String[][] tmp = new String[entries.length+1][2];
                System.arraycopy(entries, 0, tmp, 0, entries.length);
                tmp[entries.length][0] = aParam;
                tmp[entries.length][1] = aValue;
                entries = tmp;
            }
        }
    }
    
    /**
     * Gets parameters as String[][].
     * @return String[][]
     */
    public String[][] getParameters(){
        return entries;
    }
}
