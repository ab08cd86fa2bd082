/*
 * Declares accessors for a RealmList of edition definitions paired with a newspaper name string.
 */
package io.realm;

import com.pelbevan.core.realm.models.RealmEditionDef;

public interface RealmEditionDefsRealmProxyInterface {
    public RealmList<RealmEditionDef> realmGet$editionDefs();
    public void realmSet$editionDefs(RealmList<RealmEditionDef> value);
    public String realmGet$newspaperName();
    public void realmSet$newspaperName(String value);
}
