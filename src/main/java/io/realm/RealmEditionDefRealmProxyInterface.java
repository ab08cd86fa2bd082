/*
 * Declares paired realmGet$/realmSet$ accessors for an edition definition's persisted fields:
 * numeric ids, a name, a sort order, four boolean flags, a last-updated long, a publication
 * interval string and a list of linked editions.
 */
package io.realm;

import com.pelbevan.core.realm.models.RealmEdition;

public interface RealmEditionDefRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * The parent id is a boxed Long, so unlike the primitive id above it can be null.
     */
    public Long realmGet$parentId();
    public void realmSet$parentId(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public boolean realmGet$isHighlighted();
    public void realmSet$isHighlighted(boolean value);
    public boolean realmGet$isTrialIssue();
    public void realmSet$isTrialIssue(boolean value);
    public boolean realmGet$isUserSubscribed();
    public void realmSet$isUserSubscribed(boolean value);
    public boolean realmGet$isVirtual();
    public void realmSet$isVirtual(boolean value);
    public long realmGet$lastUpdated();
    public void realmSet$lastUpdated(long value);
    public String realmGet$publicationIntervalValue();
    public void realmSet$publicationIntervalValue(String value);
    /**
     * Links to RealmEdition objects through a RealmList, so one definition can reference many
     * editions.
     */
    public RealmList<RealmEdition> realmGet$editions();
    public void realmSet$editions(RealmList<RealmEdition> value);
}
