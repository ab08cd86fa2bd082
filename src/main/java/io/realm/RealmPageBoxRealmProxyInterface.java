/*
 * Declares accessors for a box on a page: a long id, position and size as doubles, a linked
 * article's long id and data path, and a type string.
 */
package io.realm;

public interface RealmPageBoxRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public double realmGet$x();
    public void realmSet$x(double value);
    public double realmGet$y();
    public void realmSet$y(double value);
    public double realmGet$width();
    public void realmSet$width(double value);
    public double realmGet$height();
    public void realmSet$height(double value);
    public long realmGet$articleId();
    public void realmSet$articleId(long value);
    public String realmGet$articleDataPath();
    public void realmSet$articleDataPath(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
