/*
 * Command that updates a device's internal fields. apply builds a new Device from the old state
 * plus the field map instead of mutating the state. getKeyValuePairs rekeys each entry by its
 * enum's getName string.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

public class FieldsUpdate extends SetAttributes {

    public static final String NAME = "FieldsUpdate";
    private final Map<Device.InternalFieldsType, String> fieldsToUpdate;

    public FieldsUpdate(Map<Device.InternalFieldsType, String> fieldsToUpdate) {
        this.fieldsToUpdate = fieldsToUpdate;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        return new Device(state, fieldsToUpdate);
    }

    @Override
    public Map getKeyValuePairs() {
        final Map<String, String> pairs = new HashMap<>();
        for (Map.Entry<Device.InternalFieldsType, String> entry : fieldsToUpdate.entrySet()) {
            // A null value is kept as a null entry, which HashMap accepts.
            pairs.put(entry.getKey().getName(), entry.getValue());
        }
        return pairs;
    }
}
