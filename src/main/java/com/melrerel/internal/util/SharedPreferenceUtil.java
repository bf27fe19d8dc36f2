package com.melrerel.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrerel.MelrerelOptions;

/**
 * The SDK's small values kept in the app's shared preferences: alias, DMC user id and the options
 * of the last registration.
 */
public class SharedPreferenceUtil {

    private static final String PREFERENCES_NAME = "melrerel_preferences";
    private static final String ALIAS = "alias";
    private static final String DMC_ID = "dmcId";
    // Set once options were stored, so "none" and "all fields null" differ
    private static final String OPTIONS_STORED = "optionsStored";
    private static final String SDK_KEY = "sdkKey";
    private static final String APP_ID = "appID";
    private static final String TENANT_ID = "tenantID";
    private static final String SERVER = "server";
    private static final String CEP_URL = "cepURL";

    private static SharedPreferenceUtil instance;

    private final SharedPreferences preferences;

    private SharedPreferenceUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // Keeps the application context's preferences for getInstance
    public static synchronized void init(Context context) {
        instance = new SharedPreferenceUtil(context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    public static synchronized SharedPreferenceUtil getInstance() {
        return instance;
    }

    public void setAlias(String alias) {
        preferences.edit().putString(ALIAS, alias).apply();
    }

    public void setDmcID(String dmcId) {
        preferences.edit().putString(DMC_ID, dmcId).apply();
    }

    // Stores the fields MelrerelOptions.equals compares, the server by its name
    public void setOptions(MelrerelOptions options) {
        preferences.edit()
                .putBoolean(OPTIONS_STORED, true)
                .putString(SDK_KEY, options.sdkKey)
                .putString(APP_ID, options.appID)
                .putString(TENANT_ID, options.tenantID)
                .putString(SERVER, options.server == null ? null : options.server.name())
                .putString(CEP_URL, options.cepURL)
                .apply();
    }

    // The options stored by setOptions, or null when none were
    public MelrerelOptions resolveOptionsFromPreviousRegistration() {
        if (!preferences.getBoolean(OPTIONS_STORED, false)) {
            return null;
        }
        MelrerelOptions options = new MelrerelOptions();
        options.sdkKey = preferences.getString(SDK_KEY, null);
        options.appID = preferences.getString(APP_ID, null);
        options.tenantID = preferences.getString(TENANT_ID, null);
        String server = preferences.getString(SERVER, null);
        options.server = server == null ? null : MelrerelOptions.Server.valueOf(server);
        options.cepURL = preferences.getString(CEP_URL, null);
        return options;
    }
}
