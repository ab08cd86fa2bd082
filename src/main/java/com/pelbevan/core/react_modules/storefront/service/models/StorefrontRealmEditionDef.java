/*
 * Pairs an edition definition with an optional cover and is built through its Builder. The
 * builder's constructor requires the definition, while the cover is set afterwards or left null.
 * Instances get their values only from the builder, and the class has no setters.
 */
package com.pelbevan.core.react_modules.storefront.service.models;

import com.pelbevan.core.realm.models.RealmEditionDef;
import com.pelbevan.core.realm.models.RealmThumbnail;

/**
 * An edition definition with its cover, which may be null.
 */
public class StorefrontRealmEditionDef {
    private RealmEditionDef realmEditionDef;
    private RealmThumbnail realmThumbnail;

    /**
     * Copies the builder's values at build time, so later changes to the builder do not affect an
     * instance already built.
     */
    private StorefrontRealmEditionDef(Builder builder) {
        this.realmEditionDef = builder.realmEditionDef;
        this.realmThumbnail = builder.realmThumbnail;
    }

    public RealmEditionDef getRealmEditionDef() {
        return realmEditionDef;
    }

    public RealmThumbnail getRealmThumbnail() {
        return realmThumbnail;
    }

    public static class Builder {
        private RealmEditionDef realmEditionDef;
        private RealmThumbnail realmThumbnail;

        public Builder(RealmEditionDef realmEditionDef) {
            this.realmEditionDef = realmEditionDef;
        }

        /**
         * Returns the builder itself so the call can be chained before build.
         */
        public Builder setRealmThumbnail(RealmThumbnail realmThumbnail) {
            this.realmThumbnail = realmThumbnail;
            return this;
        }

        public StorefrontRealmEditionDef build() {
            return new StorefrontRealmEditionDef(this);
        }
    }
}
