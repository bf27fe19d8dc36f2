/*
 * Holds the bus, the update engine and the persistence given at construction. ServicesModule
 * builds one per component from the graph's single instance of each.
 */
package com.melrerel.internal.lifecycle;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.persistence.Persistence;

/**
 * Follows the SDK's lifecycle; the graph only builds it here.
 */
public class SdkLifecycleManager {
    private final EventBus eventBus;
    private final UpdatesDecisionEngine updatesDecisionEngine;
    private final Persistence persistence;

    public SdkLifecycleManager(EventBus eventBus, UpdatesDecisionEngine updatesDecisionEngine, Persistence persistence) {
        this.eventBus = eventBus;
        this.updatesDecisionEngine = updatesDecisionEngine;
        this.persistence = persistence;
    }
}
