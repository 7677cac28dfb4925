/*
 * Wires the EasyToPark REST stack for three fragments. The HTTP cache, Gson and CenterManager come
 * from the parent AppComponent, while the OkHttpClient, Retrofit, API proxy and RestApiFacade are
 * built from EasyToParkModule. The Builder needs both the module and the AppComponent before
 * build() creates the component, whose constructor runs initialize once. initialize creates the
 * providers in dependency order and then the members injectors that the three interface methods
 * use to fill a fragment's fields.
 */
package de.dorrito.mall.rest;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dorrito.mall.AppComponent;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.fragments.EasyToParkLoginFragment;
import de.dorrito.mall.fragments.EasyToParkLoginFragment_MembersInjector;
import de.dorrito.mall.fragments.EasyToParkRegisterFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterFragment_MembersInjector;
import de.dorrito.mall.fragments.PasswordRecoveryFragment;
import de.dorrito.mall.fragments.PasswordRecoveryFragment_MembersInjector;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerRestComponent implements RestComponent {
  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<EasyToParkRestApi> easyToParkRestApiProvider;

  private Provider<RestApiFacade> apiFacadeProvider;

  private Provider<CenterManager> centerRepositoryProvider;

  private MembersInjector<EasyToParkLoginFragment> validationEventHandler;

  private MembersInjector<EasyToParkRegisterFragment> recoveryEventHandler;

  private MembersInjector<PasswordRecoveryFragment> registrationEventHandler;

  private DaggerRestComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This adapter forwards to AppComponent.getHttpCache on every get() and caches nothing itself.
    // A null answer throws NullPointerException.
    this.cacheProvider =
        new Factory<Cache>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Cache get() {
            return Preconditions.checkNotNull(
                appComponent.getHttpCache(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck memoizes the first client, giving one OkHttpClient per component. This must come
    // after cacheProvider is assigned, because create captures the field's current value; an
    // earlier call would pass null.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            EasyToParkOkHttpClientFactory.create(
                builder.easyToParkModule, this.cacheProvider));

    this.gsonProvider =
        new Factory<Gson>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Gson get() {
            return Preconditions.checkNotNull(
                appComponent.getGson(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Retrofit depends on the memoized client and on gsonProvider, so both must already be set. It
    // too is built only once per component.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.easyToParkModule, okHttpClientProvider, gsonProvider));

    // Thanks to DoubleCheck, retrofit.create runs once, and the single API proxy reaches the
    // single facade below.
    this.easyToParkRestApiProvider =
        DoubleCheck.provider(
            EasyToParkRestApiFactory.create(
                builder.easyToParkModule, retrofitProvider));

    this.apiFacadeProvider =
        DoubleCheck.provider(
            ApiFacadeFactory.create(
                builder.easyToParkModule, easyToParkRestApiProvider));

    // Like the cache and Gson adapters, this asks AppComponent on every get(). Whether that
    // returns the same manager each time depends on AppComponent.
    this.centerRepositoryProvider =
        new Factory<CenterManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CenterManager get() {
            return Preconditions.checkNotNull(
                appComponent.getCenterConfigRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The login fragment injector receives both the facade and the center manager. The two
    // injectors below receive only the facade.
    this.validationEventHandler =
        EasyToParkLoginFragment_MembersInjector.create(
            apiFacadeProvider, centerRepositoryProvider);

    this.recoveryEventHandler =
        EasyToParkRegisterFragment_MembersInjector.create(apiFacadeProvider);

    this.registrationEventHandler =
        PasswordRecoveryFragment_MembersInjector.create(apiFacadeProvider);
  }

  @Override
  public void dispatchValidation(EasyToParkLoginFragment fragment) {
    // Fills the injected fields of the given login fragment with the facade and the center
    // manager.
    validationEventHandler.injectMembers(fragment);
  }

  @Override
  public void dispatchRegistration(PasswordRecoveryFragment fragment) {
    // Uses the injector built for PasswordRecoveryFragment, which sets only the facade.
    registrationEventHandler.injectMembers(fragment);
  }

  @Override
  public void dispatchRecovery(EasyToParkRegisterFragment fragment) {
    // Uses the injector built for EasyToParkRegisterFragment, which sets only the facade.
    recoveryEventHandler.injectMembers(fragment);
  }

  public static final class Builder {
    private EasyToParkModule easyToParkModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies must have been set through the methods below. A missing one throws
     * IllegalStateException naming its type, before any provider is created.
     */
    public RestComponent build() {
      if (easyToParkModule == null) {
        throw new IllegalStateException(
            EasyToParkModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRestComponent(this);
    }

    public Builder easyToParkModule(EasyToParkModule easyToParkModule) {
      // Null is rejected at once with NullPointerException rather than later at build().
      this.easyToParkModule = Preconditions.checkNotNull(easyToParkModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
