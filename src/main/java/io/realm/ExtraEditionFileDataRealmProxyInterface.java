/*
 * Declares get/set pairs for five String location paths (pages, articles, editions, stream view
 * and publications metadata), giving one accessor contract for these fields.
 */
package io.realm;

public interface ExtraEditionFileDataRealmProxyInterface {
    public String realmGet$pagesMetadataLocationPath();
    public void realmSet$pagesMetadataLocationPath(String value);
    public String realmGet$articlesMetadataLocationPath();
    public void realmSet$articlesMetadataLocationPath(String value);
    public String realmGet$editionsMetadataLocationPath();
    public void realmSet$editionsMetadataLocationPath(String value);
    public String realmGet$streamViewLocationPath();
    public void realmSet$streamViewLocationPath(String value);
    public String realmGet$publicationsMetadataLocationPath();
    public void realmSet$publicationsMetadataLocationPath(String value);
}
