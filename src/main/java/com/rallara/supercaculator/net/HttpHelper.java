/*
 * Owns one shared OkHttpClient, built once in the static initializer, and offers blocking helpers
 * that GET a URL or POST a form and return the body as UTF-8 text. The client uses no cache and no
 * proxy, retries failed connections, and takes its connect and read timeouts from constants XORed
 * with the keys array. newClientBuilder sets up TLS from the platform's default trust store, and
 * any failure there falls back to a builder with OkHttp's defaults. Both request helpers return
 * null on a non-2xx status or any exception.
 */
package com.rallara.supercaculator.net;

import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    private static OkHttpClient client;
    /**
     * Masks XORed with the constants in the static initializer to give the timeouts in seconds;
     * index 1 feeds the connect timeout and index 0 the read timeout.
     */
    private final static Long[] keys = new Long[]{6955065L,1368949L};

    static {

        // A static initializer runs once, when the class is first initialized, so every caller
        // shares the client built here.
        if (client == null) {
            synchronized (HttpHelper.class) {
                if (client == null) {
                    client = newClientBuilder()
                            .cache(null)
                            .proxy(Proxy.NO_PROXY)
                            .connectTimeout(0x14e370L ^ keys[1], TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .readTimeout(0x6a203aL ^ keys[0], TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * Returns a builder whose TLS socket factory and X509 trust manager come from the same default
     * trust managers; the cast expects the first one the factory returns to be an
     * X509TrustManager.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        try {
            final TrustManager[] trustManagers = createTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null,trustManagers,new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory,(X509TrustManager) trustManagers[0]);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
        return new OkHttpClient.Builder();
    }

    // Trust managers backed by the platform's default trust store
    private static TrustManager[] createTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    public static String fetchText(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // execute() blocks until the response arrives, so this must run off Android's main
            // thread, as RequestTaskHelper does.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Any 2xx status counts as success; the body is read fully and decoded as UTF-8
                // whatever charset the server declares.
                String data = new String(response.body().bytes(), "utf-8");
                return data;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String postFormText(String url, HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty map still sends a POST, just with an empty form body.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                builder.add(item.getKey(), item.getValue());
            }
        }
        try {
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String data = new String(response.body().bytes(), "utf-8");
                return data;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
