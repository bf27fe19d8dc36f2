/*
 * Dagger module that makes one AppConfigManager for the graph from the shared bus, request
 * producer, network manager and socket factory.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.service.AppConfigManager;

import dagger.Provides;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the app configuration manager.
 */
@dagger.Module
public class AppConfigModule {

    @Provides
    @Singleton
    AppConfigManager providesAppConfigManager(EventBus eventBus,
                                              NetworkRequestFactoryProducer networkRequestFactoryProducer,
                                              NetworkManager networkManager,
                                              SSLSocketFactory socketFactory) {
        // The arguments go through unchanged, and the singleton scope gives this one instance to
        // every place that injects AppConfigManager.
        return new AppConfigManager(eventBus, networkRequestFactoryProducer, networkManager, socketFactory);
    }
}
