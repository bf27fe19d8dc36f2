package com.melrerel.push;

/**
 * Builds the app's own notifications; the app hands one in through the options.
 */
public interface NotificationCreator {
}
