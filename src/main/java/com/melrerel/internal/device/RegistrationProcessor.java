/*
 * Sends a Register request built from the device and reports the first outcome to the caller's
 * callback. After a failure the same request object is kept and sent once more on the next
 * network-available event. The outcome of that second send does not reach the callback; it goes to
 * event-bus subscribers.
 */
package com.melrerel.internal.device;

import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.request.NetworkRequest;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends the registration request. A failed one is sent once more when the network comes back,
 * and that outcome is posted under NetworkManager.EventKeyBuilder.getRetryKey().
 */
public class RegistrationProcessor {
    private final EventBus eventBus;
    private final NetworkManager networkManager;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final SSLSocketFactory socketFactory;

    public RegistrationProcessor(EventBus eventBus,
                                 NetworkManager networkManager,
                                 NetworkRequestFactoryProducer networkRequestFactoryProducer,
                                 SSLSocketFactory socketFactory) {
        this.eventBus = eventBus;
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.socketFactory = socketFactory;
    }

    public void register(Device device, Callback callback) {
        // The request is built once and reused by the retry, so the retry sends the same path,
        // headers and body even if the device changes in the meantime.
        NetworkRequest request = networkRequestFactoryProducer.produce(new Register(device));
        networkManager.send(request, socketFactory, new NetworkManager.Callback() {
            @Override
            public void onSuccess(NetworkResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(e);
                // The callback hears of the failure before the retry listener subscribes. Each
                // failed register call subscribes its own listener, so two failures lead to two
                // resends.
                retryWhenConnected(request);
            }
        });
    }

    private void retryWhenConnected(NetworkRequest request) {
        eventBus.subscribe(new EventListener<Boolean>() {
            @Override
            public void onEvent(String key, Boolean available) {
                // The listener removes itself before sending, so later connectivity events do not
                // send the request again, and a failed retry is not retried.
                eventBus.unsubscribe(this, key);
                networkManager.send(request, socketFactory, new NetworkManager.Callback() {
                    @Override
                    public void onSuccess(NetworkResponse response) {
                        // A successful retry goes to subscribers of the retry key and not to the
                        // register callback, which has already heard of the first failure.
                        eventBus.postEvent(NetworkManager.EventKeyBuilder.getRetryKey(), response);
                    }

                    @Override
                    public void onFail(Exception e) {
                        eventBus.postException(NetworkManager.EventKeyBuilder.getRetryKey(), e);
                    }
                });
            }

            @Override
            public void onException(String key, Exception e) {
            }
        }, NetworkConnectivityListener.NETWORK_AVAILABLE_KEY, Boolean.class);
    }

    /**
     * Adds nothing to NetworkManager.Callback; callers implement onSuccess and onFail as they
     * would for any other request.
     */
    public interface Callback extends NetworkManager.Callback {
    }
}
