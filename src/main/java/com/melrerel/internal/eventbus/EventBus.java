package com.melrerel.internal.eventbus;

/**
 * Hands events and exceptions from the SDK's parts to the listeners of a key.
 */
public interface EventBus {
    <T> void subscribe(EventListener<T> listener, String key, Class<T> eventClass);

    void unsubscribe(EventListener<?> listener, String key);

    void postEvent(String key, Object event);

    void postException(String key, Exception e);
}
