package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class ByEditionVolume {

    /**
     * id of the epaper edition
     */
    @Attribute(name = "editionDefId")
    private long editionDefId;

    /**
     * volume of the edition
     */
    @Attribute(name = "editionVolume")
    private int editionVolume;

    /**
     * to set maximum number of hits for this request
     * default is 1000
     */
    @Attribute(name = "maxHits")
    private int maxHits = 1000;

    /**
     * Only editionDefId is checked, before any field is set; editionVolume is stored as given.
     */
    public ByEditionVolume(long editionDefId, int editionVolume) {
        AssertUtil.idType( editionDefId);
        this.editionDefId = editionDefId;
        this.editionVolume = editionVolume;
    }

    /**
     * Delegates first, so a bad id fails before maxHits is checked; the 1000 default survives only
     * in the two-argument form.
     */
    public ByEditionVolume(long editionDefId, int editionVolume, int maxHits) {
        this(editionDefId, editionVolume);
        AssertUtil.maxHitType( maxHits);
        this.maxHits = maxHits;
    }
}
