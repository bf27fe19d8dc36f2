/*
 * Stands in for the class the Android build generates: its one field is read from the
 * "melrerel.server.url" system property instead of the build's settings.
 */
package com.melrerel.sdk;

public final class BuildConfig {
    // The server URL used when the options name no server; empty when not set
    public static final String MELREREL_SERVER_URL = System.getProperty("melrerel.server.url", "");
}
