/*
 * Wraps a string as an IReactWritable whose writable form is the string itself, null included.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

public class StringWrapper implements IReactWritable {
    private String value;

    public StringWrapper(String value) {
        this.value = value;
    }

    @Override
    public Object makeWritable() {
        return value;
    }
}
