/*
 * Gathers the five in-app services, together with the bus and the context, in final fields set at
 * construction. It has no other members.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;

/**
 * Holds the in-app services; the graph only builds it here.
 */
public class InAppManager {
    private final EventBus eventBus;
    private final Context context;
    private final DeviceInfoDMCService deviceInfoDMCService;
    private final InAppEventService inAppEventService;
    private final InAppInboxEventService inAppInboxEventService;
    private final StatisticsEventService statisticsEventService;
    private final NativeInAppEventService nativeInAppEventService;

    /**
     * Nothing checks that the services were built on the eventBus and context given here, or that
     * any argument is non-null, so each value is stored exactly as passed.
     */
    public InAppManager(EventBus eventBus, Context context, DeviceInfoDMCService deviceInfoDMCService, InAppEventService inAppEventService, InAppInboxEventService inAppInboxEventService, StatisticsEventService statisticsEventService, NativeInAppEventService nativeInAppEventService) {
        this.eventBus = eventBus;
        this.context = context;
        this.deviceInfoDMCService = deviceInfoDMCService;
        this.inAppEventService = inAppEventService;
        this.inAppInboxEventService = inAppInboxEventService;
        this.statisticsEventService = statisticsEventService;
        this.nativeInAppEventService = nativeInAppEventService;
    }
}
