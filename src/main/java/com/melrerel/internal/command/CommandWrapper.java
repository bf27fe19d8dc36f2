package com.melrerel.internal.command;

/**
 * A state change that a command store applies to its snapshot.
 */
public abstract class CommandWrapper<T> {

    public abstract T apply(T state);
}
