package com.melrerel.internal.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melrerel.internal.commandstore.Model;
import com.melrerel.internal.geo.RegionsData;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

/**
 * The device's state as the SDK keeps it: registration, push, alias, tags and attributes.
 */
public class Device implements Model {

    public String alias;
    public boolean isRegistered;
    public boolean pushEnabled;
    public Set<String> deviceKeys = new HashSet<>();

    private String pushToken;
    // Collected device fields, keyed by InternalFieldsType.getName()
    private Map<String, String> internalFields = new HashMap<>();
    private Map<String, String> attributes = new HashMap<>();
    private Set<String> tags = new HashSet<>();
    private Map<String, String> dmcAttributes = new HashMap<>();
    private RegionsData regionsData;

    // Used by createDevice and by Gson when it reads a stored device
    private Device() {
    }

    /**
     * A copy of the state with the given internal fields replaced.
     */
    public Device(Device state, Map<InternalFieldsType, String> fieldsToUpdate) {
        alias = state.alias;
        isRegistered = state.isRegistered;
        pushEnabled = state.pushEnabled;
        deviceKeys = new HashSet<>(state.deviceKeys);
        pushToken = state.pushToken;
        internalFields.putAll(state.internalFields);
        attributes.putAll(state.attributes);
        tags.addAll(state.tags);
        dmcAttributes.putAll(state.dmcAttributes);
        regionsData = state.regionsData;
        for (Map.Entry<InternalFieldsType, String> entry : fieldsToUpdate.entrySet()) {
            internalFields.put(entry.getKey().getName(), entry.getValue());
        }
    }

    // A copy with its own maps and sets, so changing it leaves this one as it is
    @Override
    public Device copy() {
        return new Device(this, new HashMap<InternalFieldsType, String>());
    }

    public Map<String, String> getInternalFields() {
        return new HashMap<>(internalFields);
    }

    public void setDeviceKeys(Set<String> deviceKeys) {
        this.deviceKeys = deviceKeys;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    // Stores the value as its string form
    public void setAttribute(String key, Object value) {
        attributes.put(key, String.valueOf(value));
    }

    public String getAttributeStringValue(String key) {
        return attributes.get(key);
    }

    public void addTags(Collection<String> tags) {
        this.tags.addAll(tags);
    }

    public void removeTags(Collection<String> tags) {
        this.tags.removeAll(tags);
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public void setRegionsData(RegionsData regionsData) {
        this.regionsData = regionsData;
    }

    public Map<String, String> getDmcAttributes() {
        return new HashMap<>(dmcAttributes);
    }

    public void setDmcAttributes(Map<String, String> dmcAttributes) {
        this.dmcAttributes = dmcAttributes;
    }

    // A new device holding the fields collected now
    public static Device createDevice(Context context) {
        Device device = new Device();
        device.internalFields.putAll(collectDeviceInfo(context));
        return device;
    }

    // The device's fields as they are now, keyed by InternalFieldsType.getName()
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> fields = new HashMap<>();
        fields.put(InternalFieldsType.OS_VERSION.getName(), Build.VERSION.RELEASE);
        fields.put(InternalFieldsType.APP_VERSION.getName(), getAppVersion(context));
        fields.put(InternalFieldsType.DEVICE_MODEL.getName(), Build.MODEL);
        fields.put(InternalFieldsType.LOCALE.getName(), Locale.getDefault().toString());
        fields.put(InternalFieldsType.TIME_ZONE.getName(), TimeZone.getDefault().getID());
        return fields;
    }

    // The collected fields whose value differs from the stored one
    public Map<InternalFieldsType, String> getUpdatedFields(Context context) {
        Map<String, String> collected = collectDeviceInfo(context);
        Map<InternalFieldsType, String> updated = new HashMap<>();
        for (InternalFieldsType type : InternalFieldsType.values()) {
            String value = collected.get(type.getName());
            if (!Objects.equals(value, internalFields.get(type.getName()))) {
                updated.put(type, value);
            }
        }
        return updated;
    }

    // The app's versionName, null when the package is not found
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The collected device fields and the names they are stored and sent under.
     */
    public enum InternalFieldsType {
        OS_VERSION("osVersion"),
        APP_VERSION("appVersion"),
        DEVICE_MODEL("deviceModel"),
        LOCALE("locale"),
        TIME_ZONE("timeZone");

        private final String fieldName;

        InternalFieldsType(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getName() {
            return fieldName;
        }
    }
}
