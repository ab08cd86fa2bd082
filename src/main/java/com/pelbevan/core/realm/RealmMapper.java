/*
 * Copies REST edition and edition def objects into newly created, unmanaged Realm objects that are
 * ready to be stored. The edition mapping copies scalar fields, then builds fresh RealmLists of
 * inlay editions and store products from the REST lists. The edition def mapping copies its fields
 * and starts with an empty editions list. Every call creates new objects and keeps no state
 * between calls.
 */
package com.pelbevan.core.realm;

import com.pelbevan.core.network.rest.models.Edition;
import com.pelbevan.core.network.rest.models.EditionDef;
import com.pelbevan.core.network.rest.models.InlayEditionDef;
import com.pelbevan.core.network.rest.models.StoreProduct;
import com.pelbevan.core.realm.models.ExtraEditionFileData;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmInlayEdition;
import com.pelbevan.core.realm.models.RealmStoreProduct;

import io.realm.RealmList;

/**
 * Maps the REST models to new, unmanaged Realm models.
 */
public final class RealmMapper {

    /**
     * Only static mapping methods; the class is never instantiated.
     */
    private RealmMapper() {
    }

    /**
     * The edition starts not downloaded, with an empty ExtraEditionFileData that the downloads fill
     * in later.
     */
    public static RealmEdition from(Edition edition) {
        // Download status, progress, time stamps, thumbnail and page metadata are not copied.
        // Status comes from the RealmEdition constructor's NONE, and the other fields keep their
        // defaults (null for the thumbnail, time stamp and page list).
        RealmEdition realmEdition = new RealmEdition();
        realmEdition.setEditionId(edition.getEditionId());
        realmEdition.setEditionDefId(edition.getEditionDefId());
        realmEdition.setPageCount(edition.getPageCount());
        realmEdition.setPublicationDate(edition.getPublicationDate());
        realmEdition.setValidFrom(edition.getValidFrom());
        realmEdition.setValidTo(edition.getValidTo());
        realmEdition.setEditionVolume(edition.getEditionVolume());
        realmEdition.setEditionNumber(edition.getEditionNumber());
        realmEdition.setType(edition.getType());
        realmEdition.setSocialAdText(edition.getSocialAdText());
        realmEdition.setSubscribed(edition.isSubscribed());
        // Because this is never null for a mapped edition,
        // RealmToStoreFrontMapper.getEditionFilePaths takes its branch that reads the extra paths,
        // which stay null until they are set.
        realmEdition.setExtraEditionFileData(new ExtraEditionFileData());

        // Both lists are always set, and are empty when the REST list is null or empty, so readers
        // of a mapped edition see an empty list rather than null.
        RealmList<RealmInlayEdition> inlayEditions = new RealmList<>();
        if (edition.getInlayEditionDefs() != null) {
            for (InlayEditionDef inlayEditionDef : edition.getInlayEditionDefs()) {
                RealmInlayEdition inlayEdition = new RealmInlayEdition();
                inlayEdition.setEditionId(inlayEditionDef.getEditionId());
                inlayEdition.setEditionDefId(inlayEditionDef.getEditionDefId());
                inlayEdition.setName(inlayEditionDef.getName());
                inlayEdition.setPublicationDate(inlayEditionDef.getPublicationDate());
                inlayEdition.setType(inlayEditionDef.getType());
                // Each inlay edition is a new object, so mapping the same REST edition twice
                // yields two separate sets of inlay objects.
                inlayEditions.add(inlayEdition);
            }
        }
        realmEdition.setInlayEditions(inlayEditions);

        RealmList<RealmStoreProduct> storeProducts = new RealmList<>();
        if (edition.getStoreProducts() != null) {
            for (StoreProduct storeProduct : edition.getStoreProducts()) {
                RealmStoreProduct realmStoreProduct = new RealmStoreProduct();
                realmStoreProduct.setProductId(storeProduct.getProductId());
                realmStoreProduct.setStoreName(storeProduct.getStoreName());
                realmStoreProduct.setPrice(storeProduct.getPrice());
                storeProducts.add(realmStoreProduct);
            }
        }
        realmEdition.setStoreProducts(storeProducts);
        return realmEdition;
    }

    public static RealmEditionDef from(EditionDef editionDef) {
        RealmEditionDef realmEditionDef = new RealmEditionDef();
        realmEditionDef.setId(editionDef.getId());
        realmEditionDef.setParentId(editionDef.getParentId());
        realmEditionDef.setName(editionDef.getName());
        realmEditionDef.setSort(editionDef.getSort());
        realmEditionDef.setHighlighted(editionDef.isHighlighted());
        // The REST isTrial flag is stored as trialIssue, and getSubscribed (not an is-getter)
        // feeds userSubscribed.
        realmEditionDef.setTrialIssue(editionDef.isTrial());
        realmEditionDef.setUserSubscribed(editionDef.getSubscribed());
        realmEditionDef.setVirtual(editionDef.isVirtual());
        realmEditionDef.setPublicationIntervalValue(editionDef.getPublicationInterval());
        // Starts with an empty editions list rather than copying any editions from the REST def.
        realmEditionDef.setEditions(new RealmList<>());
        return realmEditionDef;
    }
}
