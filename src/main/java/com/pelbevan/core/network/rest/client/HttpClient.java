/*
 * Builds and holds one configured OkHttpClient. The nested Builder applies connect and read
 * timeouts from ApplicationConfig when it is created, can optionally restrict connections to
 * modern TLS, and build() wraps the resulting client. getHttpClient returns that same instance
 * each time, so all users share its connection pool and dispatcher.
 */
package com.pelbevan.core.network.rest.client;

import com.ensighten.Ensighten;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.tls.TlsConfig;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class HttpClient {

    private final OkHttpClient httpClient;

    private HttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public OkHttpClient getHttpClient() {
        Ensighten.evaluateEvent(this, "getHttpClient", null);
        return httpClient;
    }

    public static class Builder {

        private static final String TAG = "Builder";
        private final OkHttpClient.Builder httpBuilder;
        private final TlsConfig tlsConfig;

        @Inject
        public Builder(TlsConfig tlsConfig, ApplicationConfig config) {
            this.tlsConfig = tlsConfig;
            this.httpBuilder = new OkHttpClient.Builder();
            // Both timeouts are read from config once, here, and interpreted as seconds.
            httpBuilder.connectTimeout(config.getDownloadConnectionTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getDownloadReadTimeout(), TimeUnit.SECONDS);
        }

        public Builder withModernTls() {
            Ensighten.evaluateEvent(this, "withModernTls", null);
            final SSLSocketFactory socketFactory = tlsConfig.createTlsSocketFactory();
            httpBuilder.sslSocketFactory(socketFactory);
            ConnectionSpec tlsSpecConnection = new ConnectionSpec
                .Builder(ConnectionSpec.MODERN_TLS)
                .build();
            // Replacing the connection specs with this single MODERN_TLS spec drops OkHttp's
            // cleartext spec, so a client built after this call refuses plain http URLs.
            httpBuilder.connectionSpecs(Collections.singletonList(tlsSpecConnection));
            return this;
        }

        public HttpClient build() {
            Ensighten.evaluateEvent(this, "build", null);
            return new HttpClient(httpBuilder.build());
        }
    }
}
