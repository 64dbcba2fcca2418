package net.bratelor.api.api;

/**
 * Interface with a method for getting the authorization value for the API
 */
public interface ApiAuthorization {

    /**
     * Returns the authorization value to be used for API calls.
     */
    String getAuthorization();
}
