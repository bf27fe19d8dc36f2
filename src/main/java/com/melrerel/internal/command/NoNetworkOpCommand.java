package com.melrerel.internal.command;

/**
 * Marks a command that is applied to the server proxy's snapshot without a request.
 */
public interface NoNetworkOpCommand {
}
