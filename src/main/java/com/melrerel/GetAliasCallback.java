package com.melrerel;

/**
 * Hears the alias the server answers, or why it could not be had.
 */
public interface GetAliasCallback {
    void onSuccess(String alias);

    void onError(String message);
}
