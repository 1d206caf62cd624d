/*
 * Stand-in for com.nokia.connect.p2p.PeerIdentityService of the vendor P2P library, which is not
 * served: the text values that describe a peer to the others.
 */
package com.nokia.connect.p2p;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The key/text values that describe a peer. A local peer's values go to the group when it joins
 * and when it registers a phone number; a remote peer's are those it sent.
 */
public class PeerIdentityService {

    /** One key/text value of a peer's identity. */
    public static class TextValue {

        private final String key;

        private final String text;

        TextValue(String key, String text) {
            this.key = key;
            this.text = text;
        }

        public String getTextValue() {
            return text;
        }
    }

    private final Hashtable values = new Hashtable();

    PeerIdentityService() {
    }

    /** A remote peer's identity from the values it sent. */
    PeerIdentityService(Hashtable texts) {
        for (Enumeration e = texts.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            values.put(key, new TextValue(key, (String) texts.get(key)));
        }
    }

    public TextValue createTextValue(String key, String text) {
        return new TextValue(key, text);
    }

    /** Adds the value, replacing the one of the same key. */
    public void addValue(TextValue value) {
        values.put(value.key, value);
    }

    /** Returns the value of the key, or null. */
    public TextValue getValue(String key) {
        return (TextValue) values.get(key);
    }

    /** The values as key to text, as they travel to the group. */
    Hashtable texts() {
        Hashtable texts = new Hashtable();
        for (Enumeration e = values.elements(); e.hasMoreElements();) {
            TextValue value = (TextValue) e.nextElement();
            texts.put(value.key, value.text);
        }
        return texts;
    }
}
