/*
 * Declares accessor pairs for a thumbnail: a source URL, a type, a downloaded local path, and int
 * width and height, the same URL, path and size pattern RealmPageDocURL uses.
 */
package io.realm;

public interface RealmThumbnailRealmProxyInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$downloadedLocationPath();
    public void realmSet$downloadedLocationPath(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
}
