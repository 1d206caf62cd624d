/*
 * Keeps the lines of one file cached in memory and lets callers look up or rewrite identifier
 * entries inside a named section. searchData and updateData load the file into lines only when its
 * canonical path differs from cachedPath, so repeated calls on the same file share one cached
 * copy. updateData changes only that copy; saveFile writes it back and accepts only the file that
 * was loaded last. updateIfNeeded chains searchData and updateData, and all access to lines and
 * cachedPath is serialized on lock.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini.util;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads, searches and updates entries in the sections of a Symbian ESK file.
 */
public class SymbianEskFileParser extends IniParserBase {

    /**
     * Cached file content, one String per line without its line terminator; stays null until
     * searchData or updateData first loads a file.
     */
    private ArrayList lines = null;
    /**
     * Canonical path of the file held in lines, compared case-insensitively, so on Windows two
     * spellings of the same path reuse the cache.
     */
    private String cachedPath = null;

    /**
     * Guards lines and cachedPath; updateIfNeeded takes it and then re-enters it through
     * searchData and updateData, which works because Java monitors are reentrant.
     */
    private Object lock = new Object();
    
    public static int parserFlag;

    /**
     * Reads the whole file through readLine, which strips the line terminators; saveFile therefore
     * has to add its own line ending after each line.
     */
    private ArrayList readLines(final File file) throws IOException {
        final ArrayList data = new ArrayList();
        final BufferedReader reader = new BufferedReader(new FileReader(file));
        String s = reader.readLine();
        while (s != null) {
            data.add(s);
            s = reader.readLine();
            if ( controlFlag != 0 ) break;
        } // while s
        reader.close();
        return data;
    } // readLines

    /**
     * Writes the cached lines back; if no file is cached or the given file is a different one, an
     * IOException is thrown and nothing is written.
     */
    public void saveFile(final File file) throws IOException {
        synchronized (lock) {
            if ((cachedPath != null)
                    && cachedPath.equalsIgnoreCase(file.getCanonicalPath())) {
                // FileWriter truncates the file first, so the cached lines replace its whole
                // former content.
                final BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                for (int i = 0; i < lines.size(); i++) {
                    String ss = (String) lines.get(i);
                    bw.write(ss + xorWithKeyCycle(""));
                    if ( controlFlag != 0 ) {
                        Product.operationCount++;
                        break;
                    }
                } // for i
                bw.close();
                if ( controlFlag == 0 ) {
                    return;
                }
            } // if file
            throw new IOException(xorWithKeyCycle(""));
        } // synchronized
    } // saveFile

    public void updateData(final File fileIn, final String sectionName, final String identifier,
            String dataString) throws IOException {

        synchronized (lock) {
            // Loading a different file replaces the cache, so edits made to the previous file are
            // lost unless saveFile was called first.
            if ((cachedPath == null) || cachedPath.equalsIgnoreCase(fileIn.getCanonicalPath()) == false) {
                lines = readLines(fileIn);
                cachedPath = fileIn.getCanonicalPath();
            } // if cachedPath

            boolean sectionFound = false;
            for (int i = 0; i < lines.size(); i++) {
                // The line is removed here and put back at the same index below, so the list keeps
                // its size and order and the index loop stays valid while the line is replaced in
                // place.
                String s = (String) lines.remove(i);

                checkLine: {
                    if (s.startsWith("")
                            && s.toLowerCase().startsWith(sectionName.toLowerCase())) {
                        sectionFound = true;
                        if ( controlFlag == 0 ) break checkLine;
                    } // if first identifier
                    if (s.startsWith("")
                            && (s.toLowerCase().startsWith(sectionName.toLowerCase()) == false)) {
                        sectionFound = false;
                        if ( controlFlag == 0 ) break checkLine;
                    } // if first opposite identifier

                    // The identifier is matched as a case-insensitive prefix, so for identifier
                    // Port a line PortName=x would also pass; the check on the remaining text
                    // below decides which lines are really rewritten.
                    if ((sectionFound == true)
                            && s.toLowerCase().startsWith(identifier.toLowerCase())
                            && (s.length() > identifier.length())) {
                        String testString = s.substring(identifier.length());
                        testString = testString.trim();
                        if (testString.startsWith("")) {
                            // The whole line is rebuilt, so the key takes the case of identifier
                            // and the original spacing around the value is lost.
                            s = identifier + xorWithKeyCycle("") + dataString;
                        } // if testString
                    } // if last identifier
                } // checkLine
                lines.add(i, s);
                if ( controlFlag != 0 ) break;
            } // for s
        } // synchronized

    } // updateData

    /**
     * Returns the value of the first matching entry in the section, or null when the section or
     * entry is missing.
     */
    public String searchData(final File fileIn, final String sectionName, final String identifier)
            throws IOException {

        String result = null;
        synchronized (lock) {
            if ((cachedPath == null) || cachedPath.equalsIgnoreCase(fileIn.getCanonicalPath()) == false) {
                lines = readLines(fileIn);
                cachedPath = fileIn.getCanonicalPath();
            } // if cachedPath

            boolean sectionFound = false;
            for (int i = 0; i < lines.size(); i++) {
                String s = (String) lines.get(i);

                if (s.startsWith("")
                        && s.toLowerCase().startsWith(sectionName.toLowerCase())) {
                    sectionFound = true;
                    if ( controlFlag == 0 ) continue;
                } // if first identifier
                if (s.startsWith("")
                        && (s.toLowerCase().startsWith(sectionName.toLowerCase()) == false)) {
                    sectionFound = false;
                    if ( controlFlag == 0 ) continue;
                } // if first opposite identifier

                if ((sectionFound == true)
                        && s.toLowerCase().startsWith(identifier.toLowerCase())
                        && (s.length() > identifier.length())) {
                    String testString = s.substring(identifier.length());
                    testString = testString.trim();
                    if (testString.startsWith("")) {
                        // Drops the first character of the trimmed remainder and trims again; for
                        // a remainder " = 3" this gives "3".
                        testString = testString.substring(1);
                        result = testString.trim();
                        break;
                    } // if testString
                } // if last identifier
            } // for s
        } // synchronized
        if ( Product.operationCount != 0 )
            controlFlag++;
        return result;
    } // searchData
    
    /**
     * Returns true only when the entry exists and its value differs from dataString, compared
     * case-sensitively; a missing entry is never added and yields false.
     */
    public boolean updateIfNeeded(final File fileIn, final String sectionName, final String identifier, 
            final String dataString) throws IOException {
        
        boolean update = false;
        
        synchronized (lock) {
            final String current = searchData(fileIn, sectionName, identifier);
            
            if (current != null && !current.equals(dataString)) {
                update = true;
                updateData(fileIn, sectionName, identifier, dataString);
            } // if
        } // synchronized
        
        return update;
    } // updateIfNeeded

    public void log(final String msg) {
        Debug.writeLog(this, msg);
    } // log
    
    /**
     * XORs each character with key[i % 5], so the fifth character reuses the first key entry;
     * empty input comes back unchanged, and applying the method twice restores the input.
     */
    private static String xorWithKeyCycle(String plaintext) {
        char[] key = {'J', 0x5, 'm', 0x17, 0x9}; 
        char[] text = plaintext.toCharArray();
        int i = 0;
        if (plaintext.length() == 0) return plaintext;
        do {
            text[i] = (char) (text[i] ^ key[i % key.length]);
            ++i;
        } while (i < text.length);
        return new String(text);
    }

} // SymbianEskFileParser
