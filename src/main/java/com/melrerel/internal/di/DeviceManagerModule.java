/*
 * Supplies the device bindings: the DeviceManager, its registration processor, the command store
 * that tracks server state, two persisted snapshots and the device request producer. Every binding
 * is @Singleton, so the component builds each one once. Both snapshots share the one Persistence
 * and are told apart only by their @Named qualifier and the storage key passed to their
 * constructor. The command store takes both snapshots, and DeviceManager takes the device snapshot
 * plus that store, so all of them hold the same snapshot instances.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.request.MelrerelDeviceRequestFactoryProducer;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.device.RegistrationProcessor;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

@dagger.Module
public class DeviceManagerModule {
	/**
	 * Passes only configuration.getOptions() to DeviceManager, not the whole Configuration object.
	 */
	@Provides
	@Singleton
	public DeviceManager providesDeviceManager(Context context,
	                                           EventBus eventBus,
	                                           RegistrationProcessor registrationProcessor,
	                                           @Named("DeviceCommandStore")  DevicePersistentSnapshot devicePersistentSnapshot,
	                                           ServerProxyDeviceCommandStore serverProxyDeviceCommandStore,
	                                           Configuration configuration) {
		return new DeviceManager(context, eventBus, registrationProcessor, devicePersistentSnapshot, serverProxyDeviceCommandStore, configuration.getOptions());
	}

	/**
	 * The "DeviceCommandStore" qualifier selects this snapshot, stored under the key
	 * "DeviceRealState"; DeviceManager and the command store both receive this same instance.
	 */
	@Provides
	@Named("DeviceCommandStore")
	@Singleton
	DevicePersistentSnapshot providesDevicePersistentSnapshot(Persistence persistence) {
		return new DevicePersistentSnapshot(persistence, DeviceManager.PERSISTENCE_STATE_KEY);
	}

	/**
	 * The first snapshot parameter is the "ServerProxyDeviceCommandStore" one and the second is
	 * the "DeviceCommandStore" one. Both have the same type, so only their qualifiers keep them
	 * apart.
	 */
	@Provides
	@Singleton
	ServerProxyDeviceCommandStore providesServerProxyDeviceCommandStore(Context context,
	                                                                    NetworkManager networkManager,
	                                                                    EventBus eventBus,
	                                                                    NetworkRequestFactoryProducer networkRequestFactoryProducer,
	                                                                    Persistence persistence,
	                                                                    @Named("ServerProxyDeviceCommandStore")
	                                                                    DevicePersistentSnapshot serverPersistentDeviceSnapshot,
	                                                                    @Named("DeviceCommandStore") DevicePersistentSnapshot devicePersistentSnapshot,
	                                                                    SSLSocketFactory socketFactory) {
		return new ServerProxyDeviceCommandStore(context, networkManager, eventBus, networkRequestFactoryProducer, persistence, serverPersistentDeviceSnapshot, devicePersistentSnapshot, socketFactory);
	}

	/**
	 * Same Persistence as the other snapshot but a different key, "ServerProxyCommandStore", so
	 * the two snapshots keep separate stored state.
	 */
	@Provides
	@Named("ServerProxyDeviceCommandStore")
	@Singleton
	DevicePersistentSnapshot providesServerPersistentDeviceSnapshot(Persistence persistence) {
		return new DevicePersistentSnapshot(persistence, "ServerProxyCommandStore");
	}

	@Provides
	@Singleton
	public RegistrationProcessor getRegistrationProcessor(EventBus eventBus,
	                                                      NetworkManager networkManager,
	                                                      NetworkRequestFactoryProducer networkRequestFactoryProducer,
	                                                      SSLSocketFactory socketFactory) {
		return new RegistrationProcessor(eventBus, networkManager, networkRequestFactoryProducer, socketFactory);
	}

	/**
	 * Reads the device id once, when the singleton is first built, and the producer keeps that id
	 * together with the base URL and SDK key from Configuration. Every request that uses this
	 * producer therefore carries that one id for the component's lifetime.
	 */
	@Provides
	@Singleton
	public MelrerelDeviceRequestFactoryProducer networkRequestFactoryProducer(Configuration configuration,
	                                                                             Context context) {
		String deviceId = DeviceIdProducer.getId(context);
		return new MelrerelDeviceRequestFactoryProducer(configuration.baseUrl, configuration.sdkKey, deviceId);
	}

}
