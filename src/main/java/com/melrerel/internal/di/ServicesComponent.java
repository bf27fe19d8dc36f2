/*
 * Declares what the generated component hands out: member injection for the service and getters
 * for the graph's shared objects. Each return type must be buildable from the modules' bindings or
 * an @Inject constructor, or generation fails.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.InAppEventService;
import com.melrerel.internal.inapp.InAppManager;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.service.AppConfigManager;
import com.melrerel.internal.service.MelrerelService;

/**
 * The SDK's object graph; DaggerServicesComponent implements it.
 */
public interface ServicesComponent {
    void inject(MelrerelService service);

    Context getContext();

    EventBus getEventBus();

    NetworkManager getNetworkManager();

    Persistence getPersistenceManager();

    AppConfigManager getAppConfigManager();

    DeviceManager getDeviceManager();

    PushManager getPushManager();

    InAppManager getInAppManager();

    InAppEventService getInAppEventService();

    ServerProxyDeviceCommandStore getServerProxyDeviceCommandStore();
}
