/*
 * Bridges storefront operations from JavaScript to an injected store front service. Query methods
 * validate their string arguments with ReactModulesUtils and then pass the service a listener
 * wrapping the caller's promise, so results and validation failures both come back through that
 * promise. Download, update and cancel methods take no promise: bad arguments are only logged, and
 * progress and outcomes are pushed to JavaScript as named events through sendEvent. The service
 * receives the React context once, in the constructor, after injection.
 */
package com.pelbevan.core.react_modules.storefront;

import android.util.Log;

import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.ReactModulesUtils;
import com.pelbevan.core.react_modules.exceptions.InvalidReactParameterException;
import com.pelbevan.core.react_modules.storefront.service.IStoreFrontService;
import com.pelbevan.core.react_modules.storefront.service.listener.DeleteUserDataListener;
import com.pelbevan.core.react_modules.storefront.service.listener.EditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.EditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IDownloadListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionDefListener;
import com.pelbevan.core.react_modules.storefront.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.storefront.service.listener.download.IDownloadCancelledListener;
import com.pelbevan.core.react_modules.storefront.service.models.IReactWritable;
import com.pelbevan.core.react_modules.storefront.util.StoreFrontUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import javax.inject.Inject;

public class StoreFrontModule extends ReactContextBaseJavaModule {

    /**
     * Set by the injector during construction, and null until the inject call in the constructor
     * runs.
     */
    @Inject
    public IStoreFrontService storeFrontService;

    private static final String TAG = "StoreFrontModule";

    /**
     * Package-private, so only code in this package, such as StoreFrontPackage, can create the
     * module.
     */
    StoreFrontModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
        // Must follow inject, because storeFrontService is null until the injector sets it;
        // swapping these two lines would throw a NullPointerException.
        storeFrontService.setReactContext(this.getReactApplicationContext());
    }

    @ReactMethod
    public void getSubscribedEditionDefs(String userToken, boolean shouldSyncWithApi, Promise promise) {
        // The listener is built before validation so that a bad token rejects the same promise a
        // service result would otherwise settle.
        IEditionDefListener listener = new EditionDefListener(promise);

        String token;

        try {
            // validateToken throws InvalidReactParameterException for a bad token; its error code,
            // message and cause go to the listener, and the return keeps the service from being
            // called.
            token = ReactModulesUtils.validateToken(userToken);
        } catch (InvalidReactParameterException exception) {
            listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(), exception.getCause());
            return;
        }

        // shouldSyncWithApi is passed through untouched, and what it triggers is up to the
        // service.
        storeFrontService.getSubscribedEditionDefs(token, shouldSyncWithApi, listener);
    }

    /**
     * Same validation and error path as getSubscribedEditionDefs; only the service call differs.
     */
    @ReactMethod
    public void getNotSubscribedEditionDefs(String userToken, boolean shouldSyncWithApi, Promise promise) {
        IEditionDefListener listener = new EditionDefListener(promise);

        String token;

        try {
            token = ReactModulesUtils.validateToken(userToken);
        } catch (InvalidReactParameterException exception) {
            listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(), exception.getCause());
            return;
        }

        storeFrontService.getNotSubscribedEditionDefs(token, shouldSyncWithApi, listener);
    }

    /**
     * Differs from the two methods above only in the service method it calls.
     */
    @ReactMethod
    public void getAllEditionDefs(String userToken, boolean shouldSyncWithApi, Promise promise) {
        IEditionDefListener listener = new EditionDefListener(promise);

        String token;

        try {
            token = ReactModulesUtils.validateToken(userToken);
        } catch (InvalidReactParameterException exception) {
            listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(), exception.getCause());
            return;
        }

        storeFrontService.getAllEditionDefs(token, shouldSyncWithApi, listener);
    }

    /**
     * The definition id arrives as a string and is parsed to a long by validateEditionDefId. The
     * token is checked first, so when both arguments are invalid the promise is rejected with the
     * token error.
     */
    @ReactMethod
    public void getEditions(String userToken, String editionDefIdString, boolean shouldSyncWithApi, Promise promise) {
        IEditionListener listener = new EditionListener(promise);

        String token;
        long editionDefId;

        try {
            token = ReactModulesUtils.validateToken(userToken);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(), exception.getCause());
            return;
        }

        storeFrontService.getEditions(token, editionDefId, shouldSyncWithApi, listener);
    }

    /**
     * Needs no token: only the two ids are checked, definition id first, and they identify the one
     * edition to look up.
     */
    @ReactMethod
    public void getEdition(String editionDefIdString, String editionIdString, Promise promise) {
        IEditionListener listener = new EditionListener(promise);

        long editionDefId;
        long editionId;

        try {
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
        } catch (InvalidReactParameterException exception) {
            listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(), exception.getCause());
            return;
        }

        storeFrontService.getEdition(editionDefId, editionId, listener);
    }

    /**
     * No promise here, so invalid arguments only reach the log and JavaScript gets no reply or
     * event for them.
     */
    @ReactMethod
    public void downloadEdition(String editionIdString, String editionDefIdString, String userToken, Boolean isTrial) {
        String token;
        long editionId;
        long editionDefId;

        try {
            // Checked in order token, edition id, definition id, and the first failure skips the
            // rest.
            token = ReactModulesUtils.validateToken(userToken);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            Log.e(TAG, "downloadEdition: " + exception.getMessage(), exception);
            return;
        }

        // A fresh listener is made per call, and it sends each callback under a global event name
        // with no id in it, so JavaScript must tell editions apart by the payload.
        IDownloadListener downloadListener = createDownloadListener();
        storeFrontService.downloadEdition(editionId, editionDefId, token, isTrial, downloadListener);
    }

    /**
     * Runs the same checks and the same service call as downloadEdition, with a different log
     * prefix.
     */
    @ReactMethod
    public void downloadSupplement(String editionIdString, String editionDefIdString, String userToken, Boolean isTrial) {
        String token;
        long editionId;
        long editionDefId;

        try {
            token = ReactModulesUtils.validateToken(userToken);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            Log.e(TAG, "downloadSupplement: " + exception.getMessage(), exception);
            return;
        }

        IDownloadListener downloadListener = createDownloadListener();
        storeFrontService.downloadEdition(editionId, editionDefId, token, isTrial, downloadListener);
    }

    /**
     * Uses a one-off listener instead of createDownloadListener, so cancellation is reported under
     * an event name specific to this edition.
     */
    @ReactMethod
    public void cancelDownloadForEdition(String editionIdString, String editionDefIdString, String userToken) {
        String token;
        long editionId;
        long editionDefId;

        try {
            token = ReactModulesUtils.validateToken(userToken);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            Log.e(TAG, "cancelDownloadForEdition: " + exception.getMessage(), exception);
            return;
        }

        // The name is built from the raw argument strings, not the parsed longs: for
        // editionDefIdString "12" and editionIdString "7" it is downloadCancelled_12_7, so
        // JavaScript must listen using the exact strings it passed.
        final String eventName = "downloadCancelled" + "_" + editionDefIdString + "_" + editionIdString;
        IDownloadCancelledListener listener = new IDownloadCancelledListener() {
            @Override
            public void cancelled(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                // eventName is final so the anonymous listener can capture it.
                sendEvent(eventName, StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));
            }
        };

        storeFrontService.cancelDownload(editionId, editionDefId, token, listener);
    }

    /**
     * Has no arguments to validate, so the promise is settled only through DeleteUserDataListener.
     */
    @ReactMethod
    public void deleteAllUserData(Promise promise) {
        DeleteUserDataListener listener = new DeleteUserDataListener(promise);

        storeFrontService.deleteAllUserData(listener);
    }
    /**
     * Same argument checks and download listener as downloadEdition, but it calls updateEdition,
     * which takes no trial flag.
     */
    @ReactMethod
    public void updateEdition(String editionIdString, String editionDefIdString, String userToken) {
        String token;
        long editionId;
        long editionDefId;

        try {
            token = ReactModulesUtils.validateToken(userToken);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            Log.e(TAG, "downloadEdition: " + exception.getMessage(), exception);
            return;
        }

        IDownloadListener downloadListener = createDownloadListener();
        storeFrontService.updateEdition(editionId, editionDefId, token, downloadListener);
    }

    /**
     * Same as updateEdition apart from its log prefix; both reach storeFrontService.updateEdition.
     */
    @ReactMethod
    public void updateSupplement(String editionIdString, String editionDefIdString, String userToken) {
        String token;
        long editionId;
        long editionDefId;

        try {
            token = ReactModulesUtils.validateToken(userToken);
            editionId = ReactModulesUtils.validateEditionId(editionIdString);
            editionDefId = ReactModulesUtils.validateEditionDefId(editionDefIdString);
        } catch (InvalidReactParameterException exception) {
            Log.e(TAG, "downloadSupplement: " + exception.getMessage(), exception);
            return;
        }

        IDownloadListener downloadListener = createDownloadListener();
        storeFrontService.updateEdition(editionId, editionDefId, token, downloadListener);
    }

    /**
     * Maps each of the five download callbacks to a fixed event name: failed to downloadFailed,
     * finished to downloadFinished, progressUpdated to progressUpdated, started to
     * downloadStarted, and open to openPartially. Each payload is built by
     * StoreFrontUtils.mapFromEditionAndMessages from the callback's two maps.
     */
    private IDownloadListener createDownloadListener() {
        return new IDownloadListener() {
            @Override
            public void failed(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                sendEvent("downloadFailed", StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));
            }

            @Override
            public void finished(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                sendEvent("downloadFinished", StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));
            }

            @Override
            public void progressUpdated(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                sendEvent("progressUpdated", StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));
            }

            @Override
            public void started(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                sendEvent("downloadStarted", StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));

            }

            @Override
            public void open(Map<String, Object> editionMessages, Map<String, IReactWritable> editionMap) {
                sendEvent("openPartially", StoreFrontUtils.mapFromEditionAndMessages(editionMessages, editionMap));
            }
        };
    }


    /**
     * Routes every event this module emits through ReactModulesUtils.sendEvent with the current
     * application context.
     */
    private void sendEvent(String eventName, WritableMap data) {
        ReactModulesUtils.sendEvent(getReactApplicationContext(), eventName, data);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "EPPStoreFrontModule";
    }
}
