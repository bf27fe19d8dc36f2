package com.melrerel.internal.device;

/**
 * Why the device is (re)registered on this start.
 */
public enum RegistrationState {
    UNCHANGED, CHANNEL_UPDATED, FRESH_INSTALL
}
