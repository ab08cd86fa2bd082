/*
 * Declares realmGet$/realmSet$ pairs for an edition's persisted state. Scalars cover ids, page
 * count, string dates, flags, download progress and status, volume, number and type. Single links
 * reach a thumbnail and an ExtraEditionFileData, while RealmList fields hold store products, inlay
 * editions and page metadata, tying this record to the other interfaces here.
 */
package io.realm;

import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmInlayEdition;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.models.RealmStoreProduct;
import com.pelbevan.core.realm.models.RealmThumbnail;

public interface RealmEditionRealmProxyInterface {
    public long realmGet$editionId();
    public void realmSet$editionId(long value);
    public long realmGet$editionDefId();
    public void realmSet$editionDefId(long value);
    public int realmGet$pageCount();
    public void realmSet$pageCount(int value);
    /**
     * Validity bounds and the publication date are plain Strings, so any parsing or ordering of
     * them happens outside this contract.
     */
    public String realmGet$validFrom();
    public void realmSet$validFrom(String value);
    public String realmGet$validTo();
    public void realmSet$validTo(String value);
    public RealmThumbnail realmGet$realmThumbnail();
    public void realmSet$realmThumbnail(RealmThumbnail value);
    public String realmGet$publicationDate();
    public void realmSet$publicationDate(String value);
    /**
     * Boxed Long, so this timestamp may be null, unlike updatedTimeStamp below, which is a
     * primitive long.
     */
    public Long realmGet$timeStamp();
    public void realmSet$timeStamp(Long value);
    public boolean realmGet$isSupplement();
    public void realmSet$isSupplement(boolean value);
    /**
     * Download progress is a double and its status a String; neither accessor limits the range or
     * the allowed values.
     */
    public double realmGet$downloadProgress();
    public void realmSet$downloadProgress(double value);
    public String realmGet$downloadStatusValue();
    public void realmSet$downloadStatusValue(String value);
    public ExtraEditionFileData realmGet$extraEditionFileData();
    public void realmSet$extraEditionFileData(ExtraEditionFileData value);
    public long realmGet$updatedTimeStamp();
    public void realmSet$updatedTimeStamp(long value);
    public String realmGet$socialAdText();
    public void realmSet$socialAdText(String value);
    public String realmGet$editionVolume();
    public void realmSet$editionVolume(String value);
    public int realmGet$editionNumber();
    public void realmSet$editionNumber(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$isMain();
    public void realmSet$isMain(boolean value);
    /**
     * Each list accessor exchanges a whole RealmList whose element type is the model behind a
     * matching interface in this package.
     */
    public RealmList<RealmStoreProduct> realmGet$storeProducts();
    public void realmSet$storeProducts(RealmList<RealmStoreProduct> value);
    public RealmList<RealmInlayEdition> realmGet$inlayEditions();
    public void realmSet$inlayEditions(RealmList<RealmInlayEdition> value);
    public boolean realmGet$isSubscribed();
    public void realmSet$isSubscribed(boolean value);
    public RealmList<RealmPageMeta> realmGet$pagesMeta();
    public void realmSet$pagesMeta(RealmList<RealmPageMeta> value);
}
