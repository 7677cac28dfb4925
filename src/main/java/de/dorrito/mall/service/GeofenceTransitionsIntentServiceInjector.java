/*
 * Dagger members injector for GeofenceTransitionsIntentService: it holds a provider and, on
 * injection, assigns the repository the service uses for its offer request.
 */
package de.dorrito.mall.service;

import de.dorrito.mall.rest.EceApiRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeofenceTransitionsIntentServiceInjector implements MembersInjector<GeofenceTransitionsIntentService> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  public GeofenceTransitionsIntentServiceInjector(Provider<EceApiRepository> apiRepositoryProvider) {  
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<GeofenceTransitionsIntentService> create(Provider<EceApiRepository> apiRepositoryProvider) {  
      return new GeofenceTransitionsIntentServiceInjector(apiRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofenceTransitionsIntentService instance) {  
    // A null target is rejected at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct write requires apiRepository to stay non-private in this package; get() is called
    // once per injected service.
    instance.apiRepository = apiRepositoryProvider.get();
  }
}
