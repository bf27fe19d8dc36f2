/*
 * Command that only carries a PushEvent: applying it returns the device state unchanged, and it
 * supplies no key-value map, returning null instead of an empty map.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.api.model.PushEvent;
import com.melrerel.internal.model.Device;

import java.util.Map;

public class Statistic extends SetAttributes {

    public static final String NAME = "statistic";
    public PushEvent pushEvent;
    public Statistic(PushEvent pushEvent){
    this.pushEvent = pushEvent;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {

        return state;
    }

    @Override
    public Map getKeyValuePairs() {
        return null;
    }
}
