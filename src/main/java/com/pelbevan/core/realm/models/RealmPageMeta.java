/*
 * Holds one stored page of an edition: its ids, original size, page number, department and type,
 * plus two owned lists, the article boxes and the page's files. Accessors report to
 * Ensighten.evaluateEvent and then go through realmGet$/realmSet$, which a Realm proxy subclass
 * can override to serve a managed row. On a plain instance, they read and write the fields.
 * Deleting a page through deleteFromRealmCascade first deletes every box and file it owns, via
 * RealmUtil, and only then the page itself.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmPageMetaRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one page of an edition: its size, department, article boxes and files.
 */
public class RealmPageMeta extends RealmObject implements RealmDeletable, RealmPageMetaRealmProxyInterface {

    private long pageDocId;
    /**
     * Primary key: RealmRepository.createOrUpdate overwrites the stored page with the same id
     * instead of adding a second one.
     */
    @PrimaryKey
    private String id;
    /**
     * Refers to the edition by id only, not as a Realm link.
     */
    private long editionId;
    /**
     * Size of the page as delivered, kept as doubles; the files in RealmPageDocURL carry their own
     * int width and height.
     */
    private double originalPageWidth;
    private double originalPageHeight;
    private int pageNumber;
    private String department;
    /**
     * Owned by this page: deleteFromRealmCascade deletes every box in it, so a box listed by two
     * pages would disappear from both when either page is deleted.
     */
    private RealmList<RealmPageBox> boxes;
    /**
     * Owned the same way. RealmUtil.getRealmPageDocUrl walks this list and returns the first file
     * whose key text matches.
     */
    private RealmList<RealmPageDocURL> pageDocURLs;
    private String type;

    public long getPageDocId() {
        Ensighten.evaluateEvent(this, "getPageDocId", null);
        return realmGet$pageDocId();
    }

    public void setPageDocId(long pageDocId) {
        Ensighten.evaluateEvent(this, "setPageDocId", new Object[] {pageDocId});
        realmSet$pageDocId(pageDocId);
    }

    public String getId() {
        Ensighten.evaluateEvent(this, "getId", null);
        return realmGet$id();
    }

    public void setId(String id) {
        Ensighten.evaluateEvent(this, "setId", new Object[] {id});
        realmSet$id(id);
    }

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return realmGet$editionId();
    }

    public void setEditionId(long editionId) {
        Ensighten.evaluateEvent(this, "setEditionId", new Object[] {editionId});
        realmSet$editionId(editionId);
    }

    public double getOriginalPageWidth() {
        Ensighten.evaluateEvent(this, "getOriginalPageWidth", null);
        return realmGet$originalPageWidth();
    }

    public void setOriginalPageWidth(double originalPageWidth) {
        Ensighten.evaluateEvent(this, "setOriginalPageWidth", new Object[] {originalPageWidth});
        realmSet$originalPageWidth(originalPageWidth);
    }

    public double getOriginalPageHeight() {
        Ensighten.evaluateEvent(this, "getOriginalPageHeight", null);
        return realmGet$originalPageHeight();
    }

    public void setOriginalPageHeight(double originalPageHeight) {
        Ensighten.evaluateEvent(this, "setOriginalPageHeight", new Object[] {originalPageHeight});
        realmSet$originalPageHeight(originalPageHeight);
    }

    public int getPageNumber() {
        Ensighten.evaluateEvent(this, "getPageNumber", null);
        return realmGet$pageNumber();
    }

    public void setPageNumber(int pageNumber) {
        Ensighten.evaluateEvent(this, "setPageNumber", new Object[] {pageNumber});
        realmSet$pageNumber(pageNumber);
    }

    public String getDepartment() {
        Ensighten.evaluateEvent(this, "getDepartment", null);
        return realmGet$department();
    }

    public void setDepartment(String department) {
        Ensighten.evaluateEvent(this, "setDepartment", new Object[] {department});
        realmSet$department(department);
    }

    /**
     * On a managed page this is the stored list itself, so adding or removing boxes changes the
     * database and must happen inside a write transaction such as
     * RealmRepository.executeTransaction.
     */
    public RealmList<RealmPageBox> getBoxes() {
        Ensighten.evaluateEvent(this, "getBoxes", null);
        return realmGet$boxes();
    }

    /**
     * On a plain instance this just replaces the field; the boxes in the old list are not deleted
     * here.
     */
    public void setBoxes(RealmList<RealmPageBox> boxes) {
        Ensighten.evaluateEvent(this, "setBoxes", new Object[] {boxes});
        realmSet$boxes(boxes);
    }

    /**
     * Same rule as getBoxes: on a managed page, changes to this list are stored changes.
     */
    public RealmList<RealmPageDocURL> getPageDocURLs() {
        Ensighten.evaluateEvent(this, "getPageDocURLs", null);
        return realmGet$pageDocURLs();
    }

    public void setPageDocURLs(RealmList<RealmPageDocURL> pageDocURLs) {
        Ensighten.evaluateEvent(this, "setPageDocURLs", new Object[] {pageDocURLs});
        realmSet$pageDocURLs(pageDocURLs);
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Ensighten.evaluateEvent(this, "setType", new Object[] {type});
        realmSet$type(type);
    }

    /**
     * A Realm proxy gets its object context injected here; a page made with new stays unmanaged
     * until it is stored.
     */
    public RealmPageMeta() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // An unmanaged page, such as a copy from RealmRepository.queryFirst, has nothing stored,
        // so the whole cascade is skipped for it.
        if (isManaged()) {
            // Children go first: once the page row is deleted its lists can no longer be read, and
            // the boxes and files would stay stored with nothing pointing to them.
            RealmUtil.deleteRealmElementsFromListCascade(realmGet$boxes());
            // Each file's own cascade deletes only itself, since RealmPageDocURL owns nothing
            // further.
            RealmUtil.deleteRealmElementsFromListCascade(realmGet$pageDocURLs());
            deleteFromRealm();
        }
    }

    @Override
    public long realmGet$pageDocId() {
        Ensighten.evaluateEvent(this, "realmGet$pageDocId", null);
        return pageDocId;
    }

    @Override
    public String realmGet$id() {
        Ensighten.evaluateEvent(this, "realmGet$id", null);
        return id;
    }

    @Override
    public long realmGet$editionId() {
        Ensighten.evaluateEvent(this, "realmGet$editionId", null);
        return editionId;
    }

    @Override
    public double realmGet$originalPageWidth() {
        Ensighten.evaluateEvent(this, "realmGet$originalPageWidth", null);
        return originalPageWidth;
    }

    @Override
    public double realmGet$originalPageHeight() {
        Ensighten.evaluateEvent(this, "realmGet$originalPageHeight", null);
        return originalPageHeight;
    }

    @Override
    public int realmGet$pageNumber() {
        Ensighten.evaluateEvent(this, "realmGet$pageNumber", null);
        return pageNumber;
    }

    @Override
    public String realmGet$department() {
        Ensighten.evaluateEvent(this, "realmGet$department", null);
        return department;
    }

    /**
     * The base getters return the fields directly. A Realm proxy subclass overrides them, which is
     * why the public accessors call these rather than the fields.
     */
    @Override
    public RealmList<RealmPageBox> realmGet$boxes() {
        Ensighten.evaluateEvent(this, "realmGet$boxes", null);
        return boxes;
    }

    @Override
    public RealmList<RealmPageDocURL> realmGet$pageDocURLs() {
        Ensighten.evaluateEvent(this, "realmGet$pageDocURLs", null);
        return pageDocURLs;
    }

    @Override
    public String realmGet$type() {
        Ensighten.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public void realmSet$pageDocId(long pageDocId) {
        Ensighten.evaluateEvent(this, "realmSet$pageDocId", new Object[] {pageDocId});
        this.pageDocId = pageDocId;
    }

    @Override
    public void realmSet$id(String id) {
        Ensighten.evaluateEvent(this, "realmSet$id", new Object[] {id});
        this.id = id;
    }

    @Override
    public void realmSet$editionId(long editionId) {
        Ensighten.evaluateEvent(this, "realmSet$editionId", new Object[] {editionId});
        this.editionId = editionId;
    }

    @Override
    public void realmSet$originalPageWidth(double originalPageWidth) {
        Ensighten.evaluateEvent(this, "realmSet$originalPageWidth", new Object[] {originalPageWidth});
        this.originalPageWidth = originalPageWidth;
    }

    @Override
    public void realmSet$originalPageHeight(double originalPageHeight) {
        Ensighten.evaluateEvent(this, "realmSet$originalPageHeight", new Object[] {originalPageHeight});
        this.originalPageHeight = originalPageHeight;
    }

    @Override
    public void realmSet$pageNumber(int pageNumber) {
        Ensighten.evaluateEvent(this, "realmSet$pageNumber", new Object[] {pageNumber});
        this.pageNumber = pageNumber;
    }

    @Override
    public void realmSet$department(String department) {
        Ensighten.evaluateEvent(this, "realmSet$department", new Object[] {department});
        this.department = department;
    }

    /**
     * Stores the reference as given, without copying, so the caller's list and this page share it.
     */
    @Override
    public void realmSet$boxes(RealmList<RealmPageBox> boxes) {
        Ensighten.evaluateEvent(this, "realmSet$boxes", new Object[] {boxes});
        this.boxes = boxes;
    }

    @Override
    public void realmSet$pageDocURLs(RealmList<RealmPageDocURL> pageDocURLs) {
        Ensighten.evaluateEvent(this, "realmSet$pageDocURLs", new Object[] {pageDocURLs});
        this.pageDocURLs = pageDocURLs;
    }

    @Override
    public void realmSet$type(String type) {
        Ensighten.evaluateEvent(this, "realmSet$type", new Object[] {type});
        this.type = type;
    }
}
