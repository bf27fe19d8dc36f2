/*
 * Command that sets the device push token. apply stores the token on the state, and
 * getKeyValuePairs lists it under pushToken with an empty pushToken_bk. alreadyAppliedToState
 * compares it with the current token through TextUtils.equals, so two nulls count as equal.
 */
package com.melrerel.internal.api.command;

import android.text.TextUtils;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

public class SetPushToken extends SetAttributes {

	public static final String NAME = "SetPushToken";
	protected static final String PUSH_TOKEN_KEY = "pushToken";
	protected static final String PUSH_TOKEN_BK_KEY = "pushToken_bk";
	/**
	 * Protected so that the opt-in/out subclass can read it and place the token under either key.
	 */
	protected final String pushToken;

	public SetPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	@Override
	public Map<String, String> getKeyValuePairs() {
		final Map<String, String> pairs = new HashMap<>();
		pairs.put(PUSH_TOKEN_KEY, pushToken);
		pairs.put(PUSH_TOKEN_BK_KEY, "");

		return pairs;
	}

	@Override
	protected String getCommandType() {
		return NAME;
	}

	@Override
	public Device apply(Device state) {
		state.setPushToken(pushToken);

		return state;
	}

	@Override
	public boolean alreadyAppliedToState(Device state) {
		return TextUtils.equals(state.getPushToken(), pushToken);
	}
}
