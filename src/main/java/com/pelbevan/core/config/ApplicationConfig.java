/*
 * Builds one application-wide settings object from the JSON configuration when it is constructed,
 * then serves it read-only through getters. The constructor wraps the loader in a JsonConfig.
 * loadFromProperties then reads raw strings from six sections (api, internals, auth, advertising,
 * userDefaults and pdfViewer), rejects the object if a required string is null, resolves the API
 * type, parses the numeric strings and only then stores them. The API version and the app info
 * type are fixed in code rather than read. Fields are written only during construction, so a bad
 * configuration shows up as an exception from the constructor and never from a getter.
 */
package com.pelbevan.core.config;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.enums.ApiType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A class for accessing global application configuration. Based on access to JsonConfigLoader.
 * <p>
 * The exceptions for class instantiation:
 * 1. A missing (null) value for any required field throws RuntimeException.
 * 2. An invalid value for any field that is loaded on the class instantiation.
 */
@Singleton
public final class ApplicationConfig {

    private static final String TAG = "ApplicationConfig";

    /**
     * JSON keys looked up inside the sections; the key text does not always match the field it
     * feeds, for example API_TYPE reads "appMode" and the minimal edition count reads
     * "numberOfKeptIssues".
     */
    private static final String NEWSPAPER_NAME = "newspaperName";
    private static final String PUBLISHER = "publisher";
    private static final String API_URL = "epAPI";
    private static final String DOWNLOAD_CONNECTION_TIMEOUT = "downloadConnectionTimeout";
    private static final String DOWNLOAD_READ_TIMEOUT = "downloadReadTimeout";
    private static final String FILE_WRITE_REPORT_STEP = "fileWriteReportStep";
    private static final String API_TYPE = "appMode";
    private static final String SERVICE_ID = "serviceId";
    private static final String APP_NEXUS_PLACEMENT_ID = "placementId";
    private static final String AD_ON_PAGE = "adOnPage";
    private static final String MINIMAL_NUMBER_OF_EDITIONS_TO_KEEP = "numberOfKeptIssues";
    private static final String MAXIMAL_NUMBER_OF_EDITIONS_TO_KEEP = "maximalNumberOfKeptIssues";
    private static final String PS_PDF_KIT_LICENSE_KEY = "licenseKey";

    private String newspaperName;
    private String publisher;
    private String apiUrl;
    private int downloadConnectionTimeout;
    private int downloadReadTimeout;
    private int fileWriteReportStep;
    private ApiType apiType;
    private String apiVersion;
    private String serviceId;
    private String appNexusPlacementId;
    private int adOnPage;
    private String appInfoType;
    private int minimalNumberOfEditionsToKeep;
    private int maximalNumberOfEditionsToKeep;
    private String psPdfKitLicenseKey;

    @Inject
    public ApplicationConfig(JsonConfigLoader jsonConfigLoader) {
        JsonConfig jsonConfig = JsonConfig.with(jsonConfigLoader);
        loadFromProperties(jsonConfig);
    }

    /**
     * Reads every raw value first, validates, then assigns. A missing section makes JsonConfig.of
     * throw IllegalStateException at once, while a missing key inside a section comes back from
     * getProperty as null and is caught by the check below.
     */
    private void loadFromProperties(JsonConfig rootJsonConfig) {
        Ensighten.evaluateEvent(this, "loadFromProperties", new Object[]{rootJsonConfig});
        JsonConfig apiJsonConfig = rootJsonConfig.of("api");
        String apiUrl = apiJsonConfig.getProperty(API_URL);
        String publisher = apiJsonConfig.getProperty(PUBLISHER);
        String newspaperName = apiJsonConfig.getProperty(NEWSPAPER_NAME);
        String apiTypeString = apiJsonConfig.getProperty(API_TYPE);

        JsonConfig internalsJsonConfig = rootJsonConfig.of("internals");
        String downloadConnectionTimeoutString = internalsJsonConfig.getProperty(DOWNLOAD_CONNECTION_TIMEOUT);
        String downloadReadTimeoutString = internalsJsonConfig.getProperty(DOWNLOAD_READ_TIMEOUT);
        String fileWriteReportStepString = internalsJsonConfig.getProperty(FILE_WRITE_REPORT_STEP);

        JsonConfig authJsonConfig = rootJsonConfig.of("auth");
        String serviceId = authJsonConfig.getProperty(SERVICE_ID);

        JsonConfig advertisingJsonConfig = rootJsonConfig.of("advertising");
        // These two use getOrDefault, so an absent key yields "-1" or "3" rather than null, which
        // makes them optional where the other keys are required.
        String appNexusPlacementId = advertisingJsonConfig.getOrDefault(APP_NEXUS_PLACEMENT_ID, "-1");
        String adOnPageString = advertisingJsonConfig.getOrDefault(AD_ON_PAGE, "3");

        JsonConfig userDefaultsJsonConfig = rootJsonConfig.of("userDefaults");
        String minimalNumberOfEditionsToKeepString = userDefaultsJsonConfig.getProperty(MINIMAL_NUMBER_OF_EDITIONS_TO_KEEP);
        String maximalNumberOfEditionsToKeepString = userDefaultsJsonConfig.getProperty(MAXIMAL_NUMBER_OF_EDITIONS_TO_KEEP);

        JsonConfig pdfViewerKitJsonConfig = rootJsonConfig.of("pdfViewer");
        String psPdfServiceLicenseKey = pdfViewerKitJsonConfig.getProperty(PS_PDF_KIT_LICENSE_KEY);

        // One null among the required strings aborts construction with a RuntimeException.
        // Malformed but present values pass this check and are caught by the parsing further down.
        if (apiUrl == null || publisher == null ||
                downloadConnectionTimeoutString == null || downloadReadTimeoutString == null ||
                fileWriteReportStepString == null || apiTypeString == null || newspaperName == null ||
                serviceId == null || appNexusPlacementId == null || adOnPageString == null ||
                minimalNumberOfEditionsToKeepString == null || maximalNumberOfEditionsToKeepString == null ||
                psPdfServiceLicenseKey == null)
            throw new RuntimeException("Invalid(null) property read from the application property file");

        this.apiUrl = apiUrl;
        this.publisher = publisher;
        this.newspaperName = newspaperName;
        this.appNexusPlacementId = appNexusPlacementId;
        this.appInfoType = "Albedor_ePaper_4";

        // The mode string is matched against ApiType, and an unknown value gives null and is
        // rejected here. The plain string fields are already assigned by this point, but the
        // constructor then throws, so the object is never handed out.
        this.apiType = ApiType.getApiTypeForString(apiTypeString);
        if (apiType == null)
            throw new RuntimeException("Invalid api type read from the application property file");

        // Fixed in code and not read from the configuration, like appInfoType above.
        this.apiVersion = "4.5";

        // Integer.parseInt turns "15000" into 15000 but throws NumberFormatException for text such
        // as "15s" or an empty string, which also aborts construction. Values are stored as parsed
        // with no bounds applied, so zero, negative numbers or a minimum above the maximum pass
        // through unchanged.
        this.downloadConnectionTimeout = Integer.parseInt(downloadConnectionTimeoutString);
        this.downloadReadTimeout = Integer.parseInt(downloadReadTimeoutString);
        this.fileWriteReportStep = Integer.parseInt(fileWriteReportStepString);
        // With the key absent this parses the default "3" to 3.
        this.adOnPage = Integer.parseInt(adOnPageString);
        this.minimalNumberOfEditionsToKeep = Integer.parseInt(minimalNumberOfEditionsToKeepString);
        this.maximalNumberOfEditionsToKeep = Integer.parseInt(maximalNumberOfEditionsToKeepString);

        this.serviceId = serviceId;
        this.psPdfKitLicenseKey = psPdfServiceLicenseKey;
    }

    /**
     * Newspaper name
     */
    public String getNewspaperName() {
        // Each getter, like loadFromProperties, reports the call through Ensighten.evaluateEvent
        // before returning the field stored at construction.
        Ensighten.evaluateEvent(this, "getNewspaperName", null);
        return newspaperName;
    }

    /**
     * Publisher
     */
    public String getPublisher() {
        Ensighten.evaluateEvent(this, "getPublisher", null);
        return publisher;
    }

    /**
     * Predefined API url
     */
    public String getApiUrl() {
        Ensighten.evaluateEvent(this, "getApiUrl", null);
        return apiUrl;
    }

    /**
     * Default connection timeout
     */
    public int getDownloadConnectionTimeout() {
        Ensighten.evaluateEvent(this, "getDownloadConnectionTimeout", null);
        return downloadConnectionTimeout;
    }

    /**
     * Default read timeout
     */
    public int getDownloadReadTimeout() {
        Ensighten.evaluateEvent(this, "getDownloadReadTimeout", null);
        return downloadReadTimeout;
    }

    /**
     * Step at which file write progress is reported
     */
    public int getFileWriteReportStep() {
        Ensighten.evaluateEvent(this, "getFileWriteReportStep", null);
        return fileWriteReportStep;
    }

    /**
     * Type of the server communication
     */
    public ApiType getApiType() {
        Ensighten.evaluateEvent(this, "getApiType", null);
        return apiType;
    }

    /**
     * API version to use
     */
    public String getApiVersion() {
        Ensighten.evaluateEvent(this, "getApiVersion", null);
        return apiVersion;
    }

    /**
     * Application service ID
     */
    public String getServiceId() {
        Ensighten.evaluateEvent(this, "getServiceId", null);
        return serviceId;
    }

    /**
     * AppNexus placement ID
     */
    public String getAppNexusPlacementId() {
        Ensighten.evaluateEvent(this, "getAppNexusPlacementId", null);
        return appNexusPlacementId;
    }

    /**
     * Configured ad position
     */
    public int getAdOnPage() {
        Ensighten.evaluateEvent(this, "getAdOnPage", null);
        return adOnPage;
    }

    /**
     * Returns the value fixed in loadFromProperties, not a configured one.
     */
    public String getAppInfoType() {
        Ensighten.evaluateEvent(this, "getAppInfoType", null);
        return appInfoType;
    }

    /**
     * Minimal number of editions to keep downloaded on the file system.
     */
    public int getMinimalNumberOfEditionsToKeep() {
        Ensighten.evaluateEvent(this, "getMinimalNumberOfEditionsToKeep", null);
        return minimalNumberOfEditionsToKeep;
    }

    /**
     * Maximal number of editions to keep downloaded on the file system.
     */
    public int getMaximalNumberOfEditionsToKeep() {
        Ensighten.evaluateEvent(this, "getMaximalNumberOfEditionsToKeep", null);
        return maximalNumberOfEditionsToKeep;
    }

    /**
     * PSPDFKit license key.
     */
    public String getPsPdfKitLicenseKey() {
        Ensighten.evaluateEvent(this, "getPsPdfKitLicenseKey", null);
        return psPdfKitLicenseKey;
    }

}
