/*
 * Dagger members injector for PdfViewManager. It holds one Provider per injected field, and
 * injectMembers takes a value from each and assigns applicationConfig and then context. The static
 * inject methods write a single field directly, which works because both fields are public. create
 * builds an injector from the two providers.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.Context;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewManager_MembersInjector implements MembersInjector<PdfViewManager> {
  private final Provider<ApplicationConfig> applicationConfigProvider;
  private final Provider<Context> contextProvider;

  public PdfViewManager_MembersInjector(
      Provider<ApplicationConfig> applicationConfigProvider, Provider<Context> contextProvider) {
    this.applicationConfigProvider = applicationConfigProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PdfViewManager> create(
      Provider<ApplicationConfig> applicationConfigProvider,
      Provider<Context> contextProvider) {
  	Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "create", new Object[] { applicationConfigProvider, contextProvider });

    return new PdfViewManager_MembersInjector(applicationConfigProvider, contextProvider);
  }

  @Override
  public void injectMembers(PdfViewManager instance) {
  	Ensighten.evaluateEvent(this, "injectMembers", new Object[] { instance });

    // Values are taken from the providers at injection time, not when the injector is built.
    injectApplicationConfig(instance, applicationConfigProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectApplicationConfig(PdfViewManager instance,
      ApplicationConfig applicationConfig) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "injectApplicationConfig", new Object[] { instance, applicationConfig });

    // Plain field write; it replaces any value already set on the instance.
    instance.applicationConfig = applicationConfig;
  }

  public static void injectContext(PdfViewManager instance, Context context) {
  	Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "injectContext", new Object[] { instance, context });

    instance.context = context;
  }
}
