package com.melrerel.internal.command;

/**
 * A state change that is also sent to the server under its type.
 */
public abstract class Command<T> extends CommandWrapper<T> {

    // The name of the command, used as request path and to read stored commands back
    protected abstract String getCommandType();

    // Whether the state already holds this change, so the command need not be sent
    public boolean alreadyAppliedToState(T state) {
        return false;
    }

    public String getType() {
        return getCommandType();
    }
}
