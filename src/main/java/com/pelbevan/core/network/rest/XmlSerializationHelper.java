/*
 * Owns one SimpleXML Persister that every caller shares. getSerializer always returns that same
 * instance after calling Ensighten.evaluateEvent.
 */
package com.pelbevan.core.network.rest;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Holds the SimpleXML serializer that writes the request bodies and reads the responses.
 */
public class XmlSerializationHelper {

    private final Serializer serializer = new Persister();

    public Serializer getSerializer() {
        Ensighten.evaluateEvent(this, "getSerializer", null);
        return serializer;
    }
}
