package com.melrerel.internal.inapp.api;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;

/**
 * Request producer for the in-app inbox, built on the CEP URL.
 */
public class InAppInboxRequestFactoryProducer extends MelrerelDeviceRequestFactoryProducer {

    public InAppInboxRequestFactoryProducer(String baseUrl, String sdkKey, String deviceId) {
        super(baseUrl, sdkKey, deviceId);
    }
}
