/*
 * Routes events by string key: listeners are grouped per key, and a post calls each of that key's
 * listeners in turn before returning. The concurrent map and the per-key sets let subscribe,
 * unsubscribe and post run from different threads.
 */
package com.melrerel.internal.eventbus;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers at once, on the posting thread. Each key's listeners are a copy-on-write set, so a
 * delivery goes over a snapshot and a listener may unsubscribe inside onEvent.
 */
public class DefaultEventBus implements EventBus {

    // The app-wide bus
    private static final DefaultEventBus INSTANCE = new DefaultEventBus();

    /**
     * Keys are never removed: unsubscribing the last listener leaves an empty set behind.
     */
    private final Map<String, Set<EventListener<?>>> listeners = new ConcurrentHashMap<>();

    public static DefaultEventBus getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> void subscribe(EventListener<T> listener, String key, Class<T> eventClass) {
        // computeIfAbsent installs one set per key atomically, so first subscribers that race
        // share the same set. Adding a listener twice keeps one entry.
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArraySet<EventListener<?>>()).add(listener);
    }

    @Override
    public void unsubscribe(EventListener<?> listener, String key) {
        Set<EventListener<?>> keyListeners = listeners.get(key);
        if (keyListeners != null) {
            keyListeners.remove(listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void postEvent(String key, Object event) {
        Set<EventListener<?>> keyListeners = listeners.get(key);
        if (keyListeners != null) {
            // Nothing is caught, so an exception thrown by a listener reaches the poster and skips
            // the remaining listeners. This includes a ClassCastException from a type mismatch.
            for (EventListener<?> listener : keyListeners) {
                ((EventListener<Object>) listener).onEvent(key, event);
            }
        }
    }

    @Override
    public void postException(String key, Exception e) {
        Set<EventListener<?>> keyListeners = listeners.get(key);
        if (keyListeners != null) {
            for (EventListener<?> listener : keyListeners) {
                listener.onException(key, e);
            }
        }
    }
}
