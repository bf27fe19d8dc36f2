package com.melrerel.internal.network.request;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

/**
 * Turns a device command into the request that sends it.
 */
public interface NetworkRequestFactoryProducer {
    NetworkRequest produce(Command<Device> command);
}
