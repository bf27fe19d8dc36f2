package com.melrerel.internal.inapp.api;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;

/**
 * Request producer for in-app events, built on the CEP URL.
 */
public class DMCDeviceRequestFactoryProducer extends MelrerelDeviceRequestFactoryProducer {

    public DMCDeviceRequestFactoryProducer(String baseUrl, String sdkKey, String deviceId) {
        super(baseUrl, sdkKey, deviceId);
    }
}
