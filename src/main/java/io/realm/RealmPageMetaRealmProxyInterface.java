/*
 * Declares accessor pairs for a page's metadata: a page document id, a String id, an edition id,
 * original width and height as doubles, a page number, department and type strings, and two
 * RealmLists holding the page's boxes and document URLs.
 */
package io.realm;

import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;

public interface RealmPageMetaRealmProxyInterface {
    public long realmGet$pageDocId();
    public void realmSet$pageDocId(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public long realmGet$editionId();
    public void realmSet$editionId(long value);
    public double realmGet$originalPageWidth();
    public void realmSet$originalPageWidth(double value);
    public double realmGet$originalPageHeight();
    public void realmSet$originalPageHeight(double value);
    public int realmGet$pageNumber();
    public void realmSet$pageNumber(int value);
    public String realmGet$department();
    public void realmSet$department(String value);
    /**
     * The box and URL lists hold RealmPageBox and RealmPageDocURL objects, matching the accessor
     * contracts declared for those types.
     */
    public RealmList<RealmPageBox> realmGet$boxes();
    public void realmSet$boxes(RealmList<RealmPageBox> value);
    public RealmList<RealmPageDocURL> realmGet$pageDocURLs();
    public void realmSet$pageDocURLs(RealmList<RealmPageDocURL> value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
