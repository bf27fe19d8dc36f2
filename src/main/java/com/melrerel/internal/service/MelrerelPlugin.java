package com.melrerel.internal.service;

/**
 * Marks the app's plugin classes listed in the options.
 */
public interface MelrerelPlugin {
}
