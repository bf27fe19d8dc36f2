/*
 * Keeps the collaborators its constructor receives in final fields and has no other members.
 */
package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;

import javax.net.ssl.SSLSocketFactory;

/**
 * Device info requests of the in-app channel; the graph only builds it here.
 */
public class DeviceInfoDMCService {
    private final Context context;
    private final EventBus eventBus;
    private final NetworkManager networkManager;
    /**
     * Typed as the base producer, so any subclass, such as DMCDeviceRequestFactoryProducer, can be
     * passed.
     */
    private final MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer;
    /**
     * If this is handed to NetworkClient.execute, a null value keeps an HTTPS connection's default
     * factory.
     */
    private final SSLSocketFactory socketFactory;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public DeviceInfoDMCService(Context context, EventBus eventBus, NetworkManager networkManager, MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer, SSLSocketFactory socketFactory) {
        this.context = context;
        this.eventBus = eventBus;
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.socketFactory = socketFactory;
    }
}
