package com.melrerel.internal.api.command;

import com.melrerel.internal.model.Device;
import com.melrerel.internal.util.Util;

import java.util.HashMap;
import java.util.Map;

public class PushOptInOut extends SetPushToken {
    public static final String NAME = "PushOptInOut";
    private final boolean optIn;
    private final String token;

    /**
     * Util.topic is called with the opt-in flag during construction, before any network send.
     */
    public PushOptInOut(boolean optIn, String token)
    {
        super(token);
        Util.topic(optIn);
        this.optIn=optIn;
        this.token = token;
    }

    /**
     * There are two values in the JSON - PushToken & PushToken_bk.
     * PushToken carries the token on opt-in, PushToken_bk carries it on opt-out.
     * @return - map<String,String></String,String>
     */
    @Override
    public Map<String, String> getKeyValuePairs() {
        // Exactly one of the two keys carries the token; the other is sent as an empty string,
        // never omitted.
        final Map<String, String> pairs = new HashMap<>();
        //For opt-in the token goes here. For Opt-out it stays empty
        pairs.put(PUSH_TOKEN_KEY, optIn ? this.pushToken : "");
        //For opt-in this stays empty. For Opt-out the token goes here
        pairs.put(PUSH_TOKEN_BK_KEY, !optIn?this.pushToken: "");
        return pairs;
    }

    @Override
    public Device apply(Device state) {
        // A null state is returned as null; a null token leaves the stored push token unchanged.
        if(state!=null  ){
            //Set the device's pushEnabled flag to the opt-in value
            state.pushEnabled = optIn;
            if(this.token!=null)
                state.setPushToken(token);
        }

        return state;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    /**
     * Always reports not applied, so an opt-in or opt-out is sent even if the token is already
     * stored.
     */
    @Override
    public boolean alreadyAppliedToState(Device state) {
        return false;
    }
}
