/*
 * Holds one request's URL, headers and body exactly as passed in, with only getters and no checks
 * on any value.
 */
package com.melrerel.internal.network.request;

import java.util.Map;

/**
 * A POST request: URL, headers and JSON body.
 */
public class NetworkRequest {
    private final String url;
    private final Map<String, String> headers;
    private final String body;

    public NetworkRequest(String url, Map<String, String> headers, String body) {
        this.url = url;
        // Kept by reference, not copied, so changes the caller makes to the map afterwards show in
        // getHeaders.
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
