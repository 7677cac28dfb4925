/*
 * Dagger members injector that fills the apiRepository field of GcmRegistrationIntentService from
 * a provider.
 */
package de.dorrito.mall.service;

import de.dorrito.mall.rest.EceApiRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GcmRegistrationIntentServiceInjector implements MembersInjector<GcmRegistrationIntentService> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  public GcmRegistrationIntentServiceInjector(Provider<EceApiRepository> apiRepositoryProvider) {  
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<GcmRegistrationIntentService> create(Provider<EceApiRepository> apiRepositoryProvider) {  
      return new GcmRegistrationIntentServiceInjector(apiRepositoryProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationIntentService instance) {  
    // A null target fails fast with a NullPointerException instead of a later, less clear failure.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so apiRepository must stay non-private and in this package; get()
    // runs once per injected instance.
    instance.apiRepository = apiRepositoryProvider.get();
  }
}
