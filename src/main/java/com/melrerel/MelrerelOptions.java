package com.melrerel;

import com.melrerel.internal.service.MelrerelPlugin;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.NotificationMode;

import java.util.List;
import java.util.Objects;

/**
 * Settings the app hands to the SDK at start.
 */
public class MelrerelOptions {

    public String sdkKey;
    public String appID;
    public String tenantID;
    public String cepURL;
    public LogLevel logLevel;
    public List<Class<? extends MelrerelPlugin>> plugins;
    public boolean onStartRemoveNotifications;
    public boolean forceResend;
    public NotificationCreator customNotificationCreator;
    public NotificationMode notificationMode;
    public Server server;

    public enum LogLevel {DEBUG, INFO, ERROR}

    // The servers the SDK can talk to, each by its base URL
    public enum Server {
        TEST("https://api-test.example/charon"),
        TEST_55("https://api-test55.example/charon"),
        TEST_61("https://api-test61.example/charon");

        private final String value;

        Server(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Equal options register the device on the same channel: only sdkKey, appID, tenantID, server
     * and cepURL count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MelrerelOptions that = (MelrerelOptions) o;
        return Objects.equals(sdkKey, that.sdkKey)
                && Objects.equals(appID, that.appID)
                && Objects.equals(tenantID, that.tenantID)
                && server == that.server
                && Objects.equals(cepURL, that.cepURL);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdkKey, appID, tenantID, server, cepURL);
    }
}
