/*
 * Parses key=value lines into this Properties table, from either a stream or a byte array, for use
 * by ConceptSMSConverter. Each line is split at its first '=', so a value may itself contain '='.
 * Lines without '=' are skipped. Unlike Properties.load, there is no handling of escapes, comments
 * or continuation lines, and spaces are not trimmed. A later line with the same key overwrites an
 * earlier one. The converter passed to the constructor is stored, but this class never reads it.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConceptSMSConverter$SMSFile extends Properties    {

        private final ConceptSMSConverter converter;

        public ConceptSMSConverter$SMSFile(ConceptSMSConverter converter) {
                this.converter = converter;
        }

        /**
         * @see java.util.Properties#load(InputStream)
         */
        public void load(InputStream inStream)
            throws IOException    {
                // InputStreamReader here uses the platform default charset, so non-ASCII bytes may
                // decode differently from one system to another.
                BufferedReader reader = new BufferedReader(
                                            new InputStreamReader(inStream));
                String line = null;

                while ((line = reader.readLine()) != null) {

                        // Property names and values are separated by "="
                        int keyValueSeparator = line.indexOf('=');
                        if (keyValueSeparator < 0) {
                                continue;
                        }

                        // For example, "a=b=c" gives key "a" and value "b=c", and "=x" gives an
                        // empty key with value "x".
                        String key = line.substring(0, keyValueSeparator);
                        String value = line.substring(keyValueSeparator + 1);

                        setProperty(key, value);
                }
        }
        
        /**
         * @see java.util.Properties#load(InputStream)
         */
        public void load(byte[] indata)
            throws IOException	{
        		// Parses the same way as load(InputStream), but reads from the given bytes; a null
        		// array throws NullPointerException from the ByteArrayInputStream constructor.
        		ByteArrayInputStream inStream = new ByteArrayInputStream(indata);
                BufferedReader reader = new BufferedReader(
                                            new InputStreamReader(inStream));
                String line = null;

                while ((line = reader.readLine()) != null) {

                        // Property names and values are separated by "="
                        int keyValueSeparator = line.indexOf('=');
                        if (keyValueSeparator < 0) {
                                continue;
                        }

                        String key = line.substring(0, keyValueSeparator);
                        String value = line.substring(keyValueSeparator + 1);

                        setProperty(key, value);
                }
        }

}
