/*
 * Sets the shareService field of an existing ShareModule from a provider, so a module built by its
 * own constructor still receives its service from the dependency graph.
 */
package com.pelbevan.core.react_modules.share;

import com.pelbevan.core.react_modules.share.service.IShareService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareModule_MembersInjector implements MembersInjector<ShareModule> {
  private final Provider<IShareService> shareServiceProvider;

  public ShareModule_MembersInjector(Provider<IShareService> shareServiceProvider) {
    this.shareServiceProvider = shareServiceProvider;
  }

  public static MembersInjector<ShareModule> create(
      Provider<IShareService> shareServiceProvider) {
    return new ShareModule_MembersInjector(shareServiceProvider);
  }

  /**
   * Injects the given {@code shareService} field.
   */
  @Override
  public void injectMembers(ShareModule instance) {
    // Asks the provider for a service on each injection, so whether modules share one instance
    // depends on what that provider returns.
    injectShareService(instance, shareServiceProvider.get());
  }

  public static void injectShareService(ShareModule instance, IShareService shareService) {
    instance.shareService = shareService;
  }
}
