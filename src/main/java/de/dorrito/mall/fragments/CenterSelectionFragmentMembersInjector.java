/*
 * Dagger MembersInjector for CenterSelectionFragment2. It holds three providers, and injectMembers
 * sets the apiRepository, dataStore and appChecker fields from one get() call on each. create is a
 * static factory equivalent to the constructor.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class CenterSelectionFragmentMembersInjector implements MembersInjector<CenterSelectionFragment2> {
	private static final boolean assertionsDisabled = true;
	/**
	 * Each provider is queried only inside injectMembers, so values are resolved at injection time
	 * rather than at construction.
	 */
	private final Provider<EceApiRepository> repositoryProvider;
	private final Provider<UserSession> eventProviderOne;
	private final Provider<CenterManager> eventProviderTwo;

	public CenterSelectionFragmentMembersInjector(
			Provider<EceApiRepository> p_repositoryProvider, Provider<UserSession> p_eventProviderOne, Provider<CenterManager> p_eventProviderTwo) {
		if (!assertionsDisabled && p_repositoryProvider == null) {
			throw new AssertionError();
		}
		this.repositoryProvider = p_repositoryProvider;
		if (!assertionsDisabled && p_eventProviderOne == null) {
			throw new AssertionError();
		}
		this.eventProviderOne = p_eventProviderOne;
		if (!assertionsDisabled && p_eventProviderTwo == null) {
			throw new AssertionError();
		}
		this.eventProviderTwo = p_eventProviderTwo;
	}

	public static MembersInjector<CenterSelectionFragment2> create(
			Provider<EceApiRepository> p_repositoryProvider, Provider<UserSession> p_eventProviderOne, Provider<CenterManager> p_eventProviderTwo) {
		return new CenterSelectionFragmentMembersInjector(p_repositoryProvider, p_eventProviderOne, p_eventProviderTwo);
	}

	@Override
    public void injectMembers(CenterSelectionFragment2 instance) {
		// A null target fails fast with a message before any provider is queried.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.apiRepository = repositoryProvider.get();
		instance.dataStore = eventProviderOne.get();
		instance.appChecker = eventProviderTwo.get();
	}

}
