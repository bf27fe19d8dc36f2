/*
 * Command that seeds the device state. The constructor keeps a copy() of the given device. apply
 * returns that snapshot when the current state is null, or when the snapshot itself is null, and
 * otherwise returns the existing state untouched.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.InitCommand;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.model.Device;

import java.util.Map;

public class InitDevice extends Command<Device> implements NoNetworkOpCommand, InitCommand {

    public static final String NAME = "InitDevice";

    private final Device deviceInitialState;

    public InitDevice(Device initialDevice) {
        this.deviceInitialState = initialDevice.copy();
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        return initializationNeeded(state) ? deviceInitialState : state;
    }

    private boolean initializationNeeded(Device state) {
        return state == null || deviceInitialState == null;
    }

    /**
     * Reads the stored snapshot, not whatever state the command was applied to.
     */
    public Map<String, String> getFields() {
        return deviceInitialState.getInternalFields();
    }
}
