/*
 * Realm model for one edition, keyed by editionId. It holds metadata copied from the REST edition
 * by RealmMapper, download status and progress, two time stamps that RealmToStoreFrontMapper
 * compares, a thumbnail, extra file paths, and lists of store products, inlay editions and page
 * metadata. Every public accessor passes its name and arguments to Ensighten.evaluateEvent and
 * delegates to a realmGet$ or realmSet$ method that reads or writes the matching field. The
 * download status is stored as a string, converted through EditionDownloadedStatus on the way in
 * and out, and starts at NONE. deleteFromRealmCascade removes the linked objects before the
 * edition itself.
 */
package com.pelbevan.core.realm.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.realm.models.enums.EditionDownloadedStatus;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmEditionRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one edition: its dates, flags, download state, thumbnail, page metadata and
 * supplements.
 */
public class RealmEdition extends RealmObject implements RealmDeletable, RealmEditionRealmProxyInterface {

    /**
     * Primary key, so there is one stored edition per id. RealmToStoreFrontMapper sends it as a
     * decimal string.
     */
    @PrimaryKey
    private long editionId;
    /**
     * Id of an edition def, kept as a number rather than as a Realm link.
     */
    private long editionDefId;
    /**
     * Sets the length of the pagePaths list built by RealmToStoreFrontMapper, which drops page
     * metadata numbered above it.
     */
    private int pageCount;
    private String validFrom;
    private String validTo;
    private RealmThumbnail realmThumbnail;
    private String publicationDate;
    /**
     * Boxed so it can be null. RealmToStoreFrontMapper divides it by 1000 before comparing it with
     * updatedTimeStamp, and reports no update while it is null.
     */
    private Long timeStamp;
    private boolean isSupplement;
    /**
     * Kept as a double but sent onward truncated to an int.
     */
    private double downloadProgress;
    /**
     * String form of EditionDownloadedStatus, written by setDownloadStatus or the constructor.
     */
    private String downloadStatusValue;
    /**
     * RealmMapper always sets an empty instance. A null value is still handled both by the cascade
     * delete and by getEditionFilePaths.
     */
    private ExtraEditionFileData extraEditionFileData;
    /**
     * Primitive, so it defaults to 0. With 0, the update flag is false for any non-negative time
     * stamp, since 0 > timeStamp / 1000 never holds.
     */
    private long updatedTimeStamp;
    private String socialAdText;
    private String editionVolume;
    private int editionNumber;
    private String type;
    private boolean isMain;
    /**
     * The three lists belong to this edition: deleteFromRealmCascade deletes their elements along
     * with it.
     */
    private RealmList<RealmStoreProduct> storeProducts;
    private RealmList<RealmInlayEdition> inlayEditions;
    private boolean isSubscribed;
    private RealmList<RealmPageMeta> pagesMeta;

    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return realmGet$editionId();
    }

    public void setEditionId(long editionId) {
        Ensighten.evaluateEvent(this, "setEditionId", new Object[] {editionId});
        realmSet$editionId(editionId);
    }

    public long getEditionDefId() {
        Ensighten.evaluateEvent(this, "getEditionDefId", null);
        return realmGet$editionDefId();
    }

    public void setEditionDefId(long editionDefId) {
        Ensighten.evaluateEvent(this, "setEditionDefId", new Object[] {editionDefId});
        realmSet$editionDefId(editionDefId);
    }

    public int getPageCount() {
        Ensighten.evaluateEvent(this, "getPageCount", null);
        return realmGet$pageCount();
    }

    public void setPageCount(int pageCount) {
        Ensighten.evaluateEvent(this, "setPageCount", new Object[] {pageCount});
        realmSet$pageCount(pageCount);
    }

    public String getValidFrom() {
        Ensighten.evaluateEvent(this, "getValidFrom", null);
        return realmGet$validFrom();
    }

    public void setValidFrom(String validFrom) {
        Ensighten.evaluateEvent(this, "setValidFrom", new Object[] {validFrom});
        realmSet$validFrom(validFrom);
    }

    public String getValidTo() {
        Ensighten.evaluateEvent(this, "getValidTo", null);
        return realmGet$validTo();
    }

    public void setValidTo(String validTo) {
        Ensighten.evaluateEvent(this, "setValidTo", new Object[] {validTo});
        realmSet$validTo(validTo);
    }

    /**
     * A null thumbnail makes RealmToStoreFrontMapper send a null image.
     */
    public RealmThumbnail getRealmThumbnail() {
        Ensighten.evaluateEvent(this, "getRealmThumbnail", null);
        return realmGet$realmThumbnail();
    }

    public void setRealmThumbnail(RealmThumbnail realmThumbnail) {
        Ensighten.evaluateEvent(this, "setRealmThumbnail", new Object[] {realmThumbnail});
        realmSet$realmThumbnail(realmThumbnail);
    }

    public String getPublicationDate() {
        Ensighten.evaluateEvent(this, "getPublicationDate", null);
        return realmGet$publicationDate();
    }

    public void setPublicationDate(String publicationDate) {
        Ensighten.evaluateEvent(this, "setPublicationDate", new Object[] {publicationDate});
        realmSet$publicationDate(publicationDate);
    }

    /**
     * May return null, and unboxing it without a check throws NullPointerException.
     */
    public Long getTimeStamp() {
        Ensighten.evaluateEvent(this, "getTimeStamp", null);
        return realmGet$timeStamp();
    }

    public void setTimeStamp(Long timeStamp) {
        Ensighten.evaluateEvent(this, "setTimeStamp", new Object[] {timeStamp});
        realmSet$timeStamp(timeStamp);
    }

    public boolean isSupplement() {
        Ensighten.evaluateEvent(this, "isSupplement", null);
        return realmGet$isSupplement();
    }

    public void setSupplement(boolean supplement) {
        Ensighten.evaluateEvent(this, "setSupplement", new Object[] {supplement});
        realmSet$isSupplement(supplement);
    }

    public double getDownloadProgress() {
        Ensighten.evaluateEvent(this, "getDownloadProgress", null);
        return realmGet$downloadProgress();
    }

    public void setDownloadProgress(double downloadProgress) {
        Ensighten.evaluateEvent(this, "setDownloadProgress", new Object[] {downloadProgress});
        realmSet$downloadProgress(downloadProgress);
    }

    /**
     * Converts the stored string back through EditionDownloadedStatus.getDownloadStatus.
     * RealmToStoreFrontMapper then maps FULL, PARTIAL and anything else to its own statuses.
     */
    public EditionDownloadedStatus getDownloadStatus() {
        Ensighten.evaluateEvent(this, "getDownloadStatus", null);
        return EditionDownloadedStatus.getDownloadStatus(realmGet$downloadStatusValue());
    }

    /**
     * status must not be null, since its toString is called; that string form is what gets
     * persisted.
     */
    public void setDownloadStatus(EditionDownloadedStatus status) {
        Ensighten.evaluateEvent(this, "setDownloadStatus", new Object[] {status});
        realmSet$downloadStatusValue(status.toString());
    }

    public ExtraEditionFileData getExtraEditionFileData() {
        Ensighten.evaluateEvent(this, "getExtraEditionFileData", null);
        return realmGet$extraEditionFileData();
    }

    /**
     * Replacing the object only changes the link. This class deletes a linked object only in
     * deleteFromRealmCascade.
     */
    public void setExtraEditionFileData(ExtraEditionFileData extraEditionFileData) {
        Ensighten.evaluateEvent(this, "setExtraEditionFileData", new Object[] {extraEditionFileData});
        realmSet$extraEditionFileData(extraEditionFileData);
    }

    /**
     * Compared against getTimeStamp() / 1000 to decide whether an update is available.
     */
    public long getUpdatedTimeStamp() {
        Ensighten.evaluateEvent(this, "getUpdatedTimeStamp", null);
        return realmGet$updatedTimeStamp();
    }

    public void setUpdatedTimeStamp(long updatedTimeStamp) {
        Ensighten.evaluateEvent(this, "setUpdatedTimeStamp", new Object[] {updatedTimeStamp});
        realmSet$updatedTimeStamp(updatedTimeStamp);
    }

    public String getSocialAdText() {
        Ensighten.evaluateEvent(this, "getSocialAdText", null);
        return realmGet$socialAdText();
    }

    public void setSocialAdText(String socialAdText) {
        Ensighten.evaluateEvent(this, "setSocialAdText", new Object[] {socialAdText});
        realmSet$socialAdText(socialAdText);
    }

    public String getEditionVolume() {
        Ensighten.evaluateEvent(this, "getEditionVolume", null);
        return realmGet$editionVolume();
    }

    public void setEditionVolume(String editionVolume) {
        Ensighten.evaluateEvent(this, "setEditionVolume", new Object[] {editionVolume});
        realmSet$editionVolume(editionVolume);
    }

    public int getEditionNumber() {
        Ensighten.evaluateEvent(this, "getEditionNumber", null);
        return realmGet$editionNumber();
    }

    public void setEditionNumber(int editionNumber) {
        Ensighten.evaluateEvent(this, "setEditionNumber", new Object[] {editionNumber});
        realmSet$editionNumber(editionNumber);
    }

    public String getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return realmGet$type();
    }

    public void setType(String type) {
        Ensighten.evaluateEvent(this, "setType", new Object[] {type});
        realmSet$type(type);
    }

    public boolean isMain() {
        Ensighten.evaluateEvent(this, "isMain", null);
        return realmGet$isMain();
    }

    public void setMain(boolean main) {
        Ensighten.evaluateEvent(this, "setMain", new Object[] {main});
        realmSet$isMain(main);
    }

    /**
     * RealmMapper fills this from the REST store products, leaving it empty when the REST edition
     * had none.
     */
    public RealmList<RealmStoreProduct> getStoreProducts() {
        Ensighten.evaluateEvent(this, "getStoreProducts", null);
        return realmGet$storeProducts();
    }

    public void setStoreProducts(RealmList<RealmStoreProduct> storeProducts) {
        Ensighten.evaluateEvent(this, "setStoreProducts", new Object[] {storeProducts});
        realmSet$storeProducts(storeProducts);
    }

    /**
     * Filled the same way as the store products, from the REST inlay edition defs, and empty when
     * there are none.
     */
    public RealmList<RealmInlayEdition> getInlayEditions() {
        Ensighten.evaluateEvent(this, "getInlayEditions", null);
        return realmGet$inlayEditions();
    }

    public void setInlayEditions(RealmList<RealmInlayEdition> inlayEditions) {
        Ensighten.evaluateEvent(this, "setInlayEditions", new Object[] {inlayEditions});
        realmSet$inlayEditions(inlayEditions);
    }

    public boolean isSubscribed() {
        Ensighten.evaluateEvent(this, "isSubscribed", null);
        return realmGet$isSubscribed();
    }

    public void setSubscribed(boolean subscribed) {
        Ensighten.evaluateEvent(this, "setSubscribed", new Object[] {subscribed});
        realmSet$isSubscribed(subscribed);
    }

    /**
     * RealmToStoreFrontMapper.getEditionFilePaths treats a null list as no downloaded pages and no
     * article paths.
     */
    public RealmList<RealmPageMeta> getPagesMeta() {
        Ensighten.evaluateEvent(this, "getPagesMeta", null);
        return realmGet$pagesMeta();
    }

    /**
     * Nothing here deletes the elements of a replaced list; deleteFromRealmCascade is where this
     * class removes page metadata.
     */
    public void setPagesMeta(RealmList<RealmPageMeta> pagesMeta) {
        Ensighten.evaluateEvent(this, "setPagesMeta", new Object[] {pagesMeta});
        realmSet$pagesMeta(pagesMeta);
    }

    /**
     * Context injection comes first, so a proxy has its context before realmSet$ runs below.
     */
    public RealmEdition() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new edition, including those RealmMapper creates, starts with status NONE. The
        // other fields keep Java defaults (null, 0, false).
        realmSet$downloadStatusValue(EditionDownloadedStatus.NONE.toString());
    }

    @Override
    public void deleteFromRealmCascade() {
        Ensighten.evaluateEvent(this, "deleteFromRealmCascade", null);
        // An unmanaged edition is left untouched, linked objects included.
        if (isManaged()) {
            // Links are followed before deleteFromRealm, since a deleted Realm object can no
            // longer be read.
            if (realmGet$realmThumbnail() != null) {
                realmGet$realmThumbnail().deleteFromRealmCascade();
            }
            if (realmGet$extraEditionFileData() != null) {
                realmGet$extraEditionFileData().deleteFromRealmCascade();
            }
            // Store products, inlay editions and page metadata are passed to
            // RealmUtil.deleteRealmElementsFromListCascade before the edition itself is deleted.
            RealmUtil.deleteRealmElementsFromListCascade(realmGet$storeProducts());
            RealmUtil.deleteRealmElementsFromListCascade(realmGet$inlayEditions());
            RealmUtil.deleteRealmElementsFromListCascade(realmGet$pagesMeta());
            deleteFromRealm();
        }
    }

    /**
     * Field reads behind the public getters. Each one also passes its call to
     * Ensighten.evaluateEvent, so a public getter yields two such calls.
     */
    @Override
    public long realmGet$editionId() {
        Ensighten.evaluateEvent(this, "realmGet$editionId", null);
        return editionId;
    }

    @Override
    public long realmGet$editionDefId() {
        Ensighten.evaluateEvent(this, "realmGet$editionDefId", null);
        return editionDefId;
    }

    @Override
    public int realmGet$pageCount() {
        Ensighten.evaluateEvent(this, "realmGet$pageCount", null);
        return pageCount;
    }

    @Override
    public String realmGet$validFrom() {
        Ensighten.evaluateEvent(this, "realmGet$validFrom", null);
        return validFrom;
    }

    @Override
    public String realmGet$validTo() {
        Ensighten.evaluateEvent(this, "realmGet$validTo", null);
        return validTo;
    }

    @Override
    public RealmThumbnail realmGet$realmThumbnail() {
        Ensighten.evaluateEvent(this, "realmGet$realmThumbnail", null);
        return realmThumbnail;
    }

    @Override
    public String realmGet$publicationDate() {
        Ensighten.evaluateEvent(this, "realmGet$publicationDate", null);
        return publicationDate;
    }

    @Override
    public Long realmGet$timeStamp() {
        Ensighten.evaluateEvent(this, "realmGet$timeStamp", null);
        return timeStamp;
    }

    @Override
    public boolean realmGet$isSupplement() {
        Ensighten.evaluateEvent(this, "realmGet$isSupplement", null);
        return isSupplement;
    }

    @Override
    public double realmGet$downloadProgress() {
        Ensighten.evaluateEvent(this, "realmGet$downloadProgress", null);
        return downloadProgress;
    }

    /**
     * Returns the raw status string with no conversion; getDownloadStatus is the typed view.
     */
    @Override
    public String realmGet$downloadStatusValue() {
        Ensighten.evaluateEvent(this, "realmGet$downloadStatusValue", null);
        return downloadStatusValue;
    }

    @Override
    public ExtraEditionFileData realmGet$extraEditionFileData() {
        Ensighten.evaluateEvent(this, "realmGet$extraEditionFileData", null);
        return extraEditionFileData;
    }

    @Override
    public long realmGet$updatedTimeStamp() {
        Ensighten.evaluateEvent(this, "realmGet$updatedTimeStamp", null);
        return updatedTimeStamp;
    }

    @Override
    public String realmGet$socialAdText() {
        Ensighten.evaluateEvent(this, "realmGet$socialAdText", null);
        return socialAdText;
    }

    @Override
    public String realmGet$editionVolume() {
        Ensighten.evaluateEvent(this, "realmGet$editionVolume", null);
        return editionVolume;
    }

    @Override
    public int realmGet$editionNumber() {
        Ensighten.evaluateEvent(this, "realmGet$editionNumber", null);
        return editionNumber;
    }

    @Override
    public String realmGet$type() {
        Ensighten.evaluateEvent(this, "realmGet$type", null);
        return type;
    }

    @Override
    public boolean realmGet$isMain() {
        Ensighten.evaluateEvent(this, "realmGet$isMain", null);
        return isMain;
    }

    @Override
    public RealmList<RealmStoreProduct> realmGet$storeProducts() {
        Ensighten.evaluateEvent(this, "realmGet$storeProducts", null);
        return storeProducts;
    }

    @Override
    public RealmList<RealmInlayEdition> realmGet$inlayEditions() {
        Ensighten.evaluateEvent(this, "realmGet$inlayEditions", null);
        return inlayEditions;
    }

    @Override
    public boolean realmGet$isSubscribed() {
        Ensighten.evaluateEvent(this, "realmGet$isSubscribed", null);
        return isSubscribed;
    }

    @Override
    public RealmList<RealmPageMeta> realmGet$pagesMeta() {
        Ensighten.evaluateEvent(this, "realmGet$pagesMeta", null);
        return pagesMeta;
    }

    /**
     * Field writes behind the public setters; values are stored unchecked, with nulls accepted for
     * object fields.
     */
    @Override
    public void realmSet$editionId(long editionId) {
        Ensighten.evaluateEvent(this, "realmSet$editionId", new Object[] {editionId});
        this.editionId = editionId;
    }

    @Override
    public void realmSet$editionDefId(long editionDefId) {
        Ensighten.evaluateEvent(this, "realmSet$editionDefId", new Object[] {editionDefId});
        this.editionDefId = editionDefId;
    }

    @Override
    public void realmSet$pageCount(int pageCount) {
        Ensighten.evaluateEvent(this, "realmSet$pageCount", new Object[] {pageCount});
        this.pageCount = pageCount;
    }

    @Override
    public void realmSet$validFrom(String validFrom) {
        Ensighten.evaluateEvent(this, "realmSet$validFrom", new Object[] {validFrom});
        this.validFrom = validFrom;
    }

    @Override
    public void realmSet$validTo(String validTo) {
        Ensighten.evaluateEvent(this, "realmSet$validTo", new Object[] {validTo});
        this.validTo = validTo;
    }

    @Override
    public void realmSet$realmThumbnail(RealmThumbnail realmThumbnail) {
        Ensighten.evaluateEvent(this, "realmSet$realmThumbnail", new Object[] {realmThumbnail});
        this.realmThumbnail = realmThumbnail;
    }

    @Override
    public void realmSet$publicationDate(String publicationDate) {
        Ensighten.evaluateEvent(this, "realmSet$publicationDate", new Object[] {publicationDate});
        this.publicationDate = publicationDate;
    }

    @Override
    public void realmSet$timeStamp(Long timeStamp) {
        Ensighten.evaluateEvent(this, "realmSet$timeStamp", new Object[] {timeStamp});
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$isSupplement(boolean isSupplement) {
        Ensighten.evaluateEvent(this, "realmSet$isSupplement", new Object[] {isSupplement});
        this.isSupplement = isSupplement;
    }

    @Override
    public void realmSet$downloadProgress(double downloadProgress) {
        Ensighten.evaluateEvent(this, "realmSet$downloadProgress", new Object[] {downloadProgress});
        this.downloadProgress = downloadProgress;
    }

    /**
     * Any string is accepted here. setDownloadStatus and the constructor write only values
     * produced by EditionDownloadedStatus.toString.
     */
    @Override
    public void realmSet$downloadStatusValue(String downloadStatusValue) {
        Ensighten.evaluateEvent(this, "realmSet$downloadStatusValue", new Object[] {downloadStatusValue});
        this.downloadStatusValue = downloadStatusValue;
    }

    @Override
    public void realmSet$extraEditionFileData(ExtraEditionFileData extraEditionFileData) {
        Ensighten.evaluateEvent(this, "realmSet$extraEditionFileData", new Object[] {extraEditionFileData});
        this.extraEditionFileData = extraEditionFileData;
    }

    @Override
    public void realmSet$updatedTimeStamp(long updatedTimeStamp) {
        Ensighten.evaluateEvent(this, "realmSet$updatedTimeStamp", new Object[] {updatedTimeStamp});
        this.updatedTimeStamp = updatedTimeStamp;
    }

    @Override
    public void realmSet$socialAdText(String socialAdText) {
        Ensighten.evaluateEvent(this, "realmSet$socialAdText", new Object[] {socialAdText});
        this.socialAdText = socialAdText;
    }

    @Override
    public void realmSet$editionVolume(String editionVolume) {
        Ensighten.evaluateEvent(this, "realmSet$editionVolume", new Object[] {editionVolume});
        this.editionVolume = editionVolume;
    }

    @Override
    public void realmSet$editionNumber(int editionNumber) {
        Ensighten.evaluateEvent(this, "realmSet$editionNumber", new Object[] {editionNumber});
        this.editionNumber = editionNumber;
    }

    @Override
    public void realmSet$type(String type) {
        Ensighten.evaluateEvent(this, "realmSet$type", new Object[] {type});
        this.type = type;
    }

    @Override
    public void realmSet$isMain(boolean isMain) {
        Ensighten.evaluateEvent(this, "realmSet$isMain", new Object[] {isMain});
        this.isMain = isMain;
    }

    /**
     * Stores the list reference that is passed in; no copy is made here.
     */
    @Override
    public void realmSet$storeProducts(RealmList<RealmStoreProduct> storeProducts) {
        Ensighten.evaluateEvent(this, "realmSet$storeProducts", new Object[] {storeProducts});
        this.storeProducts = storeProducts;
    }

    @Override
    public void realmSet$inlayEditions(RealmList<RealmInlayEdition> inlayEditions) {
        Ensighten.evaluateEvent(this, "realmSet$inlayEditions", new Object[] {inlayEditions});
        this.inlayEditions = inlayEditions;
    }

    @Override
    public void realmSet$isSubscribed(boolean isSubscribed) {
        Ensighten.evaluateEvent(this, "realmSet$isSubscribed", new Object[] {isSubscribed});
        this.isSubscribed = isSubscribed;
    }

    @Override
    public void realmSet$pagesMeta(RealmList<RealmPageMeta> pagesMeta) {
        Ensighten.evaluateEvent(this, "realmSet$pagesMeta", new Object[] {pagesMeta});
        this.pagesMeta = pagesMeta;
    }
}
