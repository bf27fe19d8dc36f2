package com.melrerel.internal.network;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.network.request.NetworkRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends requests one at a time on a background thread, as Android forbids network on the main
 * thread, and reports each outcome to its callback.
 */
public class NetworkManager {
    private final NetworkClient networkClient;
    private final EventBus eventBus;
    // Held so the listener is built with the manager and reports the network coming back.
    private final NetworkConnectivityListener connectivityListener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "melrerel-network");
        thread.setDaemon(true);
        return thread;
    });

    public NetworkManager(NetworkClient networkClient, EventBus eventBus, NetworkConnectivityListener connectivityListener) {
        this.networkClient = networkClient;
        this.eventBus = eventBus;
        this.connectivityListener = connectivityListener;
    }

    /**
     * A 2xx status is a success; any other status or an IOException is a failure.
     */
    public void send(NetworkRequest request, SSLSocketFactory socketFactory, Callback callback) {
        executor.execute(() -> {
            NetworkResponse response;
            try {
                response = networkClient.execute(request, socketFactory);
            } catch (IOException e) {
                callback.onFail(e);
                return;
            }
            if (response.getCode() >= 200 && response.getCode() < 300) {
                callback.onSuccess(response);
            } else {
                callback.onFail(new IOException("HTTP " + response.getCode() + ": " + response.getBody()));
            }
        });
    }

    public interface Callback {
        void onSuccess(NetworkResponse response);

        void onFail(Exception e);
    }

    public static class EventKeyBuilder {
        // Key under which a retried registration's outcome is posted.
        public static String getRetryKey() {
            return "registration_retry";
        }
    }
}
