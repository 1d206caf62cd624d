/*
 * Provides static helpers for a desktop tool: comparing byte arrays and rendering them as hex,
 * building paths for product integration folders, merging two jars, copying files, and managing
 * paired files in an examples folder. The path builders use a separator and an integration
 * directory name that are read once from NCFCoreResources when the class loads. A shared
 * contentTypes table is filled by addSupportedContentType and read by getSupportedContentTypes and
 * isSupportedMessageFileName. saveApplicationsAndMessages expands the input list twice with
 * addMissingButExistingFilePairsToListByExtension, then sends each file through copyToExamples,
 * which calls copyFile. Text literals pass through the private decode helper before use.
 */
package com.nokia.phone.tool.ncf.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.JOptionPane;

/*
 * This class contains various utility functions.
 *
 */
public class NCFEnvUtils {
    /**
     * Set once during class initialization and never reassigned, so later changes in
     * NCFCoreResources are not seen by the path builders below.
     */
    private static String dirSeparator = NCFCoreResources.getDirSeparator();
    private static String integrationDirName = NCFCoreResources.getNCFIntegrationDirName();
    /**
     * Used as a set: the keys are content-type strings and every value is "", so adding the same
     * type twice leaves one entry.
     */
    private static Hashtable contentTypes = new Hashtable();

    public NCFEnvUtils() {
    }

    /**
     * Returns true only when both arrays are non-null, non-empty, of equal length and equal at
     * every index. Two empty arrays or two nulls give false. Example: {1,2} against {1,3} returns
     * false at index 1, and {1,2} against {1,2,3} fails the length check.
     */
    public static boolean isSameContent(byte[] pArray1, byte[] pArray2) {
        boolean readResult = false;
        if (pArray1 != null && pArray2 != null && pArray1.length > 0 && pArray2.length > 0 && pArray1.length == pArray2.length) {
            readResult = true;
            int t = 0;
            while (t < pArray1.length) {
                if (pArray1[t] != pArray2[t]) {
                    return false;
                }
                ++t;
            }
        }
        return readResult;
    }

    /**
     * Determines whether pString1 contains pSubString or not.
     *
     * @param pString1 String to be searched in.
     * @param pSubString Substring to be searched within pString1.
     *
     * @return true If pString1 contains pSubString, otherwise false.
     */
    public static boolean isContainingString(String pString1, String pSubString) {
        boolean readResult = false;
        // Throws NullPointerException if either argument is null. An empty substring matches every
        // string, because indexOf("") is 0.
        if (pString1.indexOf(pSubString) != -1) {
            readResult = true;
        }
        return readResult;
    }

    /**
     * The cast keeps only the low eight bits, so 256 renders like 0, and -1 renders like 255.
     */
    public static String getByteAsHexString(int pValue) {
        return NCFEnvUtils.getByteArrayAsHexString(new byte[]{(byte)pValue}, 0, 1);
    }

    /**
     * A null buffer gives null here, while the three-argument overload returns an empty string for
     * a null buffer.
     */
    public static synchronized String getByteArrayAsHexString(byte[] pBuf) {
        String readResult = null;
        if (pBuf != null) {
            readResult = NCFEnvUtils.getByteArrayAsHexString(pBuf, pBuf.length);
        }
        return readResult;
    }

    public static synchronized String getByteArrayAsHexString(byte[] pBuf, int pLength) {
        return NCFEnvUtils.getByteArrayAsHexString(pBuf, 0, pLength);
    }
    
    /**
     * Renders pLength bytes starting at pOffset; the buffer is sized for six characters per byte.
     * A null buffer yields "", and an offset plus length past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static synchronized String getByteArrayAsHexString(byte[] pBuf, int pOffset, int pLength) {
        StringBuffer output = new StringBuffer(6 * pLength);
        if (pBuf != null) {
            int ti = pOffset;
            while (ti < pOffset + pLength) {
                // Converting to 0–255 first stops Integer.toHexString from printing a negative
                // byte as eight digits. For example, (byte)0xF0 is -16, becomes 240 and prints as
                // "f0".
                int lCurrentByteAsInt = NCFEnvUtils.getAsUnsignedByteValue(pBuf[ti]);
                // toHexString gives a single digit for values below 16; for example, 10 gives "a".
                if (lCurrentByteAsInt < 16) {
                    output.append(decode("") + Integer.toHexString(lCurrentByteAsInt));
                } else {
                    output.append(decode("") + Integer.toHexString(lCurrentByteAsInt));
                }
                // The separator goes only between bytes, so n bytes get n-1 separators.
                if (ti < pOffset + pLength - 1) {
                    output.append(decode(""));
                }
                ++ti;
            }
        }
        return output.toString();
    }

    /**
     * Copies the bytes from index 0 up to the current position, then restores the position so the
     * caller can keep writing. Example: after 5 bytes are put, position is 5, the result holds
     * those 5 bytes and the position is set back to 5. rewind also discards any mark.
     */
    public static byte[] getAsByteArray(ByteBuffer pBuffer) {
        int px_buffer_bytearray_template = pBuffer.position();
        byte[] readResult = new byte[px_buffer_bytearray_template];
        pBuffer.rewind();
        pBuffer.get(readResult);
        pBuffer.position(px_buffer_bytearray_template);
        return readResult;
    }

    /**
     * The purpose of this function is to handle byte value according to byte
     * being unsigned. This function must be used whenever byte values are used
     * in expressions. Reason for this is Java's signed byte type does not
     * really reflect total value of Byte used in the binary files (or one
     * needs to use integer instead of byte).
     *
     * @param pValue
     * byte value to be converted to unsigned byte value as integer
     *
     * @return <code>int</code> value which contains unsigned value.
     */
    public static int getAsUnsignedByteValue(byte pValue) {
        return pValue & 0xFF;
    }

    /**
     * replaceAll treats pTagName as a regular expression and the value as replacement text, in
     * which "$" is special. Backslashes in the value become forward slashes first, then every
     * forward slash in the whole result becomes a backslash. Example: "<D>/x" with tag "<D>" and
     * value "C:\a" gives "C:/a/x", then "C:\a\x". If the tag is absent, the input is returned with
     * no slash conversion.
     */
    public static String replaceTag(String pStringWithTag, String pTagName, String pTagValue) {
        String readResult = null;
        if (pStringWithTag.indexOf(pTagName) == -1) {
            readResult = pStringWithTag;
        } else {
            readResult = pStringWithTag.replaceAll(pTagName, pTagValue.replace('\\', '/')).replace('/', '\\');
        }
        return readResult;
    }

    /**
     * Rebuilds pArchive2 as a merge of both jars. All entries of pArchive2 are written first, then
     * only those entries of pArchive1 whose names pArchive2 lacks, so on a name clash pArchive2's
     * content is kept. Output goes to a temporary file in pArchive2's directory, which then
     * replaces pArchive2 by delete and rename. Errors are printed to standard output and not
     * passed to the caller.
     */
    public static synchronized void combineJars(String pArchive1, String pArchive2) {
        try {
            // When pArchive2 contains no separator, lastIndexOf returns -1 and the temporary file
            // is created in the current directory.
            int tmpIndex = pArchive2.lastIndexOf(File.separator);
            String tempFileName = pArchive2.substring(0, tmpIndex + 1) + decode("");
            File tmpFile = new File(tempFileName);
            tmpFile.createNewFile();
            FileOutputStream tmpFileOutPutStream = new FileOutputStream(tmpFile);
            JarOutputStream tmpJarOut = new JarOutputStream(tmpFileOutPutStream);
            byte[] buffer = new byte[1024];
            JarFile inputJar1 = new JarFile(pArchive2);
            Enumeration inputJar1Enu = inputJar1.entries();
            while (inputJar1Enu.hasMoreElements()) {
                JarEntry entry = (JarEntry)inputJar1Enu.nextElement();
                InputStream tmpJarFileIS = inputJar1.getInputStream(entry);
                // Clearing the compressed size lets JarOutputStream recompute it. Otherwise the
                // size copied from the source entry may not match the new compression, and the
                // stream rejects the entry with a ZipException.
                entry.setCompressedSize(-1);
                tmpJarOut.putNextEntry(entry);
                int bytesRead = 0;
                while ((bytesRead = tmpJarFileIS.read(buffer)) != -1) {
                    tmpJarOut.write(buffer, 0, bytesRead);
                }
            }
            JarFile inputJar2 = new JarFile(pArchive1);
            Enumeration inputJar2Enu = inputJar2.entries();
            while (inputJar2Enu.hasMoreElements()) {
                JarEntry entry = (JarEntry)inputJar2Enu.nextElement();
                // Skips names already copied from pArchive2, because putNextEntry throws
                // ZipException on a duplicate entry name.
                if (inputJar1.getEntry(entry.getName()) == null) {
                    InputStream tmpJarFileIS = inputJar2.getInputStream(entry);
                    entry.setCompressedSize(-1);
                    tmpJarOut.putNextEntry(entry);
                    int bytesRead = 0;
                    while ((bytesRead = tmpJarFileIS.read(buffer)) != -1) {
                        tmpJarOut.write(buffer, 0, bytesRead);
                    }
                }
            }
            // The output must be closed before pArchive2 is deleted and replaced, so that the
            // temporary jar is complete on disk.
            tmpJarOut.close();
            inputJar1.close();
            inputJar2.close();
            (new File(pArchive2)).delete();
            tmpFile.renameTo(new File(pArchive2));
        }
        catch (Exception e) {
            System.out.println(decode("") +
                                                            pArchive2 +
                                                            decode("") +
                                                            pArchive1 +
                                                            decode("") +
                                                            e.getMessage());
        }
    }

    /**
     * Copies in 1 KB chunks. If source and target resolve to the same absolute file, nothing is
     * done, which keeps the source from being truncated by opening it for output. A missing source
     * throws FileNotFoundException before anything is created.
     */
    public static void copyFile(String pSrcFile, String pTargetFile) throws FileNotFoundException, IOException {
        File tempSrcFile = new File(pSrcFile);
        File tempTargetFile = new File(pTargetFile);
        if (!tempSrcFile.exists()) {
            throw new FileNotFoundException(decode("") + pSrcFile +
                                                decode(""));
        }
        if (tempSrcFile.getAbsoluteFile().equals(tempTargetFile.getAbsoluteFile())) {
            // The source files are the same
            // Do nothing
        } else {
            String tempString = tempTargetFile.getParent();
            File tempFileObjectString = new File(tempString);
            if (!tempFileObjectString.exists()) {
                try {
                    // mkdir creates only the last path level. If a higher level is missing, mkdir
                    // returns false without an exception, and opening the target below then fails.
                    tempFileObjectString.mkdir();
                }
                catch (SecurityException e) {
                    throw new IOException(decode("")
                                                    + tempString +
                                                    decode("") + decode("")
                                                    + pSrcFile + decode("")
                                                    + pTargetFile + "");
                }
            }
            FileInputStream tempFileInputStream = new FileInputStream(tempSrcFile);
            FileOutputStream tempFileOutputString = null;
            try {
                tempFileOutputString = new FileOutputStream(tempTargetFile);
            }
            catch (Exception e) {
                // Any failure to open the target is rethrown as IOException with both paths and
                // the original exception text.
                throw new IOException(decode("") +
                                                    pSrcFile + decode("") + pTargetFile + decode("") +
                                                    e.toString());
            }
            byte[] buffer = new byte[1024];
            int tempIo = 0;
            while ((tempIo = tempFileInputStream.read(buffer)) != -1) {
                tempFileOutputString.write(buffer, 0, tempIo);
            }
            tempFileInputStream.close();
            tempFileOutputString.close();
        }
    }

    /**
     * Returns the text after the last directory separator, or the whole name when there is none,
     * because -1 + 1 is 0. Example: "C:\bin\tool.exe" with "\" gives "tool.exe".
     */
    public static String parseExecFromProcessName(String pName) {
        return (new String(pName)).substring(pName.lastIndexOf(NCFCoreResources.getDirSeparator()) + 1);
    }

    public static String parseRelativePathComparedToHomePath(String pAbsolutePath) {
        return NCFEnvUtils.parseRelativePath(pAbsolutePath, NCFCoreResources.getNCFHomeDirName());
    }

    /**
     * Checks without regard to case that the second string occurs somewhere in the path, but
     * always cuts at that string's length from the start of the path. One following slash or
     * backslash is also dropped. Example: "C:\ncf\lib\x.jar" with "c:\ncf": length 6, the
     * character at 6 is '\', so the cut is at 7, giving "lib\x.jar". A path that is only the
     * prefix plus a slash gives "", and a path no longer than the prefix is returned unchanged.
     */
    public static String parseRelativePath(String pAbsolutePath, String pSubStringOfAbsolutePath) {
        String readResult = pAbsolutePath;
        if (pAbsolutePath != null && pSubStringOfAbsolutePath != null &&
            pAbsolutePath.toLowerCase().indexOf(pSubStringOfAbsolutePath.toLowerCase()) >= 0) {
            int tmpLength = pSubStringOfAbsolutePath.length();
            if (pAbsolutePath.length() > tmpLength) {
                if (pAbsolutePath.charAt(tmpLength) == '/' ||
                    pAbsolutePath.charAt(tmpLength) == '\\') {
                    tmpLength++;
                }
                if (pAbsolutePath.length() > tmpLength) {
                    readResult = pAbsolutePath.substring(tmpLength);
                } else {
                    readResult = "";
                }
            }
        }
        return readResult;
    }

    public static String getIntegrationFolderName(String pProductName) {
        char[] tempInvalidChars = {};

        String readResult = new String(pProductName);

        int ti = 0;
        // Each character listed in tempInvalidChars that occurs in the product name is replaced
        // with '_' in the returned copy.
        while (ti < tempInvalidChars.length) {
            if (pProductName.indexOf(tempInvalidChars[ti]) != -1) {
                readResult = readResult.replace(tempInvalidChars[ti], '_');
            }
            ++ti;
        }
        return readResult;
    }

    /**
     * Joins the integration directory, separator and product name; with "integ", "/" and "P1" this
     * gives "integ/P1".
     */
    public static String getProductIntegrationDirName(String pProductName) {
        return integrationDirName + dirSeparator + pProductName;
    }

    public static String getProductIntegrationDirName(String pIntegrationDirName, String pProductName) {
        return pIntegrationDirName + dirSeparator + pProductName;
    }

    public static String getProductIntegrationXMLName(String pProductName) {
        return NCFEnvUtils.getProductIntegrationXMLName(integrationDirName, pProductName);
    }

    /**
     * The file sits inside the product directory and is named after the product again, with a
     * decoded suffix appended.
     */
    public static String getProductIntegrationXMLName(String pIntegrationDirName, String pProductName) {
        return NCFEnvUtils.getProductIntegrationDirName(pIntegrationDirName, pProductName) + dirSeparator +
            pProductName + decode("");
    }

    public static String getTemplateComHandlerDirName(String pComHandlerName) {
        return NCFCoreResources.getCommunicationHandlersDir() +
            dirSeparator + pComHandlerName;
    }

    public static String getTemplateComHandlerXMLName(String pComHandlerName) {
        return NCFEnvUtils.getTemplateComHandlerDirName(pComHandlerName) + dirSeparator +
            pComHandlerName + decode("");
    }

    public static String getProductIntegrationComHandlerXMLName(String pProductName, String pComHandlerName, String pVersion) {
        return NCFEnvUtils.getProductIntegrationComHandlerXMLName(integrationDirName, pProductName, pComHandlerName, pVersion);
    }

    /**
     * The handler name and the version are trimmed before joining; a null in either throws
     * NullPointerException.
     */
    public static String getProductIntegrationComHandlerXMLName(String pIntegrationDirName, String pProductName, String pComHandlerName,
                                                                String pVersion) {
        return pIntegrationDirName + dirSeparator + pProductName +
            dirSeparator + pComHandlerName.trim() + "" +
            pVersion.trim() + decode("");
    }

    public static String getProductIntegrationJarName(String pProductName) {
        return NCFEnvUtils.getProductIntegrationJarName(integrationDirName, pProductName);
    }

    /**
     * Same layout as the integration XML name: the product name is used as both the folder and the
     * file stem.
     */
    public static String getProductIntegrationJarName(String pIntegrationDirName, String pProductName) {
        return pIntegrationDirName + dirSeparator + pProductName +
            dirSeparator + pProductName + decode("");
    }

    /**
     * True only for an existing regular file; directories give false. Exceptions, such as
     * NullPointerException from a null name, are printed, and the method returns false.
     */
    public static boolean isExistingFile(String lFileName) {
        boolean returnValue = false;
        try {
            // Crete file object based on filename string
            File lFile = new File(lFileName);

            // Check existance
            if (lFile.exists()) {
                // Check is it a file or directory
                if (lFile.isFile()) {
                    returnValue = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static void addSupportedContentType(String pContentType) {
        contentTypes.put(pContentType, "");
    }

    /**
     * Builds a new array on every call, so changing it does not affect the table. The order
     * follows Hashtable enumeration, not insertion order, and an empty table gives a zero-length
     * array.
     */
    public static String[] getSupportedContentTypes() {
        ArrayList readResult = new ArrayList();
        Enumeration tempKeys = contentTypes.keys();
        while (tempKeys.hasMoreElements()) {
            readResult.add((String)tempKeys.nextElement());
        }
        String[] tempSupportedContentTypes = new String[readResult.size()];
        if (tempSupportedContentTypes.length > 0) {
            readResult.toArray(tempSupportedContentTypes);
        }
        return tempSupportedContentTypes;
    }

    /**
     * Copies the files of pSrcFolder/product into pTargetFolder/product, first creating the full
     * target path with mkdirs. One name is skipped. A file whose lower-cased name ends with a
     * given ending is renamed to the product name plus everything from the first occurrence of
     * that ending onward.
     */
    public static void copyIntegrationFolder(String pProductName, String pSrcFolder, String pTargetFolder) throws IOException {
        // Make sure target folder exists
        String tempTargetFolder = pTargetFolder + dirSeparator + pProductName;
        new File(tempTargetFolder).mkdirs();
        String tempSrcFolder = pSrcFolder + dirSeparator + pProductName;
        try {
            // Get source filelist
            File[] tempFileList = new File(tempSrcFolder).listFiles();
            int ti = 0;
            while (ti < tempFileList.length) {
                // Skip the excluded file
                if (!tempFileList[ti].getName().equals(decode(""))) {
                    String targetFileName = tempFileList[ti].getName();
                    // Files with the matching ending are renamed after the product
                    if ( targetFileName.toLowerCase().endsWith( decode("") ) ) {
                        String tempFileEnding = targetFileName.substring( targetFileName.indexOf(decode("")) );
                        targetFileName = pProductName + tempFileEnding;
                    }
                    NCFEnvUtils.copyFile(tempFileList[ti].getAbsolutePath(), tempTargetFolder + dirSeparator + targetFileName);
                }
                ++ti;
            }
        }
        catch (Exception e) {
            // Every failure, including IOException from copyFile, becomes a new IOException
            // holding only the original's toString. Files copied before the failure remain in
            // place.
            throw new IOException(e.toString());
        }

    }

    /**
     * Checks the lower-cased name against a fixed list of three suffixes and stops at the first
     * match.
     */
    public static boolean isSupportedApplicationFileName(String pFilename) {
        boolean returnvalue = false;
        String[] tempExtension = new String[]{decode(""), decode(""), decode("")};
        String tempLowerCase = pFilename.toLowerCase();
        if (tempExtension != null) {
            int ti = 0;
            while (ti < tempExtension.length) {
                if (tempLowerCase.endsWith(tempExtension[ti])) {
                    returnvalue = true;
                    break;
                }
                ++ti;
            }
        }
        return returnvalue;
    }

    /**
     * Does the same check against the registered content types, lower-casing both sides; with no
     * types registered, the result is always false.
     */
    public static boolean isSupportedMessageFileName(String pFilename) {
        boolean returnvalue = false;
        String[] tempExtension = NCFEnvUtils.getSupportedContentTypes();
        String tempLowerCase = pFilename.toLowerCase();
        if (tempExtension != null) {
            int ti = 0;
            while (ti < tempExtension.length) {
                if (tempLowerCase.endsWith("" + tempExtension[ti].toLowerCase())) {
                    returnvalue = true;
                    break;
                }
                ++ti;
            }
        }
        return returnvalue;
    }

    // For each file ending with the first extension, also adds the file with
    // the same name and the second extension, if it is in the given list or
    // exists on disk
    public static File[] addMissingButExistingFilePairsToListByExtension(File[] pInputFiles, String pFirstFileExtension, String pSecondFileExtension) {
        // listHelper is used for checking whether the file already exists in
        // the returning File[] array
        Hashtable listHelper = new Hashtable();
        // The output keeps input order, except that a partner file is placed just before its
        // first-extension file. The partner is then skipped when the loop later reaches it.
        // Example: [a.x, a.y] with ".x" and ".y" gives [a.y, a.x], and a repeated input file
        // appears once.
        Vector tempSourceFileList = new Vector();
        int ti = 0;
        while (ti < pInputFiles.length) {
            String tempFileName = pInputFiles[ti].getPath();
            // The lower-cased path is compared with the extension exactly as given, so an
            // extension containing capital letters never matches.
            if (tempFileName.toLowerCase().endsWith(pFirstFileExtension)) {
                boolean secondFileExists = false;
                // find out the filename of the second file
                String secondFileName = tempFileName.substring(0, tempFileName.length() - pFirstFileExtension.length()) + pSecondFileExtension;
                int tj = 0;
                while (tj < pInputFiles.length) {
                    // check if fileindex tj is the second file we are
                    // looking for
                    if (pInputFiles[tj].getPath().equals(secondFileName)) {
                        secondFileExists = true;
                        // Add both this file and the second file
                        File implicitFile = new File(secondFileName);
                        // File.equals and hashCode compare abstract pathnames, so listHelper
                        // removes repeats by path.
                        if (listHelper.get(implicitFile) == null) {
                            listHelper.put(implicitFile, "");
                            tempSourceFileList.add(implicitFile);
                        }
                        if (listHelper.get(pInputFiles[ti]) == null) {
                            listHelper.put(pInputFiles[ti], "");
                            tempSourceFileList.add(pInputFiles[ti]);
                        }
                        break;
                    }
                    ++tj;
                }
                if (!secondFileExists) {
                    // Did not find tj that was the second file from the
                    // given pInputFiles -> try adding it ourselves
                    File implicitFile = new File(secondFileName);
                    // A partner that is missing from both the list and the disk is left out, and
                    // only the first-extension file is added.
                    if (implicitFile.exists()) {
                        if (listHelper.get(implicitFile) == null) {
                            listHelper.put(implicitFile, "");
                            tempSourceFileList.add(implicitFile);
                        }
                    }
                
                    if (listHelper.get(pInputFiles[ti]) == null) {
                        listHelper.put(pInputFiles[ti], "");
                        // Contains only this one
                        tempSourceFileList.add(pInputFiles[ti]);
                    }
                }
            } else {
                if (listHelper.get(pInputFiles[ti]) == null) {
                    listHelper.put(pInputFiles[ti], "");
                    // Contains only this one
                    tempSourceFileList.add(pInputFiles[ti]);
                }
            }
            ++ti;
        }
        File[] tempSourceFiles = new File[tempSourceFileList.size()];
        tempSourceFileList.copyInto(tempSourceFiles);
        return tempSourceFiles;
    }

    public static void saveApplicationsAndMessages(File[] pInputFiles) {
        // Two extension pairs are applied one after the other, so a file from either pair brings
        // in its partner before every file is copied. A failed copy is reported for that file, and
        // the remaining files are still copied.
        File[] tempList1 = addMissingButExistingFilePairsToListByExtension(pInputFiles, decode(""), decode(""));
        File[] tempList2 = addMissingButExistingFilePairsToListByExtension(tempList1, decode(""), decode(""));

        int ti = 0;
        while (ti < tempList2.length) {
            NCFEnvUtils.copyToExamples(tempList2[ti]);
            ++ti;
        }
    }

    private static void copyToExamples(File pFileToSave) {
        String tempTargetString = "";
        try {
            // Only the file's name is kept, so files with the same name from different folders
            // overwrite one another in the examples directory.
            tempTargetString = NCFCoreResources.getNCFExamplesDirName() + NCFCoreResources.getDirSeparator() + pFileToSave.getName();
            copyFile(pFileToSave.getAbsolutePath(), tempTargetString);
        }
        catch (IOException e) {
            // Both catch branches show a modal error dialog owned by the application frame. The
            // IOException handler must come first, because Java rejects a more specific catch
            // placed after Exception.
            JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                                          decode("") + pFileToSave.getName() +
                                              decode(""),
                                          decode(""), JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                                          decode("") +
                                              pFileToSave.getName() +
                                              decode(""),
                                          decode(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    // It is assumed that the strings given as parameter are valid
    public static void deleteApplicationOrMessage(String pFileName) {
        // Delete file in package directory
        File tempFileToDelete = new File(pFileName);
        // Only regular files are deleted; a directory with this name is left alone.
        if (tempFileToDelete.exists()) {
            if (tempFileToDelete.isFile()) {
                tempFileToDelete.delete();
            }
        }
        // Delete the associated file of the first kind
        if (pFileName.endsWith(decode(""))) {
            // 4 is the length of the extension
            String tempSisAssociatedFileName = pFileName.substring(0, pFileName.length() - 4) + decode("");
            File tempSisAssociatedFileToDelete = new File(tempSisAssociatedFileName);
            if (tempSisAssociatedFileToDelete.exists()) {
                if (tempSisAssociatedFileToDelete.isFile()) {
                    tempSisAssociatedFileToDelete.delete();
                }
            }
        }
        // Otherwise delete the associated file of the second kind
        else if (pFileName.endsWith(decode(""))) {
            // 4 is the length of the extension
            String tempUdmAssociatedFileName = pFileName.substring(0, pFileName.length() - 4) + decode("");
            File tempUdmAssociatedFileToDelete = new File(tempUdmAssociatedFileName);
            if (tempUdmAssociatedFileToDelete.exists()) {
                if (tempUdmAssociatedFileToDelete.isFile()) {
                    tempUdmAssociatedFileToDelete.delete();
                }
            }
        }
    }

	/**
	 * Returns empty input as it is. Otherwise each character is XORed with one of five constants
	 * chosen by its index modulo 5, giving a string of the same length. Applying it twice returns
	 * the original, because XOR with the same constant cancels out.
	 */
	private static String decode(String str) {
        char[] newCharArray = str.toCharArray();
        int length = newCharArray.length;
        int i = 0;
        char newCharacter;
        // This check must come before the loop: the loop runs at least once while stop is false,
        // so an empty array would throw at index 0.
        if (str.length() == 0) return str;
        for (boolean stop = false; !stop || i < length; ++i) {
            newCharacter = newCharArray[i];
            switch (i % 5) {
            case 0:
                newCharacter ^= 0x1e;
                break;

            case 1:
                newCharacter ^= 0x70;
                break;

            case 2:
                newCharacter ^= 0x56;
                break;

            case 3:
                newCharacter ^= 0x3a;
                break;

            default:
                newCharacter ^= 0x37;
                break;
            }
            newCharArray[i] = newCharacter;
            stop = true;
        }
        return new String(newCharArray);
    }
};
