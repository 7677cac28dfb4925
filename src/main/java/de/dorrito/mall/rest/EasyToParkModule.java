/*
 * Builds the EasyToPark network chain from fixed configuration: an OkHttpClient restricted to
 * modern TLS with the platform's default trust manager, a Retrofit instance on that client, the
 * API proxy created from it, and the RestApiFacade around the proxy. Each provide method takes the
 * previous stage's result as its argument, so the factories call them in that order.
 */
package de.dorrito.mall.rest;

import android.content.Context;

import com.google.gson.Gson;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import de.dorrito.mall.net.AuthTokenInterceptor;
import de.dorrito.mall.net.TlsSocketFactory;
import de.dorrito.mall.net.UserAgentInterceptor;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EasyToParkModule {

    private final boolean debugMode;
    private final String apiKey;
    private final String baseUrl;
    private final Context context;

    public EasyToParkModule(boolean debugMode, String apiKey, String baseUrl, Context context) {
        this.debugMode = debugMode;
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
        this.context = context;
    }

    OkHttpClient provideOkHttpClient(Cache cache) {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(debugMode ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());


            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs a single X509TrustManager. Any other shape
            // of the default set aborts with IllegalStateException listing what was found.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Application interceptors run in the order added, so the user-agent interceptor sees
            // each request before the one built from apiKey. Only the MODERN_TLS spec is allowed,
            // so a connection that cannot negotiate it fails.
            return new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(new UserAgentInterceptor(context))
                    .addInterceptor(new AuthTokenInterceptor(apiKey))
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
                    .sslSocketFactory(new TlsSocketFactory(), trustManager)
                    .build();
        } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // The checked setup exceptions become an unchecked RuntimeException, which reaches
            // whoever called the factory's get().
            throw new RuntimeException("initialization of OkHttpClient for EasyToPark failed");
        }
    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {

        // Retrofit tries converters in the order added. The scalars converter comes first so
        // String bodies, as in recoverPassword and register, are read as plain text, since the
        // Gson converter accepts any type. Retrofit rejects a base URL whose path does not end in
        // a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    EasyToParkRestApi provideEasyToParkRestApi(Retrofit retrofit) {
        return retrofit.create(EasyToParkRestApi.class);
    }

    RestApiFacade provideApiFacade(EasyToParkRestApi api) {
        return new RestApiFacade(api);
    }


}
