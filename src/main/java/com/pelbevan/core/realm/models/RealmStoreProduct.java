/*
 * Realm model holding a store product record: an id, a product id, a store name and a price. Each
 * public getter and setter first passes its name and arguments to Ensighten.evaluateEvent, then
 * delegates to the matching realmGet$ or realmSet$ method. A Realm proxy subclass that overrides
 * those methods can then serve managed data, while a plain instance uses the fields.
 * deleteFromRealmCascade removes the record only when it is managed.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.RealmStoreProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmStoreProduct extends RealmObject implements RealmDeletable, RealmStoreProductRealmProxyInterface {

    private String id;
    private String productId;
    private String storeName;
    /**
     * Held as a double, and no rounding or currency scale is applied when it is set or read.
     */
    private double price;

    public String getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    public String getProductId() {
        Ensighten.evaluateEvent(this, "getProductId", null);
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        Ensighten.evaluateEvent(this, "setProductId", new Object[] {productId});
        realmSet$productId(productId);
    }

    public String getStoreName() {
        Ensighten.evaluateEvent(this, "getStoreName", null);
        return realmGet$storeName();
    }

    public void setStoreName(String storeName) {
        Ensighten.evaluateEvent(this, "setStoreName", new Object[] {storeName});
        realmSet$storeName(storeName);
    }

    public double getPrice() {
        Ensighten.evaluateEvent(this, "getPrice", null);
        return realmGet$price();
    }

    public void setPrice(double price) {
        Ensighten.evaluateEvent(this, "setPrice", new Object[] {price});
        realmSet$price(price);
    }

    /**
     * These realmSet$ and realmGet$ methods touch only the plain fields, and a proxy override
     * replaces them on a managed instance, so code that wrote the fields directly would bypass the
     * database.
     */
    @Override
    public void realmSet$id(String id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$productId(String productId) {
        Ensighten.evaluateEvent(this, "realmSet$productId", new Object[] {productId});
        this.productId = productId;
    }

    @Override
    public void realmSet$storeName(String storeName) {
        Ensighten.evaluateEvent(this, "realmSet$storeName", new Object[] {storeName});
        this.storeName = storeName;
    }

    @Override
    public void realmSet$price(double price) {
        Ensighten.evaluateEvent(this, "realmSet$price", new Object[] {price});
        this.price = price;
    }

    @Override
    public String realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public String realmGet$productId() {
        Ensighten.evaluateEvent(this, "realmGet$productId", null);
        return productId;
    }

    @Override
    public String realmGet$storeName() {
        Ensighten.evaluateEvent(this, "realmGet$storeName", null);
        return storeName;
    }

    @Override
    public double realmGet$price() {
        Ensighten.evaluateEvent(this, "realmGet$price", null);
        return price;
    }

    /**
     * Only a proxy instance gets its object context injected; a plain new RealmStoreProduct() is
     * unmanaged and skips this.
     */
    public RealmStoreProduct() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // The guard is needed because Realm's deleteFromRealm throws on an unmanaged object, so
        // unmanaged instances are simply left as they are.
        if (isManaged()) {
            deleteFromRealm();
        }
    }
}
