/*
 * Turns each e-paper API operation into a typed request object and posts it through RestClient,
 * with the result going to the caller's callback. Every request-building method follows one
 * sequence: report the call and its arguments to Ensighten.evaluateEvent, create the operation's
 * request class, fill the shared fields through setBaseItems, attach the operation payload, then
 * post. Convenience overloads only wrap plain arguments into a payload object or a one-element
 * list and delegate to the list or payload overload. Methods ending in Auth differ from their
 * plain twins only in the request class they create, and that class decides in setBaseItems
 * whether authentication is attached.
 */
package com.pelbevan.core.network.rest;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.rest.models.FindAdvertisements;
import com.pelbevan.core.network.rest.models.FindEditionsByEditionVolumeType;
import com.pelbevan.core.network.rest.models.FindEditionsByStartDateAndEndDateType;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;
import com.pelbevan.core.network.rest.models.GetArticle;
import com.pelbevan.core.network.rest.models.GetDepartmentColorDefs;
import com.pelbevan.core.network.rest.models.GetEditionDefs;
import com.pelbevan.core.network.rest.models.GetEditionDoc;
import com.pelbevan.core.network.rest.models.GetEditionDocs;
import com.pelbevan.core.network.rest.models.GetFirstPage;
import com.pelbevan.core.network.rest.models.GetPageDoc;
import com.pelbevan.core.network.rest.models.GetPages;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;
import com.pelbevan.core.network.rest.models.Search;
import com.pelbevan.core.network.rest.models.SearchInEdition;
import com.pelbevan.core.network.rest.models.requests.AuthEpaperRequest;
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
import com.pelbevan.core.network.rest.models.response.AdvertisementsResponse;
import com.pelbevan.core.network.rest.models.response.ArticlesResponse;
import com.pelbevan.core.network.rest.models.response.DepartmentColorDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDocsResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultResponse;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class EPaperRestService {

    /**
     * Does the actual posting of every request and the bulk cancellation; this class never sends
     * anything itself.
     */
    private RestClient restService;
    /**
     * Asked for device info, request mode, API version and authentication on every request, so
     * values such as the user's token are read at send time rather than fixed when this service is
     * built.
     */
    private RequestItemsProvider requestItemsProvider;

    /**
     * Both collaborators come from the injector and this class has no setter for them, so all
     * requests share the same client and provider.
     */
    @Inject
    public EPaperRestService(RestClient restService, RequestItemsProvider requestItemsProvider) {
        this.restService = restService;
        this.requestItemsProvider = requestItemsProvider;
    }

    /**
     * Cancellation is left entirely to the client; this service keeps no list of its own requests,
     * so there is nothing here to clear.
     */
    public void cancelAllRequests() {
        Ensighten.evaluateEvent(this, "cancelAllRequests", null);
        this.restService.cancelAllRequests();
    }

    /**
     * Convenience overload that wraps a newspaper name in a GetEditionDefs payload.
     */
    public void getEditionDefs(String newspaperName, EPaperRestCallback<EditionDefsResponse> callback) throws IllegalArgumentException {
        Ensighten.evaluateEvent(this, "getEditionDefs", new Object[]{newspaperName, callback});
        GetEditionDefsRequest request = new GetEditionDefsRequest();
        setBaseItems(request);
        // The name is the only field the payload gets here; callers that need more fields use the
        // overload taking a whole GetEditionDefs.
        request.setGetEditionDefs(new GetEditionDefs(newspaperName));
        this.restService.post(request, callback);
    }

    /**
     * Posts the same request class as the String overload, but the caller supplies the whole
     * payload; the callback's response type is not fixed by this signature.
     */
    public void getEditionDefs(GetEditionDefs getEditionDefs, EPaperRestCallback callback) {
        Ensighten.evaluateEvent(this, "getEditionDefs", new Object[]{getEditionDefs, callback});
        GetEditionDefsRequest request = new GetEditionDefsRequest();
        setBaseItems(request);
        request.setGetEditionDefs(getEditionDefs);
        this.restService.post(request, callback);
    }

    /**
     * Builds a single FindAdvertisements query from its three arguments and delegates to the list
     * overload, so Ensighten sees two events for one call: this one and the delegate's.
     */
    public void findAdvertisements(long loadFromTime, String saleId, String salesPoint, EPaperRestCallback<AdvertisementsResponse> callback) throws IllegalArgumentException {
        Ensighten.evaluateEvent(this, "findAdvertisements", new Object[]{new Long(loadFromTime), saleId, salesPoint, callback});
        FindAdvertisements findAdvertisements = new FindAdvertisements(loadFromTime, saleId, salesPoint);

        // Collections.singletonList is immutable; copying it into an ArrayList gives the request a
        // modifiable list, e.g. one query for a saleId and salesPoint becomes a list of size 1.
        this.findAdvertisements(new ArrayList<FindAdvertisements>(Collections.singletonList(findAdvertisements)), callback);
    }

    /**
     * Several advertisement queries can travel in one request; the list is handed over unchanged,
     * with no null or empty check here.
     */
    public void findAdvertisements(List<FindAdvertisements> findAdvertisements, EPaperRestCallback<AdvertisementsResponse> callback) {
        Ensighten.evaluateEvent(this, "findAdvertisements", new Object[]{findAdvertisements, callback});
        FindAdvertisementsRequest request = new FindAdvertisementsRequest();
        setBaseItems(request);
        request.setFindAdvertisements(findAdvertisements);
        this.restService.post(request, callback);
    }


    /**
     * The three findEditionsAuth overloads differ only in the query shape they accept (from a
     * date, by edition volume, or by start and end date); each is stored through the same
     * setFindEditions on a FindEditionsAuthRequest.
     */
    public void findEditionsAuth(FindEditionsFromDateNewType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditions, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    public void findEditionsAuth(FindEditionsByEditionVolumeType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditions, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    public void findEditionsAuth(FindEditionsByStartDateAndEndDateType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditions, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    /**
     * Counterparts of findEditionsAuth with the same three query shapes and response type, but
     * built on FindEditionsRequest, so setBaseItems adds authentication only if that class is an
     * AuthEpaperRequest.
     */
    public void findEditions(FindEditionsFromDateNewType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditions", new Object[]{findEditions, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    public void findEditions(FindEditionsByEditionVolumeType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditions", new Object[]{findEditions, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    public void findEditions(FindEditionsByStartDateAndEndDateType findEditions, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditions", new Object[]{findEditions, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        this.restService.post(request, callback);
    }

    /**
     * Takes a list of date queries rather than a single query, so several date lookups share one
     * FindEditionsFromDateAuthRequest and one callback.
     */
    public void findEditionsFromDateAuth(List<FindEditionsFromDate> findEditionsFromDate, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditionsFromDateAuth", new Object[]{findEditionsFromDate, callback});
        FindEditionsFromDateAuthRequest request = new FindEditionsFromDateAuthRequest();
        setBaseItems(request);
        request.setFindEditionsFromDate(findEditionsFromDate);
        this.restService.post(request, callback);
    }

    /**
     * Same list of date queries as findEditionsFromDateAuth, posted as a
     * FindEditionsFromDateRequest instead.
     */
    public void findEditionsFromDate(List<FindEditionsFromDate> findEditionsFromDate, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "findEditionsFromDate", new Object[]{findEditionsFromDate, callback});
        FindEditionsFromDateRequest request = new FindEditionsFromDateRequest();
        setBaseItems(request);
        request.setFindEditionsFromDate(findEditionsFromDate);
        this.restService.post(request, callback);
    }

    /**
     * Fetches any number of articles in one request; the list is passed through as is, so an empty
     * or null list reaches the request without being checked here.
     */
    public void getArticle(List<GetArticle> getArticles, EPaperRestCallback<ArticlesResponse> callback) {
        Ensighten.evaluateEvent(this, "getArticle", new Object[]{getArticles, callback});
        GetArticleRequest request = new GetArticleRequest();
        setBaseItems(request);
        request.setGetArticles(getArticles);
        this.restService.post(request, callback);
    }

    /**
     * Wraps the edition date and volume id into one GetDepartmentColorDefs and delegates, e.g.
     * volume 42 plus a date become a single payload; the delegate reports its own Ensighten event
     * as well.
     */
    public void getDepartmentColorDefs(String editionDate, long editionVolumeId, EPaperRestCallback<DepartmentColorDefsResponse> callback) throws IllegalArgumentException {
        Ensighten.evaluateEvent(this, "getDepartmentColorDefs", new Object[]{editionDate, new Long(editionVolumeId), callback});
        getDepartmentColorDefs(new GetDepartmentColorDefs(editionDate, editionVolumeId), callback);
    }

    /**
     * Single payload rather than a list: one request asks for the colour definitions of one
     * edition date and volume.
     */
    public void getDepartmentColorDefs(GetDepartmentColorDefs getDepartmentColorDefs, EPaperRestCallback<DepartmentColorDefsResponse> callback) {
        Ensighten.evaluateEvent(this, "getDepartmentColorDefs", new Object[]{getDepartmentColorDefs, callback});
        GetDepartmentColorDefsRequest request = new GetDepartmentColorDefsRequest();
        setBaseItems(request);
        request.setGetDepartmentColorDefs(getDepartmentColorDefs);
        this.restService.post(request, callback);
    }

    /**
     * Takes the same GetEditionDefs payload as getEditionDefs but posts a different request class,
     * so the same payload can be sent as either operation.
     */
    public void getEditionDefsWithSubscriptions(GetEditionDefs getEditionDefs, EPaperRestCallback<EditionDefsResponse> callback) {
        Ensighten.evaluateEvent(this, "getEditionDefsWithSubscriptions", new Object[]{getEditionDefs, callback});
        GetEditionDefsWithSubscriptionsRequest request = new GetEditionDefsWithSubscriptionsRequest();
        setBaseItems(request);
        request.setGetEditionDefs(getEditionDefs);
        this.restService.post(request, callback);
    }

    /**
     * Accepts GetEditionDoc items, while getEditionDocs below accepts GetEditionDocs items; both
     * setters are named setGetEditionDocs and both answer with EditionDocsResponse, so the request
     * class is what tells the two apart.
     */
    public void getEditionDoc(List<GetEditionDoc> getEditionDoc, EPaperRestCallback<EditionDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getEditionDoc", new Object[]{getEditionDoc, callback});
        GetEditionDocRequest request = new GetEditionDocRequest();
        setBaseItems(request);
        request.setGetEditionDocs(getEditionDoc);
        this.restService.post(request, callback);
    }

    public void getEditionDocs(List<GetEditionDocs> getEditionDocs, EPaperRestCallback<EditionDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getEditionDocs", new Object[]{getEditionDocs, callback});
        GetEditionDocsRequest request = new GetEditionDocsRequest();
        setBaseItems(request);
        request.setGetEditionDocs(getEditionDocs);
        this.restService.post(request, callback);
    }

    /**
     * Variant of getFirstPage built on GetFirstPageAuthRequest; the list lets several first-page
     * queries share one request and one callback.
     */
    public void getFirstPageAuth(List<GetFirstPage> getFirstPages, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getFirstPageAuth", new Object[]{getFirstPages, callback});
        GetFirstPageAuthRequest request = new GetFirstPageAuthRequest();
        setBaseItems(request);
        request.setGetFirstPages(getFirstPages);
        this.restService.post(request, callback);
    }

    public void getFirstPage(List<GetFirstPage> getFirstPages, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getFirstPage", new Object[]{getFirstPages, callback});
        GetFirstPageRequest request = new GetFirstPageRequest();
        setBaseItems(request);
        request.setGetFirstPages(getFirstPages);
        this.restService.post(request, callback);
    }

    /**
     * Page-document lookups share the EditionsWithPageDocsResponse type with the edition and
     * first-page calls, so one callback type can serve all of them.
     */
    public void getPageDoc(List<GetPageDoc> getPageDocs, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getPageDoc", new Object[]{getPageDocs, callback});
        GetPageDocRequest request = new GetPageDocRequest();
        setBaseItems(request);
        request.setGetPageDocs(getPageDocs);
        this.restService.post(request, callback);
    }

    /**
     * List form that the convenience overload below delegates to; each GetPages entry carries one
     * edition volume id and date.
     */
    public void getPages(List<GetPages> getPages, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getPages", new Object[]{getPages, callback});
        GetPagesRequest request = new GetPagesRequest();
        setBaseItems(request);
        request.setGetPages(getPages);
        this.restService.post(request, callback);
    }

    /**
     * Builds a one-element list, e.g. volume 42 with a given date becomes [GetPages(42, date)],
     * and delegates, so a single call yields two Ensighten events.
     */
    public void getPages(long editionVolumeId, String editionDate, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getPages", new Object[]{new Long(editionVolumeId), editionDate, callback});
        // A plain ArrayList rather than singletonList, so the list handed to the request is
        // modifiable.
        List<GetPages> getPages = new ArrayList<>();
        getPages.add(new GetPages(editionVolumeId, editionDate));
        this.getPages(getPages, callback);
    }

    /**
     * Takes one GetSearchResultEntities payload, unlike the list-based fetchers; results arrive
     * typed as SearchResultEntitiesWithPageDocsResponse.
     */
    public void getSearchResultEntities(GetSearchResultEntities getSearchResultEntities, EPaperRestCallback<SearchResultEntitiesWithPageDocsResponse> callback) {
        Ensighten.evaluateEvent(this, "getSearchResultEntities", new Object[]{getSearchResultEntities, callback});
        GetSearchResultEntitiesRequest request = new GetSearchResultEntitiesRequest();
        setBaseItems(request);
        request.setGetSearchResultEntities(getSearchResultEntities);
        this.restService.post(request, callback);
    }

    /**
     * Shares SearchResultResponse with search below, which takes a Search payload instead of a
     * SearchInEdition.
     */
    public void searchInEdition(SearchInEdition searchInEdition, EPaperRestCallback<SearchResultResponse> callback) {
        Ensighten.evaluateEvent(this, "searchInEdition", new Object[]{searchInEdition, callback});
        SearchInEditionRequest request = new SearchInEditionRequest();
        setBaseItems(request);
        request.setSearchInEdition(searchInEdition);
        this.restService.post(request, callback);
    }

    public void search(Search search, EPaperRestCallback<SearchResultResponse> callback) {
        Ensighten.evaluateEvent(this, "search", new Object[]{search, callback});
        SearchRequest request = new SearchRequest();
        setBaseItems(request);
        request.setSearch(search);
        this.restService.post(request, callback);
    }

    /**
     * Takes no argument besides the callback; the request carries only the shared fields plus
     * whatever setUserHasEpaperEntitlements sets on it.
     */
    public void checkUserSubscription(EPaperRestCallback<SubscriptionResponse> callback) {
        Ensighten.evaluateEvent(this, "checkUserSubscription", new Object[]{callback});
        SubscriptionRequest request = new SubscriptionRequest();
        setBaseItems(request);
        request.setUserHasEpaperEntitlements();
        this.restService.post(request, callback);
    }

    /**
     * Fills the fields every request shares; every public method calls it before post so the
     * request is complete when handed over. Each call asks the provider anew, so device data and
     * the token reflect the moment of sending. For an AuthEpaperRequest, getAuthentication throws
     * a RuntimeException if the configured type has no case; it escapes the public method before
     * post, so nothing is sent.
     */
    private void setBaseItems(BaseEpaperRequest request) {
        Ensighten.evaluateEvent(this, "setBaseItems", new Object[]{request});
        // device information
        request.setDeviceInfo(this.requestItemsProvider.getDeviceInfo());
        // request mode
        request.setRequestMode(this.requestItemsProvider.getRequestMode());
        // api version
        request.setVersion(this.requestItemsProvider.getApiVersion());

        // we have to add the authentication separately in case we are dealing with an auth request type
        if (request instanceof AuthEpaperRequest) {
            ((AuthEpaperRequest) request).setAuthentication(this.requestItemsProvider.getAuthentication());
        }
    }
}
