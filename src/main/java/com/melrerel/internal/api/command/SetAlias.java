/*
 * Command that sets the device alias and, when a token is given, the push token. The superclass
 * lists the alias under the key alias in the pair map. This apply writes state.alias directly and
 * does not call setAttribute.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;

public class SetAlias extends SetCustom<String> {
    public static final String NAME = "SetAlias";
    private static final String ALIAS_KEY = "alias";
    public final String alias;
    public final String oldAlias;
    public final String pushToken;

    /**
     * Without an old alias or token; a null token leaves the stored push token unchanged on apply.
     */
    public SetAlias(String alias) {
        super(ALIAS_KEY, alias);

        this.alias = alias;
        oldAlias=null;
        pushToken=null;
    }
    public SetAlias(String alias,String oldAlias , String pushToken){
        super(ALIAS_KEY, alias);
        this.alias = alias;
        this.oldAlias=oldAlias;
        this.pushToken=pushToken;

    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        state.alias = alias;
        if (pushToken != null)
            state.setPushToken(pushToken);
        return state;
    }
}
