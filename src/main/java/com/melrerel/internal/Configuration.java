/*
 * Captures SDK settings from a MelrerelOptions instance in one object for the rest of the SDK. The
 * constructor copies the scalar settings and the plugin list, then resolves baseUrl through
 * getServerUrl and only afterwards cepURL, which may be built from baseUrl. Most fields are public
 * and non-final, so any holder of the instance can overwrite them.
 */
package com.melrerel.internal;

import android.text.TextUtils;

import com.melrerel.MelrerelOptions;
import com.melrerel.MelrerelOptions.LogLevel;
import com.melrerel.MelrerelOptions.Server;
import com.melrerel.internal.service.MelrerelPlugin;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.NotificationMode;
import com.melrerel.sdk.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives the server base URL and CEP URL from MelrerelOptions once, at construction; later changes
 * to the options object are not reflected in baseUrl or cepURL.
 */
public class Configuration {

    private MelrerelOptions options;
    public String defaultUrl = "https://api-test.example";
    /**
     * Only an initializer: the constructor always replaces it with options.server, which may be
     * null, and a null server makes getServerUrl fall back.
     */
    public Server serverUrl = Server.TEST;
    private LogLevel userLogLevel;
    public final String sdkKey;
    public String tenantId;
    public String appId;
    public final List<Class<? extends MelrerelPlugin>> plugins;
    public boolean onStartRemoveNotifications;
    public final NotificationCreator customNotificationCreator;
    public NotificationMode notificationMode;
    public boolean updateOnStart;
    /**
     * Date-format pattern with a literal T between the date and the time, and no time zone or
     * fractional seconds.
     */
    public static final String MELREREL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public String baseUrl;
    public String cepURL;

    public Configuration(MelrerelOptions options) {

        this.options = options;
        this.sdkKey = options.sdkKey;
        this.userLogLevel = options.logLevel;
        // A fresh list turns a null options.plugins into an empty list and keeps later edits to
        // the options list from reaching this one.
        this.plugins = new ArrayList<>();
        if (options.plugins != null) {
            this.plugins.addAll(options.plugins);
        }
        this.onStartRemoveNotifications = options.onStartRemoveNotifications;
        this.customNotificationCreator = options.customNotificationCreator;
        this.appId = options.appID;
        this.tenantId = options.tenantID;
        this.notificationMode = options.notificationMode;
        this.updateOnStart = options.forceResend;
        this.serverUrl = options.server;
        // Must stay before the cepURL line, because getCepURL reads baseUrl, which this call sets
        // from serverUrl, the build setting or defaultUrl.
        this.baseUrl = getServerUrl();
        this.cepURL = getCepURL(options);
    }

    public MelrerelOptions getOptions() {
        return options;
    }

    public LogLevel getUserLogLevel() {
        return userLogLevel;
    }

    private String getCepURL(MelrerelOptions options) {
        // A null or empty cepURL falls back: the three test servers share one fixed test host,
        // while any other server, null included, reuses baseUrl with every "/charon" removed, so
        // "h/charon/v2" becomes "h/v2".
        if (options.cepURL == null || options.cepURL.isEmpty()) {
            return Server.TEST.equals(options.server) || Server.TEST_55.equals(options.server) || Server.TEST_61.equals(options.server)
                    ? "https://cep-test.example"
                    : baseUrl.replace("/charon", "");
        } else {
            return options.cepURL;
        }
    }

    /**
     * Precedence: the configured server's value, then BuildConfig.MELREREL_SERVER_URL, then
     * defaultUrl; an empty server value also falls through to defaultUrl.
     */
    private String getServerUrl() {
        String url = null;

        if (this.serverUrl != null) {
            url = this.serverUrl.getValue();
        } else if (!TextUtils.isEmpty(BuildConfig.MELREREL_SERVER_URL)) {
            url = BuildConfig.MELREREL_SERVER_URL;
        }

        if (TextUtils.isEmpty(url)) {
            url = this.defaultUrl;
        }

        return url;
    }


}
