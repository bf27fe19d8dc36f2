/*
 * Holds the event bus, request producer, network manager and socket factory the object graph gives
 * it; it declares no methods, so nothing here sends a request yet.
 */
package com.melrerel.internal.service;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

/**
 * Fetches the app's configuration from the server; the graph only builds it here.
 */
public class AppConfigManager {
    private final EventBus eventBus;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final NetworkManager networkManager;
    /**
     * The factory NetworkManager.send takes alongside each request and passes on to the client
     * that executes it.
     */
    private final SSLSocketFactory socketFactory;

    public AppConfigManager(EventBus eventBus, NetworkRequestFactoryProducer networkRequestFactoryProducer, NetworkManager networkManager, SSLSocketFactory socketFactory) {
        this.eventBus = eventBus;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.networkManager = networkManager;
        this.socketFactory = socketFactory;
    }
}
