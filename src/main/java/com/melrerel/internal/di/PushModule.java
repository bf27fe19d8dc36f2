/*
 * Builds, once per component, the notification creator factory from the context and configuration,
 * and the push manager that takes it along with the device manager.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.PushManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the push parts.
 */
@dagger.Module
public class PushModule {

    @Provides
    @Singleton
    NotificationCreatorFactory providesNotificationCreatorFactory(Context context, Configuration configuration) {
        return new NotificationCreatorFactory(context, configuration);
    }

    @Provides
    @Singleton
    PushManager providesPushManager(DeviceManager deviceManager, NotificationCreatorFactory notificationCreatorFactory) {
        // Receives the same factory instance as any other dependent in the component.
        return new PushManager(deviceManager, notificationCreatorFactory);
    }
}
