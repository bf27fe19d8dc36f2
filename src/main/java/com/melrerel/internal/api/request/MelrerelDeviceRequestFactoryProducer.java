/*
 * Turns device commands into network requests. produce joins the base URL and the command type
 * into the path and adds the SDK key and device id headers, while body picks a JSON shape from the
 * command's class. Commands that carry a map become a flat object through pairs, key lists become
 * a keys array, and tags become a tags array.
 */
package com.melrerel.internal.api.request;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.command.DeviceInfo;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.InitDevice;
import com.melrerel.internal.api.command.Regions;
import com.melrerel.internal.api.command.SetAttributes;
import com.melrerel.internal.api.command.Tags;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.request.NetworkRequest;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the POST request for a device command: baseUrl/{type}, the SDK key and device id as
 * headers and a JSON body read from the command's public getters.
 */
public class MelrerelDeviceRequestFactoryProducer implements NetworkRequestFactoryProducer {
    public static final String SDK_KEY_HEADER = "X-SDK-Key";
    public static final String DEVICE_ID_HEADER = "X-Device-Id";

    private final String baseUrl;
    private final String sdkKey;
    private final String deviceId;

    public MelrerelDeviceRequestFactoryProducer(String baseUrl, String sdkKey, String deviceId) {
        this.baseUrl = baseUrl;
        this.sdkKey = sdkKey;
        this.deviceId = deviceId;
    }

    @Override
    public NetworkRequest produce(Command<Device> command) {
        Map<String, String> headers = new HashMap<>();
        headers.put(SDK_KEY_HEADER, sdkKey);
        headers.put(DEVICE_ID_HEADER, deviceId);
        return new NetworkRequest(baseUrl + "/" + command.getType(), headers, body(command).toString());
    }

    private JSONObject body(Command<Device> command) {
        try {
            // The instanceof checks run in this order and the first match sets the body, so each
            // command gets exactly one shape.
            if (command instanceof SetAttributes) {
                return pairs(((SetAttributes) command).getKeyValuePairs());
            } else if (command instanceof Regions) {
                return pairs(((Regions) command).getKeyValuePairs());
            } else if (command instanceof Tags) {
                return new JSONObject().put("tags", new JSONArray(((Tags) command).getTags()));
            } else if (command instanceof GetCustomAttributes) {
                return keys(((GetCustomAttributes) command).getKeys());
            } else if (command instanceof DeviceInfo) {
                return keys(((DeviceInfo) command).getKeys());
            } else if (command instanceof GetAlias) {
                // GetAlias asks for a single key, wrapped in a one-element set so that it shares
                // the keys layout: a key k gives {"keys":["k"]}.
                return keys(Collections.singleton(((GetAlias) command).getKey()));
            } else if (command instanceof InitDevice) {
                return pairs(((InitDevice) command).getFields());
            }
        } catch (JSONException e) {
            // A JSON failure, for example org.json refusing a NaN or infinite number, reaches the
            // caller of produce as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // Any other command, such as SetDeviceRegistrationState, is sent with an empty JSON object
        // as its body.
        return new JSONObject();
    }

    private JSONObject keys(Collection<String> keys) throws JSONException {
        // The array keeps the iteration order of the collection.
        return new JSONObject().put("keys", new JSONArray(keys));
    }

    // A null map is sent as {}; dates go out in the SDK's date format.
    private JSONObject pairs(Map<?, ?> pairs) throws JSONException {
        JSONObject json = new JSONObject();
        if (pairs != null) {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe,
            // and Locale.US keeps digits and month names the same on every device.
            SimpleDateFormat dateFormat = new SimpleDateFormat(Configuration.MELREREL_DATE_FORMAT, Locale.US);
            for (Map.Entry<?, ?> entry : pairs.entrySet()) {
                Object value = entry.getValue();
                // Keys become strings through String.valueOf, so a null key becomes "null". A Date
                // value is sent as a formatted string, and any other value goes to org.json as it
                // is, where a null value drops the key.
                json.put(String.valueOf(entry.getKey()), value instanceof Date ? dateFormat.format((Date) value) : value);
            }
        }
        return json;
    }
}
