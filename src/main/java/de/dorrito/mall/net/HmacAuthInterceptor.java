package de.dorrito.mall.net;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calculates the HMAC over HTTP-Method,\n,Path,\n,Body and adds the base64 encoded signature to request header
 */

public class HmacAuthInterceptor implements Interceptor {
    private String signedPathSegment;

    public HmacAuthInterceptor(String signedPathSegment) {
        this.signedPathSegment = signedPathSegment;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Check if sign is required
        if (request.url().pathSegments().contains(signedPathSegment)) {
            try {
                // Read the body
                okio.Buffer buffer = new okio.Buffer();
                request.body().writeTo(buffer);
                String body = buffer.readUtf8();

                String hmac = base64Encode(hmacSha256Hex("HMAC_SECRET_PLACEHOLDER", request.method() + "\n" +
                        request.url().url().getPath() + "\n" +
                        body));

                Request newRequest = request.newBuilder()
                        .header("Ece-Auth", "android_v1 " + hmac)
                        .method(request.method(), request.body())
                        .build();

                return chain.proceed(newRequest);
            } catch (NoSuchAlgorithmException | InvalidKeyException | IOException e) {
                timber.log.Timber.e(e, "Error during hashing authentication header");

            }
        }

        return chain.proceed(request);
    }

    /**
     * Generates a hmac sha256 hex string for a string
     *
     * @param key to generate hmac for
     * @param msg message to hmac
     * @return hmac message
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     */
    private static String hmacSha256Hex(String key, String msg) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Mac sha256_HMAC;

        String algorithm = "HmacSHA256";
        sha256_HMAC = Mac.getInstance(algorithm);
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), algorithm);
        sha256_HMAC.init(secret_key);

        byte[] rawHmac = sha256_HMAC.doFinal(msg.getBytes("ASCII"));
        StringBuilder sb = new StringBuilder();
        for (byte b : rawHmac) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                // Prepend 0 so a single digit like 1 becomes 01
                sb.append('0');
            }
            sb.append(hex);

        }
        return sb.toString();
    }

    /**
     * Returns base64 encoded string without new lines
     */
    private static String base64Encode(String source) {
        return Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);
    }
}
