/*
 * Builds the network layer for the component: a client, a connectivity listener driven by the
 * context and bus, a manager assembled from those, a binding for the request producer type and the
 * default HTTPS socket factory. @Singleton means every dependent in one component shares the same
 * instance of each.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import dagger.Provides;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the network parts: client, connectivity listener, manager, request producer and the
 * socket factory for HTTPS.
 */
@dagger.Module
public class NetworkModule {

    @Provides
    @Singleton
    NetworkClient providesNetworkClient() {
        return new NetworkClient();
    }

    @Provides
    @Singleton
    NetworkConnectivityListener providesNetworkConnectivityListener(Context context, EventBus eventBus) {
        return new NetworkConnectivityListener(context, eventBus);
    }

    @Provides
    @Singleton
    NetworkRequestFactoryProducer networkRequestFactoryProducer(MelrerelDeviceRequestFactoryProducer producer) {
        // Returns the graph's MelrerelDeviceRequestFactoryProducer unchanged, so asking for a
        // NetworkRequestFactoryProducer yields that same object.
        return producer;
    }

    @Provides
    @Singleton
    NetworkManager providesNetworkManager(NetworkClient networkClient,
                                          EventBus eventBus,
                                          Context context,
                                          NetworkConnectivityListener connectivityListener,
                                          NetworkRequestFactoryProducer networkRequestFactoryProducer) {
        return new NetworkManager(networkClient, eventBus, connectivityListener);
    }

    @Provides
    @Singleton
    SSLSocketFactory provideSocketFactory() {
        // getDefault is declared to return SocketFactory, hence the cast.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
