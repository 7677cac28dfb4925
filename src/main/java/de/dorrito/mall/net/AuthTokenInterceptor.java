/*
 * Puts a fixed X-Auth-Token header on each request that passes through the OkHttp chain.
 */
package de.dorrito.mall.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds Authentication token to every call
 */

public final class AuthTokenInterceptor implements Interceptor {
    private final String authToken;

    public AuthTokenInterceptor(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // Removing the header first replaces any token already on the request instead of adding a
        // second value. A null token forwards the request unchanged.
        if (authToken != null) {
            builder.removeHeader("X-Auth-Token").addHeader("X-Auth-Token", authToken);
        }

        return chain.proceed(builder.build());
    }
}
