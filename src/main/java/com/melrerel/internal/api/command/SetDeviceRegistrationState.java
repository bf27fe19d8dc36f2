/*
 * A device command that writes a boxed registration flag into the Device state and goes to the
 * server under its NAME as the type.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

/**
 * Sets the device's registration flag.
 */
public class SetDeviceRegistrationState extends Command<Device> {

    public static final String NAME = "SetDeviceRegistrationState";
    private final Boolean isRegistered;

    public SetDeviceRegistrationState(Boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        // The flag is written into the state object passed in, and that same object is returned.
        state.isRegistered = isRegistered;
        return state;
    }
}
