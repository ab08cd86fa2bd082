/*
 * Exposes three search calls to JavaScript and forwards each one, with the caller's promise, to
 * SearchService, which settles the promise after its server request. Search text passes through
 * untouched. Only ids are checked here, and a bad id rejects the promise before any request is
 * made. Results from search and searchInEdition carry string ids, which getSearchResultEntities
 * parses back to longs.
 */
package com.pelbevan.core.react_modules.search;

import com.ensighten.Ensighten;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.search.service.SearchService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * React Native module for searching the articles of all editions or of one edition.
 */
public class SearchModule extends ReactContextBaseJavaModule {

    /**
     * Assigned directly by SearchModule_MembersInjector while the constructor runs.
     */
    @Inject
    public SearchService searchService;

    public SearchModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @ReactMethod
    public void search(String searchText, Promise promise) {
        Ensighten.evaluateEvent(this, "search", new Object[]{searchText, promise});
        // searchText goes through unchecked, including null or empty; any rejection comes from the
        // service.
        searchService.search(searchText, promise);
    }

    @ReactMethod
    public void searchInEdition(String editionId, String searchText, Promise promise) {
        Ensighten.evaluateEvent(this, "searchInEdition", new Object[]{editionId, searchText, promise});
        long id;
        try {
            id = ReactModulesUtils.validateEditionId(editionId);
        } catch (InvalidReactParameterException e) {
            // Rejects with the exception's own code, message and cause, then returns before the
            // service is called.
            promise.reject(e.getErrorCode().getErrorCodeValue(), e.getMessage(), e.getCause());
            return;
        }
        searchService.searchInEdition(id, searchText, promise);
    }

    /**
     * Takes the ids of search results as search and searchInEdition give them.
     */
    @ReactMethod
    public void getSearchResultEntities(ReadableArray searchResultIds, Promise promise) {
        Ensighten.evaluateEvent(this, "getSearchResultEntities", new Object[]{searchResultIds, promise});
        List<Long> ids = new ArrayList<>();
        try {
            // Every element must be a string holding a decimal long. For ["12", "x"] the second
            // parse fails and the whole call is rejected, so no partial list is sent.
            for (int i = 0; i < searchResultIds.size(); i++) {
                ids.add(Long.parseLong(searchResultIds.getString(i)));
            }
        } catch (NumberFormatException e) {
            promise.reject(ErrorCode.INVALID_PARAMETER.getErrorCodeValue(), "Invalid search result id", e);
            return;
        }
        // An empty array still reaches the service, as an empty list.
        searchService.getSearchResultEntities(ids, promise);
    }

    @Override
    public String getName() {
        Ensighten.evaluateEvent(this, "getName", null);
        return "EPPSearchModule";
    }
}
