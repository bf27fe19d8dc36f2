/*
 * Dagger module that builds the persisted analytics event queue and the analytics sender that uses
 * it.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.analytics.Analytics;
import com.melrerel.internal.analytics.EventQueue;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;

import dagger.Provides;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the analytics parts.
 */
@dagger.Module
public class AnalyticsModule {

    @Provides
    @Singleton
    EventQueue provideEventQueue(Persistence persistence) {
        return new EventQueue(persistence);
    }

    @Provides
    @Singleton
    Analytics provideAnalytics(EventQueue eventQueue,
                               NetworkManager networkManager,
                               EventBus eventBus,
                               NetworkRequestFactoryProducer networkRequestFactoryProducer,
                               SSLSocketFactory socketFactory) {
        // Dagger resolves each argument from the graph, and the queue comes from the provider
        // method above.
        return new Analytics(eventQueue, networkManager, eventBus, networkRequestFactoryProducer, socketFactory);
    }
}
