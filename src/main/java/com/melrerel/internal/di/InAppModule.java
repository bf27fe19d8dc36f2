/*
 * Dagger module that wires the in-app side: four request producers and five services, all
 * singletons. Each producer pairs a base address from Configuration with the SDK key and the
 * device id from DeviceIdProducer. Each service gets the shared context, bus, network manager and
 * socket factory, plus the producer type its constructor asks for, and InAppManager takes all five
 * services.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.DeviceInfoDMCService;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppInboxEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.inapp.NativeInAppEventService;
import com.melrerel.internal.inapp.StatisticsEventService;
import com.melrerel.internal.inapp.api.DMCDeviceRequestFactoryProducer;
import com.melrerel.internal.inapp.api.InAppInboxRequestFactoryProducer;
import com.melrerel.internal.inapp.api.StatisticsRequestFactoryProducer;
import com.melrerel.internal.network.NetworkManager;

import dagger.Provides;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the in-app services, each with its own request producer; all but the device info one
 * talk to the CEP URL.
 */
@dagger.Module
public class InAppModule {

    @Provides
    @Singleton
    MelrerelDeviceRequestFactoryProducer apxNetworkRequestFactoryProducer(Configuration configuration, Context context) {
        // DeviceIdProducer.getId creates and stores a random id on first use and reads it back
        // later, so every producer here gets the same id. Because the method is synchronized,
        // producers built at the same moment still agree.
        return new MelrerelDeviceRequestFactoryProducer(configuration.baseUrl, configuration.sdkKey, DeviceIdProducer.getId(context));
    }

    @Provides
    @Singleton
    DeviceInfoDMCService provideDeviceInfoDMCService(Context context,
                                                     EventBus eventBus,
                                                     NetworkManager networkManager,
                                                     MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer,
                                                     SSLSocketFactory socketFactory) {
        // The device info service is the only one here that gets the
        // MelrerelDeviceRequestFactoryProducer, and the only one not given a DeviceManager.
        return new DeviceInfoDMCService(context, eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
    }

    @Provides
    @Singleton
    DMCDeviceRequestFactoryProducer dmcNetworkRequestFactoryProducer(Configuration configuration, Context context) {
        // Uses the same key and device id as the device producer, but builds requests on
        // configuration.cepURL instead of baseUrl.
        return new DMCDeviceRequestFactoryProducer(configuration.cepURL, configuration.sdkKey, DeviceIdProducer.getId(context));
    }

    @Provides
    @Singleton
    InAppEventService provideInAppEventService(Context context,
                                               DeviceManager deviceManager,
                                               EventBus eventBus,
                                               NetworkManager networkManager,
                                               DMCDeviceRequestFactoryProducer networkRequestFactoryProducer,
                                               SSLSocketFactory socketFactory) {
        // The producer is a singleton, so InAppEventService and NativeInAppEventService share this
        // one DMC producer instance.
        return new InAppEventService(context, deviceManager, eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
    }

    @Provides
    @Singleton
    InAppInboxRequestFactoryProducer inAppInboxRequestFactoryProducer(Configuration configuration, Context context) {
        // The inbox producer is likewise built on cepURL with the shared key and device id, and
        // only InAppInboxEventService receives it.
        return new InAppInboxRequestFactoryProducer(configuration.cepURL, configuration.sdkKey, DeviceIdProducer.getId(context));
    }

    @Provides
    @Singleton
    InAppInboxEventService provideInAppInboxService(Context context,
                                                    DeviceManager deviceManager,
                                                    EventBus eventBus,
                                                    NetworkManager networkManager,
                                                    InAppInboxRequestFactoryProducer networkRequestFactoryProducer,
                                                    SSLSocketFactory socketFactory) {
        return new InAppInboxEventService(context, deviceManager, eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
    }

    @Provides
    @Singleton
    StatisticsRequestFactoryProducer statisticsRequestFactoryProducer(Configuration configuration, Context context) {
        // The statistics producer is built on cepURL as well, and only StatisticsEventService
        // receives it.
        return new StatisticsRequestFactoryProducer(configuration.cepURL, configuration.sdkKey, DeviceIdProducer.getId(context));
    }

    @Provides
    @Singleton
    StatisticsEventService provideStatisticsService(Context context,
                                                    DeviceManager deviceManager,
                                                    EventBus eventBus,
                                                    NetworkManager networkManager,
                                                    StatisticsRequestFactoryProducer networkRequestFactoryProducer,
                                                    SSLSocketFactory socketFactory) {
        return new StatisticsEventService(context, deviceManager, eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
    }

    @Provides
    @Singleton
    NativeInAppEventService provideNativeInAppEventService(Context context,
                                                           DeviceManager deviceManager,
                                                           EventBus eventBus,
                                                           NetworkManager networkManager,
                                                           DMCDeviceRequestFactoryProducer networkRequestFactoryProducer,
                                                           SSLSocketFactory socketFactory) {
        // Gets the same DMC producer instance as InAppEventService.
        return new NativeInAppEventService(context, deviceManager, eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
    }

    @Provides
    @Singleton
    InAppManager providesInAppManager(EventBus eventBus,
                                      Context context,
                                      DeviceInfoDMCService deviceInfoDMCService,
                                      InAppEventService inAppEventService,
                                      InAppInboxEventService inAppInboxEventService,
                                      StatisticsEventService statisticsEventService,
                                      NativeInAppEventService nativeInAppEventService) {
        // Dagger builds all five services before InAppManager, because each is a constructor
        // argument, and the arguments are passed in the constructor's order.
        return new InAppManager(eventBus, context, deviceInfoDMCService, inAppEventService, inAppInboxEventService, statisticsEventService, nativeInAppEventService);
    }
}
