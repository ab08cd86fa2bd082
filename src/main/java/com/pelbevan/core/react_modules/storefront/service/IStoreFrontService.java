/*
 * Declares the storefront operations that fetch edition definitions and editions, download, update
 * and cancel editions, and delete all user data. Every method returns void and reports its outcome
 * later through the listener it is given, so a caller wraps its promise or callback in a listener
 * for each call. The React context is the only state passed in separately from the per-call
 * arguments.
 */
package com.pelbevan.core.react_modules.storefront.service;

import com.pelbevan.core.react_modules.storefront.service.listener.IDeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.facebook.react.bridge.ReactContext;

/**
 * Edition definitions, editions and their downloads; results arrive through the listeners.
 */
public interface IStoreFrontService {

    void setReactContext(ReactContext reactContext);

    /**
     * Every fetch method takes the refresh flag except getEdition, which also takes no token.
     */
    void getSubscribedEditionDefs(String token, boolean refresh, IEditionDefListener listener);

    void getNotSubscribedEditionDefs(String token, boolean refresh, IEditionDefListener listener);

    void getAllEditionDefs(String token, boolean refresh, IEditionDefListener listener);

    void getEditions(String token, long editionDefId, boolean refresh, IEditionListener listener);

    void getEdition(long editionDefId, long editionId, IEditionListener listener);

    /**
     * The argument order is editionId then editionDefId here, in updateEdition and in
     * cancelDownload, which is the reverse of getEdition; two swapped longs still compile.
     */
    void downloadEdition(long editionId, long editionDefId, String token, boolean preview, IDownloadListener listener);

    void updateEdition(long editionId, long editionDefId, String token, IDownloadListener listener);

    /**
     * Cancellation reports through its own listener type, not through the IDownloadListener of the
     * download being cancelled.
     */
    void cancelDownload(long editionId, long editionDefId, String token, IDownloadCancelledListener listener);

    void deleteAllUserData(IDeleteUserDataListener listener);
}
