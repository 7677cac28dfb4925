/*
 * Dagger members injector that sets GiftCardConfirmationFragment's single configManager field from
 * its provider when injectMembers runs.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;

import javax.inject.Provider;

public final class GiftCardConfirmationFragment_MembersInjector implements MembersInjector<GiftCardConfirmationFragment> {
	private final Provider<CenterManager> configManagerProvider;

	public GiftCardConfirmationFragment_MembersInjector(Provider<CenterManager> configManagerProvider) {
		// The assert runs only with JVM assertions enabled; otherwise a null provider fails later,
		// inside injectMembers.
		assert configManagerProvider != null;
		this.configManagerProvider = configManagerProvider;
	}

	public static MembersInjector<GiftCardConfirmationFragment> create(Provider<CenterManager> configManagerProvider) {
		return new GiftCardConfirmationFragment_MembersInjector(configManagerProvider);
	}

	@Override
	public void injectMembers(GiftCardConfirmationFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The provider is asked for a value at each injection rather than once at construction.
		instance.configManager = configManagerProvider.get();
	}
}
