/*
 * Declares accessor pairs for a store product: String id, product id and store name, plus a double
 * price.
 */
package io.realm;

public interface RealmStoreProductRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$productId();
    public void realmSet$productId(String value);
    public String realmGet$storeName();
    public void realmSet$storeName(String value);
    public double realmGet$price();
    public void realmSet$price(double value);
}
