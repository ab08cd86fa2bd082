/*
 * Lets values of different kinds share one map value type, each converted on its own when it is
 * handed over.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

/**
 * A value that can be handed to React Native: null, a WritableMap or WritableArray, a Boolean,
 * Double, Integer or String.
 */
public interface IReactWritable {
    Object makeWritable();
}
