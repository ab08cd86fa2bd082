/*
 * Declares accessor pairs for one page document URL record: a String id and key, an int page
 * document id, the URL, document type, download status, a downloaded local path, and integer width
 * and height.
 */
package io.realm;

public interface RealmPageDocURLRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * pageDocId is an int here, while RealmPageMeta declares the same name as a long.
     */
    public int realmGet$pageDocId();
    public void realmSet$pageDocId(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$docType();
    public void realmSet$docType(String value);
    public String realmGet$downloadStatus();
    public void realmSet$downloadStatus(String value);
    public String realmGet$downloadedLocationPath();
    public void realmSet$downloadedLocationPath(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
}
