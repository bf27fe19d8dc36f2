/*
 * Command that holds the requested attribute keys and, once setCustomAttributes supplies them, the
 * fetched values. apply writes those values onto the device only when persist is true, and returns
 * the state unchanged otherwise.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GetCustomAttributes extends Command<Device> {
    public static final String NAME = "GetCustomAttributes";
    private Map<String, String> customAttributes;
    private Set<String> keys;
    private boolean persist;

    public void setCustomAttributes(Map<String, String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public GetCustomAttributes(HashSet<String> keys, boolean persist) {
        this.keys = keys;
        this.persist = persist;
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
        if (this.customAttributes != null && persist) {
            for (String key : this.customAttributes.keySet()) {
                // An entry whose value is the literal string null is skipped, so it never
                // overwrites an existing attribute. A real null value is not equal to "null", so
                // it is still written.
                if (!Objects.equals(this.customAttributes.get(key), "null")) {
                    state.setAttribute(key, this.customAttributes.get(key));
                }
            }
        }
        return state;
    }
}
