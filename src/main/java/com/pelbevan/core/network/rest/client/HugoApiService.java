/*
 * Declares the Retrofit endpoints of the e-paper API. Every method POSTs to the same relative
 * path, getData, resolved against the base URL the client is configured with, so the server can
 * tell operations apart only by the serialized request body. The methods are overloads of one name
 * that differ only in request body type, and each body type fixes the response type the converter
 * parses into. Java picks an overload from the argument's static type at compile time, so callers
 * holding a general request must cast to the concrete type first, as RetrofitRestClient.post does.
 */
package com.pelbevan.core.network.rest.client;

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
import com.pelbevan.core.network.rest.models.response.AdvertisementsResponse;
import com.pelbevan.core.network.rest.models.response.ArticlesResponse;
import com.pelbevan.core.network.rest.models.response.DepartmentColorDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDocsResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultResponse;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HugoApiService {

    /**
     * Each method returns an unstarted Call; nothing is sent until it is executed or enqueued.
     */
    @POST("getData")
    Call<AdvertisementsResponse> getData(@Body FindAdvertisementsRequest request);

    /**
     * The plain and Auth variants of find editions, find editions from a date and first page all
     * parse into EditionsWithPageDocsResponse, so callers see one shape whichever variant they
     * send.
     */
    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsAuthRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsFromDateAuthRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsFromDateRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsRequest request);

    @POST("getData")
    Call<ArticlesResponse> getData(@Body GetArticleRequest request);

    @POST("getData")
    Call<DepartmentColorDefsResponse> getData(@Body GetDepartmentColorDefsRequest request);

    @POST("getData")
    Call<EditionDefsResponse> getData(@Body GetEditionDefsRequest request);

    /**
     * Edition definitions with subscriptions share EditionDefsResponse with the plain request
     * above.
     */
    @POST("getData")
    Call<EditionDefsResponse> getData(@Body GetEditionDefsWithSubscriptionsRequest request);

    @POST("getData")
    Call<EditionDocsResponse> getData(@Body GetEditionDocRequest request);

    /**
     * Requests for a single edition doc and for several both yield EditionDocsResponse.
     */
    @POST("getData")
    Call<EditionDocsResponse> getData(@Body GetEditionDocsRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetFirstPageAuthRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetFirstPageRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetPageDocRequest request);

    /**
     * Page doc and pages requests also map to EditionsWithPageDocsResponse, making it the response
     * for eight of these body types.
     */
    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetPagesRequest request);

    @POST("getData")
    Call<SearchResultEntitiesWithPageDocsResponse> getData(@Body GetSearchResultEntitiesRequest request);

    @POST("getData")
    Call<SearchResultResponse> getData(@Body SearchInEditionRequest request);

    /**
     * Searching within one edition and searching generally both parse into SearchResultResponse,
     * while search result entities above use their own response type carrying page docs.
     */
    @POST("getData")
    Call<SearchResultResponse> getData(@Body SearchRequest request);

    @POST("getData")
    Call<SubscriptionResponse> getData(@Body SubscriptionRequest request);

}
