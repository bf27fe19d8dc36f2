/*
 * Starts the SDK for one app. It prepares shared preferences, then has Dagger build the graph for
 * the given context and options and fill each @Inject field. Once the constructor returns, every
 * service exists, and DeviceManager has begun registering.
 */
package com.melrerel.internal.service;

import android.content.Context;

import com.melrerel.MelrerelOptions;
import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerServicesComponent;
import com.melrerel.internal.di.ServicesModule;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.util.SharedPreferenceUtil;

import javax.inject.Inject;

/**
 * The SDK's start: builds the object graph for the app's options and takes its services from it.
 * Building DeviceManager starts the registration.
 */
public class MelrerelService {
    @Inject
    EventBus eventBus;
    @Inject
    DeviceManager deviceManager;
    @Inject
    SdkLifecycleManager sdkLifecycleManager;
    @Inject
    Analytics analytics;
    @Inject
    AppConfigManager appConfigManager;
    @Inject
    PushManager pushManager;
    @Inject
    InAppManager inAppManager;

    public MelrerelService(Context context, MelrerelOptions options) {
        // Must run before the graph is built: getInstance returns null until init has run, so any
        // part that reads preferences while being built needs this first.
        SharedPreferenceUtil.init(context);
        // inject runs synchronously, so the fields below are set when the constructor returns.
        DaggerServicesComponent.builder()
                .servicesModule(new ServicesModule(context))
                .configurationModule(new ConfigurationModule(options))
                .build()
                .inject(this);
    }

    /**
     * Callers such as SdkTestSupport.startRegistered poll this manager to learn when registration
     * has finished.
     */
    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
