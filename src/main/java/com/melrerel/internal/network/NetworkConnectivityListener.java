package com.melrerel.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.melrerel.internal.eventbus.EventBus;

/**
 * Posts true under NETWORK_AVAILABLE_KEY each time Android reports a network as available, so
 * waiting requests can be sent again.
 */
public class NetworkConnectivityListener extends ConnectivityManager.NetworkCallback {
    public static final String NETWORK_AVAILABLE_KEY = "network_available";

    private final EventBus eventBus;

    public NetworkConnectivityListener(Context context, EventBus eventBus) {
        this.eventBus = eventBus;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        eventBus.postEvent(NETWORK_AVAILABLE_KEY, true);
    }
}
