package net.bratelor.api;

public final class BuildConfig {

    /**
     * The one base URL of the REST server for both sides; the build passes its port as
     * net.bratelor.api.port.
     */
    public static final String API_URL = "http://127.0.0.1:" + Integer.getInteger("net.bratelor.api.port", 18080) + "/api/";
}
