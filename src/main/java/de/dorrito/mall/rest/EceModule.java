/*
 * Builds the ECE backend stack from a base URL and a debug flag: a disk-backed HTTP cache, an
 * OkHttpClient with timeouts and interceptors, the shared Gson, a Retrofit instance using Gson and
 * RxJava, the API proxy, and the repository around it. Each provide method takes earlier results
 * as arguments.
 */
package de.dorrito.mall.rest;

import android.app.Application;
import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import de.dorrito.mall.adapters3.GsonProvider;
import de.dorrito.mall.net.HmacAuthInterceptor;
import de.dorrito.mall.net.UserAgentInterceptor;
import de.dorrito.mall.util.Prefs;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EceModule {

  private final String baseUrl;
  private final boolean debug;

  public EceModule(String baseUrl, boolean debug) {
    this.baseUrl = baseUrl;
    this.debug = debug;
  }

  Cache provideCache(Application application) {
    File cacheDir = new File(application.getCacheDir().getAbsolutePath(), "HttpCache");
    // The maximum size is 10 * 1024 * 1024 = 10,485,760 bytes, kept in HttpCache under the app
    // cache directory.
    return new Cache(cacheDir, 10 * 1024 * 1024);
  }

  OkHttpClient provideOkHttpClient(Cache cache, Context context) {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(debug ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);

    // Interceptors run in the order added: user agent, then logging (HEADERS in debug, NONE
    // otherwise), then HMAC, so changes made by the HMAC interceptor are not logged. The Prefs
    // user data path is read once, when the client is built.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(45, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .addInterceptor(new UserAgentInterceptor(context))
        .addInterceptor(interceptor)
        .addInterceptor(new HmacAuthInterceptor(Prefs.getInstance().getUserDataPath()));

    if (debug) {
      // Added last, so in debug it sees each request after all the other interceptors.
      builder.addInterceptor(new StethoInterceptor());
    }

    return builder.build();
  }

  Gson provideGson () {
    return GsonProvider.getGson();
  }

  Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {

    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }

  EceRestApi provideEceRestApi(Retrofit retrofit) {
    return retrofit.create(EceRestApi.class);
  }

  EceApiRepository provideEceApiRepository(EceRestApi api, Prefs prefs) {
    return new EceApiRepository(api, prefs);
  }


}
