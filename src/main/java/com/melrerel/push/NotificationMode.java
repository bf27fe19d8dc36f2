package com.melrerel.push;

/**
 * When a received push is shown as a notification.
 */
public enum NotificationMode {BACKGROUND_ONLY, BACKGROUND_AND_FOREGROUND}
