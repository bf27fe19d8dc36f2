/*
 * Keeps the six collaborators its constructor receives in final fields and has no other members.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * The in-app inbox; the graph only builds it here.
 */
public class InAppInboxEventService {
    private final Context context;
    private final DeviceManager deviceManager;
    private final EventBus eventBus;
    private final NetworkManager networkManager;
    /**
     * Needs the inbox subclass specifically: a DMC or statistics producer shares its base class
     * but will not fit this type.
     */
    private final InAppInboxRequestFactoryProducer networkRequestFactoryProducer;
    /**
     * If this is handed to NetworkClient.execute, a null value keeps an HTTPS connection's default
     * factory.
     */
    private final SSLSocketFactory socketFactory;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public InAppInboxEventService(Context context, DeviceManager deviceManager, EventBus eventBus, NetworkManager networkManager, InAppInboxRequestFactoryProducer networkRequestFactoryProducer, SSLSocketFactory socketFactory) {
        this.context = context;
        this.deviceManager = deviceManager;
        this.eventBus = eventBus;
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.socketFactory = socketFactory;
    }
}
