package de.dorrito.mall.fragments;

import de.dorrito.mall.rest.RestApiFacade;

/**
 * Sets the fragment's apiService field directly, so that field has to stay accessible from this
 * package rather than private.
 */
public final class EasyToParkRegisterFragment_MembersInjector
    implements b.a_2<EasyToParkRegisterFragment> {
  private final javax.a.a_2<RestApiFacade> apiServiceProvider;

  public EasyToParkRegisterFragment_MembersInjector(javax.a.a_2<RestApiFacade> apiServiceProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static b.a_2<EasyToParkRegisterFragment> create(
      javax.a.a_2<RestApiFacade> apiServiceProvider) {
    return new EasyToParkRegisterFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void a(EasyToParkRegisterFragment instance) {
    // A null fragment is rejected with an explicit exception message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.a();
  }
}
