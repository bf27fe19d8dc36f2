/*
 * Roots the graph in a context passed in from outside and adds the event bus and the lifecycle
 * manager with its decision engine. The module has to be built with that context before the
 * component is, since providesContext returns it to every dependent.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.eventbus.DefaultEventBus;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.lifecycle.SdkLifecycleManager;
import com.melrerel.internal.lifecycle.UpdatesDecisionEngine;
import com.melrerel.internal.persistence.Persistence;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the app's context, the graph's own event bus and the lifecycle parts.
 */
@dagger.Module
public class ServicesModule {
    private final Context context;

    public ServicesModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    EventBus providesEventBus() {
        // A new bus, not DefaultEventBus.getInstance(), so listeners on the static instance hear
        // nothing posted on this one.
        return new DefaultEventBus();
    }

    @Provides
    @Singleton
    Context providesContext() {
        return context;
    }

    @Provides
    @Singleton
    UpdatesDecisionEngine providesUpdatesDecisionEngine() {
        return new UpdatesDecisionEngine();
    }

    @Provides
    @Singleton
    SdkLifecycleManager providesSdkLifecycleManager(EventBus eventBus, UpdatesDecisionEngine updatesDecisionEngine, Persistence persistence) {
        return new SdkLifecycleManager(eventBus, updatesDecisionEngine, persistence);
    }
}
