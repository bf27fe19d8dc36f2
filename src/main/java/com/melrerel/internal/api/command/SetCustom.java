/*
 * Base for commands that set one custom attribute. The key and the typed value both update the
 * device through setAttribute and form the single entry of the key-value map. Each nested subclass
 * fixes the value type to String, Number, Date or Boolean and supplies its own command type name.
 */
package com.melrerel.internal.api.command;

import android.text.TextUtils;

import com.melrerel.internal.model.Device;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class SetCustom<T> extends SetAttributes {

    private final String key;
    private final T value;

    /**
     * @param key   The key to set
     */
    public SetCustom(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Device apply(Device state) {
        state.setAttribute(key, value);

        return state;
    }

    @Override
    public Map getKeyValuePairs() {
        final Map<String, T> pairs = new HashMap<>();
        pairs.put(key, value);

        return pairs;
    }

    @Override
    public boolean alreadyAppliedToState(Device state) {
    	// Compares the stored string with value.toString(), so the result depends on how the type
    	// prints: an Integer 5 matches only a stored "5", while a Double 5.0 needs "5.0". A null
    	// value always counts as already applied.
    	String oldValue = state.getAttributeStringValue(key);
        if(value != null) {
            return TextUtils.equals(oldValue, value.toString());
        }
            return true;
    }


    public static class StringAttribute extends SetCustom<String> {
        public static final String NAME = "SetCustomStringAttribute";

        @Override
        protected String getCommandType() {
            return NAME;
        }

        public StringAttribute(String key, String value) {
            super(key, value);
        }
    }

    public static class NumericAttribute extends SetCustom<Number> {
        public static final String NAME = "SetCustomNumericAttribute";

        @Override
        protected String getCommandType() {
            return NAME;
        }

        public NumericAttribute(String key, Number value) {
            super(key, value);
        }
    }

    public static class DateAttribute extends SetCustom<Date> {
        public static final String NAME = "SetCustomDateAttribute";

        @Override
        protected String getCommandType() {
            return NAME;
        }

        public DateAttribute(String key, Date value) {
            super(key, value);
        }
    }

    public static class BooleanAttribute extends SetCustom<Boolean> {
        public static final String NAME = "SetCustomBooleanAttribute";

        @Override
        protected String getCommandType() {
            return NAME;
        }

        public BooleanAttribute(String key, Boolean value) {
            super(key, value);
        }
    }
}
