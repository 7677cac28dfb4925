/*
 * Dagger members injector for ClickNCollectOverviewFragment: it holds one provider per dependency
 * and, when injectMembers runs, copies a value from each provider into the fragment's four
 * package-private fields. It pairs with the component inject call in the fragment's onCreate,
 * which must run before the fragment uses those fields.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class ClickNCollectOverviewFragment_MembersInjector
		implements MembersInjector<ClickNCollectOverviewFragment> {
	private final Provider<EceApiRepository> apiRepositoryProvider;

	private final Provider<OfferManager> offerRepositoryProvider;

	private final Provider<CenterManager> configManagerProvider;

	private final Provider<UserSession> ratingRepositoryProvider;

	public ClickNCollectOverviewFragment_MembersInjector(
			Provider<EceApiRepository> apiRepositoryProvider,
			Provider<OfferManager> offerRepositoryProvider,
			Provider<CenterManager> configManagerProvider,
			Provider<UserSession>
					ratingRepositoryProvider) {
		// These asserts only run when JVM assertions are enabled; otherwise a null provider is
		// accepted here and fails later, when injectMembers calls get on it.
		assert apiRepositoryProvider != null;
		this.apiRepositoryProvider = apiRepositoryProvider;
		assert offerRepositoryProvider != null;
		this.offerRepositoryProvider = offerRepositoryProvider;
		assert configManagerProvider != null;
		this.configManagerProvider = configManagerProvider;
		assert ratingRepositoryProvider != null;
		this.ratingRepositoryProvider = ratingRepositoryProvider;
	}

	/**
	 * Static factory with the same effect as the constructor, taking the providers in the same
	 * order.
	 */
	public static MembersInjector<ClickNCollectOverviewFragment> create(
			Provider<EceApiRepository> apiRepositoryProvider,
			Provider<OfferManager> offerRepositoryProvider,
			Provider<CenterManager> configManagerProvider,
			Provider<UserSession>
					ratingRepositoryProvider) {
		return new ClickNCollectOverviewFragment_MembersInjector(
				apiRepositoryProvider,
				offerRepositoryProvider, configManagerProvider, ratingRepositoryProvider);
	}

	@Override
	public void injectMembers(ClickNCollectOverviewFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each provider is asked for a value at injection time; whether that value is shared or
		// new depends on how the provider is bound.
		instance.apiRepository = apiRepositoryProvider.get();
		instance.offerRepository = offerRepositoryProvider.get();
		instance.configManager = configManagerProvider.get();
		instance.ratingRepository = ratingRepositoryProvider.get();
	}
}
