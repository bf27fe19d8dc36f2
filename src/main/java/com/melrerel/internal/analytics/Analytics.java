/*
 * Keeps the five collaborators that analytics sending needs in final fields, all given once
 * through the constructor; AnalyticsModule builds the single instance that the graph shares.
 */
package com.melrerel.internal.analytics;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends analytics events from the EventQueue; the graph only builds it here.
 */
public class Analytics {
    private final EventQueue eventQueue;
    private final NetworkManager networkManager;
    private final EventBus eventBus;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final SSLSocketFactory socketFactory;

    /**
     * Each argument is stored as given, with no null check, so AnalyticsModule decides which
     * queue, network manager, bus, request producer and socket factory analytics shares with the
     * rest of the graph.
     */
    public Analytics(EventQueue eventQueue, NetworkManager networkManager, EventBus eventBus, NetworkRequestFactoryProducer networkRequestFactoryProducer, SSLSocketFactory socketFactory) {
        this.eventQueue = eventQueue;
        this.networkManager = networkManager;
        this.eventBus = eventBus;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.socketFactory = socketFactory;
    }
}
