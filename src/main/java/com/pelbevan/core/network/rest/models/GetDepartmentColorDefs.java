/*
 * Asks for the department colour definitions of one edition volume on one date. The volume id
 * passes AssertUtil.idType before either field is set, and editionDate is sent as given.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetDepartmentColorDefs {

    @Attribute(name = "editionDate")
    private String editionDate;

    @Attribute(name = "editionVolumeId")
    private long editionVolumeId;

    public GetDepartmentColorDefs(String editionDate, long editionVolumeId) {
        AssertUtil.idType(editionVolumeId);
        this.editionDate = editionDate;
        this.editionVolumeId = editionVolumeId;
    }
}
