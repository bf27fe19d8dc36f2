package com.melrerel.internal.inapp.api;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;

/**
 * Request producer for statistics, built on the CEP URL.
 */
public class StatisticsRequestFactoryProducer extends MelrerelDeviceRequestFactoryProducer {

    public StatisticsRequestFactoryProducer(String baseUrl, String sdkKey, String deviceId) {
        super(baseUrl, sdkKey, deviceId);
    }
}
