/*
 * Fills WebPageFragment's three package-private fields from providers. create wraps the
 * constructor. injectMembers calls get on each provider at the moment of injection, so whether the
 * instances are shared depends on the providers. The constructor's null checks run only when
 * assertionsOff is false; the static initializer sets it to true, so they never throw.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class WebPageFragmentMembersInjector implements MembersInjector<WebPageFragment> {
	/**
	 * Set once in the static initializer and read by the constructor checks.
	 */
	private static final boolean assertionsOff;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<UserSession> userDataRepositoryProvider;
	private final Provider<CenterManager> centerConfigRepositoryProvider;

	public WebPageFragmentMembersInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userDataRepositoryProvider, Provider<CenterManager> centerConfigRepositoryProvider) {
		if(!assertionsOff && apiRepositoryProvider == null) {
			throw new AssertionError();
		} else {
			this.apiRepositoryProvider = apiRepositoryProvider;
			if(!assertionsOff && userDataRepositoryProvider == null) {
				throw new AssertionError();
			} else {
				this.userDataRepositoryProvider = userDataRepositoryProvider;
				if(!assertionsOff && centerConfigRepositoryProvider == null) {
					throw new AssertionError();
				} else {
					this.centerConfigRepositoryProvider = centerConfigRepositoryProvider;
				}
			}
		}
	}

	public static MembersInjector<WebPageFragment> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userDataRepositoryProvider, Provider<CenterManager> centerConfigRepositoryProvider) {
		// Injection itself happens later, in injectMembers.
		return new WebPageFragmentMembersInjector(apiRepositoryProvider, userDataRepositoryProvider, centerConfigRepositoryProvider);
	}

	@Override
	public void injectMembers(WebPageFragment instance) {
		if(instance == null) {
			// A null target is rejected with a NullPointerException and a message.
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Each provider is queried in field order every time injection runs.
			instance.apiRepository = this.apiRepositoryProvider.get();
			instance.userDataRepository = this.userDataRepositoryProvider.get();
			instance.centerConfigRepository = this.centerConfigRepositoryProvider.get();
		}
	}

	static {
		assertionsOff = true;
	}
}
