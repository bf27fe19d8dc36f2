/*
 * Registration command. It seeds state as InitDevice does, then marks the result registered and
 * takes the alias and device keys from the constructor's device, which it holds by reference and
 * not as a snapshot.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

public class Register extends InitDevice {

    public static final String NAME = "Registration";

    Device device;
    public Register(Device initialDevice) {
        super(initialDevice);
        this.device=initialDevice;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        Device d = super.apply(state);
        d.isRegistered = true;
        d.alias=device.alias;
        d.deviceKeys=device.deviceKeys;
        return d;
    }
}
