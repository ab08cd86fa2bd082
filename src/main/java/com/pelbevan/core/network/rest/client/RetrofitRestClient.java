/*
 * Implements RestClient on top of Retrofit: post turns an e-paper request into a call on the
 * generated HugoApiService and enqueues it asynchronously with the caller's callback. The injected
 * constructor builds that service once from the shared HttpClient, the configured API URL and an
 * XML converter, so request bodies are written as XML and responses are parsed from XML. Results
 * are re-posted to the calling thread when it has a looper, and cancelAllRequests stops calls
 * through the shared OkHttp dispatcher.
 */
package com.pelbevan.core.network.rest.client;

import android.os.Handler;
import android.os.Looper;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.models.requests.BaseEpaperRequest;
import com.pelbevan.core.network.rest.models.requests.FindAdvertisementsRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsAuthRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsFromDateAuthRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsFromDateRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsRequest;
import com.pelbevan.core.network.rest.models.requests.GetArticleRequest;
import com.pelbevan.core.network.rest.models.requests.GetDepartmentColorDefsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDefsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDefsWithSubscriptionsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDocRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDocsRequest;
import com.pelbevan.core.network.rest.models.requests.GetFirstPageAuthRequest;
import com.pelbevan.core.network.rest.models.requests.GetFirstPageRequest;
import com.pelbevan.core.network.rest.models.requests.GetPageDocRequest;
import com.pelbevan.core.network.rest.models.requests.GetPagesRequest;
import com.pelbevan.core.network.rest.models.requests.GetSearchResultEntitiesRequest;
import com.pelbevan.core.network.rest.models.requests.SearchInEditionRequest;
import com.pelbevan.core.network.rest.models.requests.SearchRequest;
import com.pelbevan.core.network.rest.models.requests.SubscriptionRequest;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitRestClient implements RestClient {

    private ApplicationConfig applicationConfig;
    private XmlSerializationHelper xmlSerializationHelper;
    /**
     * Created once in init() or passed in; every post goes through this instance.
     */
    private HugoApiService retrofitService;
    private HttpClient httpClient;

    @Inject
    public RetrofitRestClient(ApplicationConfig applicationConfig,
                              XmlSerializationHelper xmlSerializationHelper,
                              HttpClient httpClient) {
        this.applicationConfig = applicationConfig;
        this.xmlSerializationHelper = xmlSerializationHelper;
        this.httpClient = httpClient;
        // init() must run after the fields are assigned, since it reads all three.
        init();
    }



    /**
     * Uses a ready-made service and skips init(), so config, serializer and HTTP client stay
     * unset.
     */
    public RetrofitRestClient(HugoApiService retrofitService) {
        this.retrofitService = retrofitService;
    }

    private void init() {
        Ensighten.evaluateEvent(this, "init", null);
        // The converter is given the helper's serializer so request bodies and responses use the
        // same XML mapping; the call factory is the shared OkHttpClient, which is what lets
        // cancelAllRequests reach these calls.
        retrofitService = new Retrofit.Builder()
            .client(httpClient.getHttpClient())
            .baseUrl(applicationConfig.getApiUrl())
            .addConverterFactory(SimpleXmlConverterFactory
                .create(xmlSerializationHelper.getSerializer()))
            .build()
            .create(HugoApiService.class);
    }

    @Override
    public void get(BaseEpaperRequest request, EPaperRestCallback callback) {
        Ensighten.evaluateEvent(this, "get", new Object[]{request, callback});
    }

    @Override
    public void post(BaseEpaperRequest request, EPaperRestCallback callback) {
        Ensighten.evaluateEvent(this, "post", new Object[]{request, callback});
        // A non-null looper means the calling thread can receive Handler messages; new Handler()
        // binds to it, so results come back on the thread that called post. On a thread without a
        // looper the callback is used as given, on whatever thread Retrofit delivers it.
        if (Looper.myLooper() != null) {
            callback = new EPaperRestCallbackHandlerWrapper(callback, new Handler());
        }
        // The first matching instanceof wins and instanceof also matches subclasses, so a type
        // extending another listed type must be tested before it; each cast selects the getData
        // overload, and with it the response type, at compile time.
        if (request instanceof GetDepartmentColorDefsRequest) {
            // enqueue returns at once; the request runs on OkHttp's dispatcher and the callback is
            // invoked later.
            retrofitService.getData((GetDepartmentColorDefsRequest) request).enqueue(callback);
        } else if (request instanceof GetEditionDefsRequest) {
            retrofitService.getData((GetEditionDefsRequest) request).enqueue(callback);
        } else if (request instanceof FindAdvertisementsRequest) {
            retrofitService.getData((FindAdvertisementsRequest) request).enqueue(callback);
        } else if (request instanceof FindEditionsAuthRequest) {
            retrofitService.getData((FindEditionsAuthRequest) request).enqueue(callback);
        } else if (request instanceof FindEditionsRequest) {
            retrofitService.getData((FindEditionsRequest) request).enqueue(callback);
        } else if (request instanceof FindEditionsFromDateAuthRequest) {
            retrofitService.getData((FindEditionsFromDateAuthRequest) request).enqueue(callback);
        } else if (request instanceof FindEditionsFromDateRequest) {
            retrofitService.getData((FindEditionsFromDateRequest) request).enqueue(callback);
        } else if (request instanceof GetArticleRequest) {
            retrofitService.getData((GetArticleRequest) request).enqueue(callback);
        } else if (request instanceof GetEditionDefsWithSubscriptionsRequest) {
            retrofitService.getData((GetEditionDefsWithSubscriptionsRequest) request).enqueue(callback);
        } else if (request instanceof GetEditionDocsRequest) {
            retrofitService.getData((GetEditionDocsRequest) request).enqueue(callback);
        } else if (request instanceof GetEditionDocRequest) {
            retrofitService.getData((GetEditionDocRequest) request).enqueue(callback);
        } else if (request instanceof GetFirstPageAuthRequest) {
            retrofitService.getData((GetFirstPageAuthRequest) request).enqueue(callback);
        } else if (request instanceof GetFirstPageRequest) {
            retrofitService.getData((GetFirstPageRequest) request).enqueue(callback);
        } else if (request instanceof GetPageDocRequest) {
            retrofitService.getData((GetPageDocRequest) request).enqueue(callback);
        } else if (request instanceof GetPagesRequest) {
            retrofitService.getData((GetPagesRequest) request).enqueue(callback);
        } else if (request instanceof GetSearchResultEntitiesRequest) {
            retrofitService.getData((GetSearchResultEntitiesRequest) request).enqueue(callback);
        } else if (request instanceof SearchInEditionRequest) {
            retrofitService.getData((SearchInEditionRequest) request).enqueue(callback);
        } else if (request instanceof SearchRequest) {
            retrofitService.getData((SearchRequest) request).enqueue(callback);
        } else if (request instanceof SubscriptionRequest) {
            // A request of none of the listed types falls through every branch: no call is
            // enqueued and the callback is never invoked.
            retrofitService.getData((SubscriptionRequest) request).enqueue(callback);
        }
    }

    @Override
    public void cancelAllRequests() {
        Ensighten.evaluateEvent(this, "cancelAllRequests", null);
        // Cancels every queued and running call on the shared client's dispatcher, including calls
        // made by any other code that uses the same HttpClient instance.
        httpClient.getHttpClient().dispatcher().cancelAll();
    }
}
