/*
 * Persists one edition definition as a Realm row together with an ordered list of RealmEdition
 * objects. Every public getter and setter first passes its name and arguments to
 * Ensighten.evaluateEvent, then forwards to the matching realmGet$ or realmSet$ method of
 * RealmEditionDefRealmProxyInterface. On a plain unmanaged instance those methods read and write
 * the Java fields directly. Once Realm manages the object, its proxy subclass overrides them, so
 * the same calls reach the stored row instead. Removal goes through deleteFromRealmCascade, which
 * the other RealmDeletable models share.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmEditionDefRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for an edition definition (a publication) and the main editions stored for it.
 */
public class RealmEditionDef extends RealmObject implements RealmDeletable, RealmEditionDefRealmProxyInterface {

    /**
     * Realm enforces this key as unique per table. Storing a second definition with id 7 through
     * copyToRealm fails, while copyToRealmOrUpdate overwrites the existing row with id 7.
     */
    @PrimaryKey
    private long id;
    /**
     * This is a boxed Long rather than a long, so the column may hold null when no parent is set.
     * Callers that unbox the getter result must handle that case.
     */
    private Long parentId;
    private String name;
    private int sort;
    private boolean isHighlighted;
    private boolean isTrialIssue;
    private boolean isUserSubscribed;
    private boolean isVirtual;
    private long lastUpdated;
    private String publicationIntervalValue;
    /**
     * Holds references to RealmEdition rows, not copies. On a managed object the list is live, and
     * changes to it are written to the database inside a write transaction.
     */
    private RealmList<RealmEdition> editions;

    /**
     * All public accessors share this shape: the event hook runs first, then the call delegates to
     * the realmGet$/realmSet$ pair and never to the field itself. Only that route reaches the
     * stored value on a managed proxy.
     */
    public long getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(long id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    public Long getParentId() {
        Ensighten.evaluateEvent(this, "getParentId", null);
        return realmGet$parentId();
    }

    public void setParentId(Long parentId) {
        Ensighten.evaluateEvent(this, "setParentId", new Object[] {parentId});
        realmSet$parentId(parentId);
    }

    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return realmGet$name();
    }

    public void setName(String name) {
        Ensighten.evaluateEvent(this, "setName", new Object[] {name});
        realmSet$name(name);
    }

    public int getSort() {
        Ensighten.evaluateEvent(this, "getSort", null);
        return realmGet$sort();
    }

    public void setSort(int sort) {
        Ensighten.evaluateEvent(this, "setSort", new Object[] {sort});
        realmSet$sort(sort);
    }

    public boolean isHighlighted() {
        Ensighten.evaluateEvent(this, "isHighlighted", null);
        return realmGet$isHighlighted();
    }

    /**
     * The setter is named setHighlighted, but it writes the isHighlighted field through
     * realmSet$isHighlighted. The same naming split holds for the trial, subscribed and virtual
     * flags.
     */
    public void setHighlighted(boolean highlighted) {
        Ensighten.evaluateEvent(this, "setHighlighted", new Object[] {highlighted});
        realmSet$isHighlighted(highlighted);
    }

    public boolean isTrialIssue() {
        Ensighten.evaluateEvent(this, "isTrialIssue", null);
        return realmGet$isTrialIssue();
    }

    public void setTrialIssue(boolean trialIssue) {
        Ensighten.evaluateEvent(this, "setTrialIssue", new Object[] {trialIssue});
        realmSet$isTrialIssue(trialIssue);
    }

    public boolean isUserSubscribed() {
        Ensighten.evaluateEvent(this, "isUserSubscribed", null);
        return realmGet$isUserSubscribed();
    }

    public void setUserSubscribed(boolean userSubscribed) {
        Ensighten.evaluateEvent(this, "setUserSubscribed", new Object[] {userSubscribed});
        realmSet$isUserSubscribed(userSubscribed);
    }

    public boolean isVirtual() {
        Ensighten.evaluateEvent(this, "isVirtual", null);
        return realmGet$isVirtual();
    }

    public void setVirtual(boolean virtual) {
        Ensighten.evaluateEvent(this, "setVirtual", new Object[] {virtual});
        realmSet$isVirtual(virtual);
    }

    public long getLastUpdated() {
        Ensighten.evaluateEvent(this, "getLastUpdated", null);
        return realmGet$lastUpdated();
    }

    public void setLastUpdated(long lastUpdated) {
        Ensighten.evaluateEvent(this, "setLastUpdated", new Object[] {lastUpdated});
        realmSet$lastUpdated(lastUpdated);
    }

    public String getPublicationIntervalValue() {
        Ensighten.evaluateEvent(this, "getPublicationIntervalValue", null);
        return realmGet$publicationIntervalValue();
    }

    public void setPublicationIntervalValue(String publicationIntervalValue) {
        Ensighten.evaluateEvent(this, "setPublicationIntervalValue", new Object[] {publicationIntervalValue});
        realmSet$publicationIntervalValue(publicationIntervalValue);
    }

    public RealmList<RealmEdition> getEditions() {
        Ensighten.evaluateEvent(this, "getEditions", null);
        return realmGet$editions();
    }

    /**
     * On an unmanaged instance this stores the given list reference as is. A null argument leaves
     * editions null, and getEditions then returns null.
     */
    public void setEditions(RealmList<RealmEdition> editions) {
        Ensighten.evaluateEvent(this, "setEditions", new Object[] {editions});
        realmSet$editions(editions);
    }

    /**
     * When Realm instantiates its proxy subclass, this check lets the proxy pick up its object
     * context during construction. For a plain new RealmEditionDef the branch is skipped and the
     * object stays unmanaged.
     */
    public RealmEditionDef() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Removes this definition's own row. The entries in editions are separate objects, and this
     * method leaves them in place.
     */
    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // Because of the isManaged guard, calling this on an unmanaged copy does nothing, since
        // deleteFromRealm needs an object that belongs to a Realm.
        if (isManaged()) {
            deleteFromRealm();
        }
    }

    /**
     * This is the unmanaged read path and returns the Java field directly. A managed proxy
     * overrides it to read the id column, so the field here is not consulted for stored objects.
     */
    @Override
    public long realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public Long realmGet$parentId() {
        Ensighten.evaluateEvent(this, "realmGet$parentId", null);
        return parentId;
    }

    @Override
    public String realmGet$name() {
        Ensighten.evaluateEvent(this, "realmGet$name", null);
        return name;
    }

    @Override
    public int realmGet$sort() {
        Ensighten.evaluateEvent(this, "realmGet$sort", null);
        return sort;
    }

    @Override
    public boolean realmGet$isHighlighted() {
        Ensighten.evaluateEvent(this, "realmGet$isHighlighted", null);
        return isHighlighted;
    }

    @Override
    public boolean realmGet$isTrialIssue() {
        Ensighten.evaluateEvent(this, "realmGet$isTrialIssue", null);
        return isTrialIssue;
    }

    @Override
    public boolean realmGet$isUserSubscribed() {
        Ensighten.evaluateEvent(this, "realmGet$isUserSubscribed", null);
        return isUserSubscribed;
    }

    @Override
    public boolean realmGet$isVirtual() {
        Ensighten.evaluateEvent(this, "realmGet$isVirtual", null);
        return isVirtual;
    }

    @Override
    public long realmGet$lastUpdated() {
        Ensighten.evaluateEvent(this, "realmGet$lastUpdated", null);
        return lastUpdated;
    }

    @Override
    public String realmGet$publicationIntervalValue() {
        Ensighten.evaluateEvent(this, "realmGet$publicationIntervalValue", null);
        return publicationIntervalValue;
    }

    @Override
    public RealmList<RealmEdition> realmGet$editions() {
        Ensighten.evaluateEvent(this, "realmGet$editions", null);
        return editions;
    }

    /**
     * This is the unmanaged write path. For example, setId(42) lands here and sets the field to
     * 42. On a managed proxy the override writes the column instead.
     */
    @Override
    public void realmSet$id(long id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$parentId(Long parentId) {
        Ensighten.evaluateEvent(this, "realmSet$parentId", new Object[] {parentId});
        this.parentId = parentId;
    }

    @Override
    public void realmSet$name(String name) {
        Ensighten.evaluateEvent(this, "realmSet$name", new Object[] {name});
        this.name = name;
    }

    @Override
    public void realmSet$sort(int sort) {
        Ensighten.evaluateEvent(this, "realmSet$sort", new Object[] {sort});
        this.sort = sort;
    }

    @Override
    public void realmSet$isHighlighted(boolean isHighlighted) {
        Ensighten.evaluateEvent(this, "realmSet$isHighlighted", new Object[] {isHighlighted});
        this.isHighlighted = isHighlighted;
    }

    @Override
    public void realmSet$isTrialIssue(boolean isTrialIssue) {
        Ensighten.evaluateEvent(this, "realmSet$isTrialIssue", new Object[] {isTrialIssue});
        this.isTrialIssue = isTrialIssue;
    }

    @Override
    public void realmSet$isUserSubscribed(boolean isUserSubscribed) {
        Ensighten.evaluateEvent(this, "realmSet$isUserSubscribed", new Object[] {isUserSubscribed});
        this.isUserSubscribed = isUserSubscribed;
    }

    @Override
    public void realmSet$isVirtual(boolean isVirtual) {
        Ensighten.evaluateEvent(this, "realmSet$isVirtual", new Object[] {isVirtual});
        this.isVirtual = isVirtual;
    }

    @Override
    public void realmSet$lastUpdated(long lastUpdated) {
        Ensighten.evaluateEvent(this, "realmSet$lastUpdated", new Object[] {lastUpdated});
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void realmSet$publicationIntervalValue(String publicationIntervalValue) {
        Ensighten.evaluateEvent(this, "realmSet$publicationIntervalValue", new Object[] {publicationIntervalValue});
        this.publicationIntervalValue = publicationIntervalValue;
    }

    /**
     * This is the last of the realm$ setters. Each one records the call with
     * Ensighten.evaluateEvent before the assignment, so the hook sees the new value before the
     * field changes.
     */
    @Override
    public void realmSet$editions(RealmList<RealmEdition> editions) {
        Ensighten.evaluateEvent(this, "realmSet$editions", new Object[] {editions});
        this.editions = editions;
    }
}
