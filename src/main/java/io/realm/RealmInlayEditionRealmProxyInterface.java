/*
 * Declares accessor pairs for an inlay edition: long edition and definition ids, plus a String id,
 * name, publication date and type.
 */
package io.realm;

public interface RealmInlayEditionRealmProxyInterface {
    public long realmGet$editionId();
    public void realmSet$editionId(long value);
    public long realmGet$editionDefId();
    public void realmSet$editionDefId(long value);
    /**
     * This id is a String, separate from the long editionId above.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$publicationDate();
    public void realmSet$publicationDate(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
