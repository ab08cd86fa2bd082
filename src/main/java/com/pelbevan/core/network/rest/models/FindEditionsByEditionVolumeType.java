/*
 * Writes ByEditionVolume queries inline, one element per entry. The same list reference is also
 * kept in the unannotated base field.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FindEditionsByEditionVolumeType extends FindEditions {

    @ElementList(inline = true)
    private List<ByEditionVolume> byEditionVolumes;

    public FindEditionsByEditionVolumeType(List<ByEditionVolume> byEditionVolumes) {
        super(byEditionVolumes);
        this.byEditionVolumes = byEditionVolumes;
    }
}
