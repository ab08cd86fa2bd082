package com.pelbevan.core.dagger.modules;

import android.os.Build;

import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.download.client.RetrofitDownloadClient;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.rest.client.RetrofitRestClient;
import com.pelbevan.core.storage.FileService;

import dagger.Module;
import dagger.Provides;

/**
 * No method here has a scope annotation, so Dagger calls each provider on every injection and each
 * consumer gets its own client instance.
 */
@Module
public class NetworkDaggerModule {

    /**
     * Returns an instance of a DownloadClient implementation retrofit client.
     *
     * @param fileService             for handling io operations
     * @param networkConnectionService for checking network state
     * @param httpClient              the http client used for the downloads
     * @return RetrofitDownloadClient instance DownloadClient implementation.
     */
    @Provides
    public DownloadClient provideDownloadClient(FileService fileService,
                                                NetworkConnectionService networkConnectionService,
                                                HttpClient httpClient) {
        // The HttpClient comes from provideHttpClient below, so downloads get the same TLS setup
        // as REST calls.
        return new RetrofitDownloadClient(fileService, networkConnectionService, httpClient);
    }

    /**
     * Returns an instance of a RestClient implementation retrofit client.
     *
     * @param applicationConfig       the application configuration
     * @param xmlSerializationHelper   for parsing response data
     * @param httpClient              the http client used for the requests
     * @return RetrofitRestClient instance RestClient implementation.
     */
    @Provides
    public RestClient provideRestClient(ApplicationConfig applicationConfig,
                                        XmlSerializationHelper xmlSerializationHelper,
                                        HttpClient httpClient) {

        return new RetrofitRestClient(applicationConfig,
                xmlSerializationHelper,
                httpClient);
    }

    /**
     * Provides the {@link HttpClient} used for both rest and download purposes
     *
     * @param builder The builder that we use to build the httpClient
     * @return HttpClient the built http client.
     */
    @Provides
    public HttpClient provideHttpClient(final HttpClient.Builder builder) {
        // Below Lollipop (API 21) modern TLS is turned on explicitly. withModernTls must run
        // before build() so the built client includes it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Enables modern TLS versions on pre-Lollipop devices.
            builder.withModernTls();
        }
        return builder.build();
    }


}
