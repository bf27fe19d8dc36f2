/*
 * Dagger module that turns the options given at start into a single Configuration.
 */
package com.melrerel.internal.di;

import com.melrerel.MelrerelOptions;
import com.melrerel.internal.Configuration;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the Configuration derived from the app's options.
 */
@dagger.Module
public class ConfigurationModule {
    private final MelrerelOptions options;

    public ConfigurationModule(MelrerelOptions options) {
        this.options = options;
    }

    @Provides
    @Singleton
    Configuration providesConfiguration() {
        // The Configuration is built when the graph first asks for it and is then kept.
        return new Configuration(options);
    }
}
