package com.melrerel.internal.commandstore;

/**
 * A state that a command store keeps; commands are applied to a copy of it.
 */
public interface Model {

    Model copy();
}
