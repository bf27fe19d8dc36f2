package com.melrerel;

import java.util.Map;

/**
 * Hears the custom attributes the server answers, or why they could not be had.
 */
public interface GetCustomAttributesCallback {
    void onSuccess(Map<String, String> attributes);

    void onError(String message);
}
