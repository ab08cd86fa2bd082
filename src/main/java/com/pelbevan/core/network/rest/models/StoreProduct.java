/*
 * Read-only store product entry, parsed with unknown attributes ignored. productId and storeName
 * are required, so an entry missing either is rejected on read.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An in-app product that sells an edition in a store.
 */
@Root(strict = false)
public class StoreProduct {

    @Attribute(name = "productId")
    private String productId;

    @Attribute(name = "storeName")
    private String storeName;

    /**
     * A missing price leaves 0.0, so a product listed at zero and one with no price attribute look
     * the same.
     */
    @Attribute(name = "price", required = false)
    private double price;

    public String getProductId() {
        Ensighten.evaluateEvent(this, "getProductId", null);
        return productId;
    }

    public String getStoreName() {
        Ensighten.evaluateEvent(this, "getStoreName", null);
        return storeName;
    }

    public double getPrice() {
        Ensighten.evaluateEvent(this, "getPrice", null);
        return price;
    }
}
