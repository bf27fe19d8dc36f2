package com.melrerel;

import java.util.Map;

/**
 * The device's fields (OS version, app version, model, locale, time zone) as the app sees them.
 */
public class DeviceInfo {

    private final Map<String, String> fields;

    public DeviceInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
