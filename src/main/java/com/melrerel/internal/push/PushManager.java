/*
 * Holds the device manager and notification creator factory the object graph gives it; it declares
 * no methods of its own.
 */
package com.melrerel.internal.push;

import com.melrerel.internal.device.DeviceManager;

/**
 * Handles received pushes; the graph only builds it here.
 */
public class PushManager {
    private final DeviceManager deviceManager;
    private final NotificationCreatorFactory notificationCreatorFactory;

    public PushManager(DeviceManager deviceManager, NotificationCreatorFactory notificationCreatorFactory) {
        this.deviceManager = deviceManager;
        this.notificationCreatorFactory = notificationCreatorFactory;
    }
}
