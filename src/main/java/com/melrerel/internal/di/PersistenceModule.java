package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.persistence.Base64Obfuscator;
import com.melrerel.internal.persistence.GsonSerializer;
import com.melrerel.internal.persistence.Obfuscator;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;
import com.melrerel.internal.persistence.Serializer;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the file persistence and the serializer it writes with.
 */
@dagger.Module
public class PersistenceModule {

    @Provides
    @Singleton
    Obfuscator<String> providesObfuscator() {
        return new Base64Obfuscator();
    }

    @Provides
    @Singleton
    CommandFactory providesCommandFactory() {
        return new CommandFactory();
    }

    /**
     * The CommandFactory lets a stored command read back as its own class, chosen by its stored
     * type.
     */
    @Provides
    @Singleton
    Serializer<String> providesSerializer(Obfuscator<String> obfuscator, CommandFactory commandFactory) {
        return new GsonSerializer(obfuscator, commandFactory);
    }

    @Provides
    @Singleton
    PersistenceScheduler providesPersistenceScheduler() {
        return new PersistenceScheduler();
    }

    /**
     * No method here provides the Context, so the component must get it from elsewhere.
     */
    @Provides
    @Singleton
    Persistence providesPersistenceManager(Context context, Serializer<String> serializer, PersistenceScheduler scheduler) {
        return new Persistence(context, serializer, scheduler);
    }
}
