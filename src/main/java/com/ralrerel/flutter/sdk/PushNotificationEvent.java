/*
 * Wraps a push payload with an event type: the type is returned as the event name, and the body is
 * the payload converted to a map together with that type.
 */
package com.ralrerel.flutter.sdk;

import com.melrerel.push.PushData;

import java.util.Map;

public class PushNotificationEvent implements Event {

    private final PushData message;
    private final String type;

    public PushNotificationEvent(PushData message, String type) {
        this.message = message;
        this.type = type;
    }

    @Override
    public String getName() {
        return type;
    }

    @Override
    public Map<String, Object> getBody() {
        // Builds a new map on each call from the stored payload and type.
        return MappSerializer.pushDataToMap(message, type);
    }
}
