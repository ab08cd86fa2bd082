/*
 * Sends three kinds of request through EPaperRestService and bridges each callback to a React
 * promise. search and searchInEdition share one callback factory, which maps result lists.
 * getSearchResultEntities has its own mapping, for full entities that include article text.
 * Numeric ids leave as decimal strings because a long above 2^53 loses precision as a JavaScript
 * number, and getSearchResultEntities later receives those same strings back from the module.
 * Errors from the REST layer pass through with their ErrorCode value, message and cause, and no
 * retry or caching happens here.
 */
package com.pelbevan.core.react_modules.search.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;
import com.pelbevan.core.network.rest.models.Search;
import com.pelbevan.core.network.rest.models.SearchInEdition;
import com.pelbevan.core.network.rest.models.SearchResult;
import com.pelbevan.core.network.rest.models.SearchResultEntity;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

import javax.inject.Inject;

/**
 * Searches the articles on the server. Each promise resolves with an array of results, ids as
 * strings, or rejects with the error code of the request.
 */
public class SearchService {

    /**
     * The only dependency; every request goes through it.
     */
    private EPaperRestService ePaperRestService;

    @Inject
    public SearchService(EPaperRestService ePaperRestService) {
        this.ePaperRestService = ePaperRestService;
    }

    public void search(String searchText, final Promise promise) {
        Ensighten.evaluateEvent(this, "search", new Object[]{searchText, promise});
        // searchText is wrapped as given, with no local check.
        ePaperRestService.search(new Search(searchText), createSearchResultCallback(promise));
    }

    public void searchInEdition(long editionId, String searchText, final Promise promise) {
        Ensighten.evaluateEvent(this, "searchInEdition", new Object[]{editionId, searchText, promise});
        SearchInEdition searchInEdition;
        try {
            // If this constructor throws IllegalArgumentException, the promise is rejected as
            // INVALID_PARAMETER with the exception's message, and no request is sent.
            searchInEdition = new SearchInEdition(editionId, searchText);
        } catch (IllegalArgumentException e) {
            promise.reject(ErrorCode.INVALID_PARAMETER.getErrorCodeValue(), e.getMessage(), e);
            return;
        }
        ePaperRestService.searchInEdition(searchInEdition, createSearchResultCallback(promise));
    }

    public void getSearchResultEntities(List<Long> searchResultIds, final Promise promise) {
        Ensighten.evaluateEvent(this, "getSearchResultEntities", new Object[]{searchResultIds, promise});
        ePaperRestService.getSearchResultEntities(new GetSearchResultEntities(searchResultIds),
                new EPaperRestCallback<SearchResultEntitiesWithPageDocsResponse>() {
                    @Override
                    public void success(SearchResultEntitiesWithPageDocsResponse response) {
                        WritableArray entities = Arguments.createArray();
                        // Each entity becomes one map, in the response's order. Ids go out as
                        // strings: 9007199254740993 stays exact as a string but would not as a
                        // JavaScript number. pageNumber is an int and stays a number.
                        for (SearchResultEntity entity : response.getSearchResultEntities()) {
                            WritableMap map = Arguments.createMap();
                            map.putString("id", Long.toString(entity.getId()));
                            map.putString("editionId", Long.toString(entity.getEditionId()));
                            map.putInt("pageNumber", entity.getPageNumber());
                            map.putString("articleId", Long.toString(entity.getArticleId()));
                            map.putString("title", entity.getTitle());
                            map.putString("text", entity.getText());
                            entities.pushMap(map);
                        }
                        // An empty entity list resolves with an empty array, not a rejection.
                        promise.resolve(entities);
                    }

                    @Override
                    public void error(ErrorCode errorCode, String message, Throwable error) {
                        // Rejects with the REST layer's code value, message and cause unchanged.
                        promise.reject(errorCode.getErrorCodeValue(), message, error);
                    }
                });
    }

    /**
     * Built per call so each callback holds on to its own promise, and search and searchInEdition
     * map their results identically.
     */
    private EPaperRestCallback<SearchResultResponse> createSearchResultCallback(final Promise promise) {
        Ensighten.evaluateEvent(this, "createSearchResultCallback", new Object[]{promise});
        return new EPaperRestCallback<SearchResultResponse>() {
            @Override
            public void success(SearchResultResponse response) {
                WritableArray results = Arguments.createArray();
                // Unlike entities, results carry editionDefId and publicationDate but no text.
                // publicationDate passes through as the server's string.
                for (SearchResult result : response.getSearchResults()) {
                    WritableMap map = Arguments.createMap();
                    map.putString("id", Long.toString(result.getId()));
                    map.putString("editionId", Long.toString(result.getEditionId()));
                    map.putString("editionDefId", Long.toString(result.getEditionDefId()));
                    map.putString("publicationDate", result.getPublicationDate());
                    map.putInt("pageNumber", result.getPageNumber());
                    map.putString("articleId", Long.toString(result.getArticleId()));
                    map.putString("title", result.getTitle());
                    results.pushMap(map);
                }
                // An empty result list resolves with an empty array.
                promise.resolve(results);
            }

            @Override
            public void error(ErrorCode errorCode, String message, Throwable error) {
                promise.reject(errorCode.getErrorCodeValue(), message, error);
            }
        };
    }
}
