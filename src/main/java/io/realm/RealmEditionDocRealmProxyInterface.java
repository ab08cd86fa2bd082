/*
 * Declares get/set pairs for an edition document: its long id, a URL string, a publication date
 * kept as a String, and the long id of an edition definition.
 */
package io.realm;

public interface RealmEditionDocRealmProxyInterface {
    public long realmGet$editionDocId();
    public void realmSet$editionDocId(long value);
    public String realmGet$editionDocUrl();
    public void realmSet$editionDocUrl(String value);
    public String realmGet$publicationDate();
    public void realmSet$publicationDate(String value);
    public long realmGet$editionDefId();
    public void realmSet$editionDefId(long value);
}
