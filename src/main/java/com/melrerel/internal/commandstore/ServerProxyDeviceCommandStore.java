package com.melrerel.internal.commandstore;

import android.content.Context;

import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the server's view of the device and sends, one at a time and in order, the commands the
 * server lacks. Commands wait in a persisted DeviceCommandQueue until the device is registered and
 * the network is there; each is judged against the server's view when it comes to the head, after
 * the commands before it were applied.
 */
public class ServerProxyDeviceCommandStore {
    private final NetworkManager networkManager;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final DevicePersistentSnapshot server;
    private final DevicePersistentSnapshot device;
    private final SSLSocketFactory socketFactory;
    private final DeviceCommandQueue queue;
    private GetAliasCallback getAliasCallback;
    private GetCustomAttributesCallback getCustomAttributesCallback;
    private boolean sending;

    // Sends what waits in the queue when the network comes back.
    private final EventListener<Boolean> onNetworkAvailable = new EventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean available) {
            sendNext();
        }

        @Override
        public void onException(String key, Exception e) {
        }
    };

    public ServerProxyDeviceCommandStore(Context context,
                                         NetworkManager networkManager,
                                         EventBus eventBus,
                                         NetworkRequestFactoryProducer networkRequestFactoryProducer,
                                         Persistence persistence,
                                         DevicePersistentSnapshot server,
                                         DevicePersistentSnapshot device,
                                         SSLSocketFactory socketFactory) {
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.server = server;
        this.device = device;
        this.socketFactory = socketFactory;
        this.queue = new DeviceCommandQueue(persistence, null);
        eventBus.subscribe(onNetworkAvailable, NetworkConnectivityListener.NETWORK_AVAILABLE_KEY, Boolean.class);
        // Commands left from an earlier run go out now.
        sendNext();
    }

    /** A NoNetworkOpCommand only changes the server's view; any other command is queued. */
    public void applyCommand(Command<Device> cmd) {
        if (cmd instanceof NoNetworkOpCommand) {
            server.applyCommand(cmd);
        } else {
            queue.add(cmd);
        }
        sendNext();
    }

    public synchronized void setGetAliasCallback(GetAliasCallback getAliasCallback) {
        this.getAliasCallback = getAliasCallback;
    }

    public synchronized void setGetCustomAttributesCallback(GetCustomAttributesCallback getCustomAttributesCallback) {
        this.getCustomAttributesCallback = getCustomAttributesCallback;
    }

    // Sends the head of the queue once the device is registered and no other request is out; a head
    // that the server's view already holds is dropped unsent.
    private synchronized void sendNext() {
        if (sending || server.getSnapshot() == null) {
            return;
        }
        Command<Device> head;
        do {
            if (queue.isEmpty()) {
                return;
            }
            head = queue.poll();
        } while (head.alreadyAppliedToState(server.getSnapshot()));
        sending = true;
        Command<Device> cmd = head;
        networkManager.send(networkRequestFactoryProducer.produce(cmd), socketFactory, new NetworkManager.Callback() {
            @Override
            public void onSuccess(NetworkResponse response) {
                onSent(cmd, response);
            }

            @Override
            public void onFail(Exception e) {
                onNotSent(cmd, e);
            }
        });
    }

    private void onSent(Command<Device> cmd, NetworkResponse response) {
        synchronized (this) {
            try {
                if (cmd instanceof GetAlias) {
                    GetAlias getAlias = (GetAlias) cmd;
                    String alias = String.valueOf(payload(response).opt(getAlias.getKey()));
                    getAlias.setAlias(alias);
                    device.applyCommand(getAlias);
                    if (getAliasCallback != null)
                        getAliasCallback.onSuccess(alias);
                } else if (cmd instanceof GetCustomAttributes) {
                    JSONObject payload = payload(response);
                    Map<String, String> attributes = new HashMap<>();
                    Iterator<String> keys = payload.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        attributes.put(key, String.valueOf(payload.opt(key)));
                    }
                    ((GetCustomAttributes) cmd).setCustomAttributes(attributes);
                    device.applyCommand(cmd);
                    if (getCustomAttributesCallback != null)
                        getCustomAttributesCallback.onSuccess(attributes);
                } else {
                    server.applyCommand(cmd);
                }
            } catch (JSONException e) {
                onNotSent(cmd, e);
                return;
            }
            sending = false;
        }
        sendNext();
    }

    // The fetched values; a JSON null is read as the string "null", which the fetch commands skip.
    private JSONObject payload(NetworkResponse response) throws JSONException {
        return new JSONObject(response.getBody()).getJSONObject("payload");
    }

    // A failed fetch is reported and dropped; any other command waits at the head for the network.
    private synchronized void onNotSent(Command<Device> cmd, Exception e) {
        if (cmd instanceof GetAlias) {
            if (getAliasCallback != null)
                getAliasCallback.onError(e.getMessage());
        } else if (cmd instanceof GetCustomAttributes) {
            if (getCustomAttributesCallback != null)
                getCustomAttributesCallback.onError(e.getMessage());
        } else {
            queue.addTop(cmd);
        }
        sending = false;
    }
}
