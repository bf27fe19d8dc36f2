package com.melrerel.internal.command;

/**
 * Marks a command that sets up the initial state of a store.
 */
public interface InitCommand {
}
