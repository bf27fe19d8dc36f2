package com.melrerel.internal.analytics;

import com.melrerel.internal.persistence.Persistence;

/**
 * Persisted queue of analytics events; the graph only builds it here.
 */
public class EventQueue {
    private final Persistence persistence;

    public EventQueue(Persistence persistence) {
        this.persistence = persistence;
    }
}
