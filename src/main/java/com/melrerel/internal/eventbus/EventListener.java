package com.melrerel.internal.eventbus;

/**
 * Hears the events and exceptions posted under the key it subscribed to.
 */
public interface EventListener<T> {
    void onEvent(String key, T event);

    void onException(String key, Exception e);
}
