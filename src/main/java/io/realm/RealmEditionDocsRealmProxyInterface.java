/*
 * Declares one accessor pair wrapping a RealmList of RealmEditionDoc entries.
 */
package io.realm;

import com.pelbevan.core.realm.models.RealmEditionDoc;

public interface RealmEditionDocsRealmProxyInterface {
    public RealmList<RealmEditionDoc> realmGet$editionDocs();
    public void realmSet$editionDocs(RealmList<RealmEditionDoc> value);
}
