/*
 * injectMembers obtains a SearchService from the provider on each call and stores it in
 * SearchModule's public field through injectSearchService. The static create and
 * injectSearchService methods let other code build the injector, or set the field, without holding
 * an injector instance.
 */
package com.pelbevan.core.react_modules.search;

import com.pelbevan.core.react_modules.search.service.SearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SearchModule.
 */
public final class SearchModule_MembersInjector implements MembersInjector<SearchModule> {
  private final Provider<SearchService> searchServiceProvider;

  public SearchModule_MembersInjector(Provider<SearchService> searchServiceProvider) {
    this.searchServiceProvider = searchServiceProvider;
  }

  public static MembersInjector<SearchModule> create(Provider<SearchService> searchServiceProvider) {
    return new SearchModule_MembersInjector(searchServiceProvider);
  }

  @Override
  public void injectMembers(SearchModule instance) {
    // Whether each get returns a new or a shared service depends on how the provider is bound.
    injectSearchService(instance, searchServiceProvider.get());
  }

  public static void injectSearchService(SearchModule instance, SearchService searchService) {
    instance.searchService = searchService;
  }
}
