/*
 * Command whose apply passes its key set to setDeviceKeys on the state and returns that same state
 * object; the constructor keeps the caller's set without copying it.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.HashSet;
import java.util.Set;

public class DeviceInfo extends Command<Device> {

    public static final String NAME = "GetDeviceInfo";
    private Set<String> keys;

    public DeviceInfo(HashSet<String> keys) {
        this.keys = keys;
    }

    public Set<String> getKeys() {
        return keys;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        state.setDeviceKeys(keys);
        return state;
    }
}
