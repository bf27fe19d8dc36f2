package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.Map;

/**
 * A command whose request body is a map of key/value pairs.
 */
public abstract class SetAttributes extends Command<Device> {

    public abstract Map getKeyValuePairs();
}
