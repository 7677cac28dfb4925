/*
 * Supplies presenter instances for injection. Each get() pulls a repository and a Prefs object
 * from their providers and builds a new NotificationSettingsPresenterImpl, so this factory itself
 * never hands out the same presenter twice.
 */
package de.dorrito.mall.ui.settings;

import dagger.internal.Factory;

import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class NotificationSettingsPresenterImpl_Factory implements Factory<NotificationSettingsPresenterImpl> {
  private final Provider<EceApiRepository> repositoryProvider;
  private final Provider<Prefs> preferencesProvider;

  public NotificationSettingsPresenterImpl_Factory(final Provider<EceApiRepository> repositoryProvider, final Provider<Prefs> preferencesProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationSettingsPresenterImpl get() {
    return new NotificationSettingsPresenterImpl(repositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point that just wraps the two providers in a new factory.
   */
  public static Factory<NotificationSettingsPresenterImpl> create(final Provider<EceApiRepository> repositoryProvider, final Provider<Prefs> preferencesProvider) {
    return new NotificationSettingsPresenterImpl_Factory(repositoryProvider, preferencesProvider);
  }
}
