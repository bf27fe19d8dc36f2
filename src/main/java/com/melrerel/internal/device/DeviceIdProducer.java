package com.melrerel.internal.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id for the server: a random UUID made on first use and kept in shared preferences.
 */
public class DeviceIdProducer {

    private static final String PREFERENCES_NAME = "melrerel_device";
    private static final String DEVICE_ID = "deviceId";

    public static synchronized String getId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}
