/*
 * Command whose alias is supplied later through setAlias. apply copies the alias onto the device
 * only when persist is true and the alias is neither null nor the literal text null.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

public class GetAlias extends Command<Device> {
    public static final String NAME = "GetAlias";
    private static final String ALIAS_KEY = "alias";
    private String alias;
    private boolean persist;

    public GetAlias(boolean persist) {
        this.persist = persist;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {

        // With no setAlias call, or with persist false, the state comes back unchanged.
        if (this.alias != null && persist && !this.alias.equals("null")) {
            state.alias = this.alias;
        }
        return state;
    }

    public String getKey() {
        return ALIAS_KEY;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
