package com.melrerel.internal.push;

import android.content.Context;

import com.melrerel.internal.Configuration;

/**
 * Chooses the creator of shown notifications; the graph only builds it here.
 */
public class NotificationCreatorFactory {
    private final Context context;
    private final Configuration configuration;

    public NotificationCreatorFactory(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }
}
