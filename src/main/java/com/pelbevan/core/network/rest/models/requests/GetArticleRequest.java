/*
 * Envelope that lists GetArticle payloads inline under epaperRequest. GetArticle has no fields, so
 * each entry is an empty element and only the number of entries varies.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.models.GetArticle;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class GetArticleRequest extends BaseEpaperRequest {

    @ElementList(inline = true)
    private List<GetArticle> getArticles;

    public void setGetArticles(List<GetArticle> getArticles) {
        Ensighten.evaluateEvent(this, "setGetArticles", new Object[]{getArticles});
        this.getArticles = getArticles;
    }
}
