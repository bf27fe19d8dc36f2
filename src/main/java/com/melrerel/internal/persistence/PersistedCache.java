package com.melrerel.internal.persistence;

/**
 * A part whose persisted state loads before it is used.
 */
public interface PersistedCache {

    boolean isInitialized();

    // The event key posted when loading has finished
    String getInitEventKey();
}
