/*
 * Assigns a CenterManager taken from a Provider to the centerManager field of a
 * CenterTeaserDelegate, as Dagger's MembersInjector contract requires. create only wraps the
 * constructor. Each injectMembers call asks the provider again, so whether delegates share one
 * manager depends on the provider's scoping.
 */
package de.dorrito.mall.adapters2;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import javax.inject.Provider;

public final class CenterTeaserDelegateMembersInjector implements MembersInjector<CenterTeaserDelegate> {
  private final Provider<CenterManager> centerManagerProvider;

  public CenterTeaserDelegateMembersInjector(Provider<CenterManager> centerManagerProvider) {  
    // This assert only runs when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert centerManagerProvider != null;
    this.centerManagerProvider = centerManagerProvider;
  }

  public static MembersInjector<CenterTeaserDelegate> create(Provider<CenterManager> centerManagerProvider) {    return new CenterTeaserDelegateMembersInjector(centerManagerProvider);
  }

  @Override
  public void injectMembers(CenterTeaserDelegate instance) {    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.centerManager = centerManagerProvider.get();
  }

}
