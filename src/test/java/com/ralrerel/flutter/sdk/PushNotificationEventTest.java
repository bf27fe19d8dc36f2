/*
 * Checks that an event's name is its type and its body holds the push id, title and alert plus
 * that type.
 */
package com.ralrerel.flutter.sdk;

import static org.junit.Assert.assertEquals;

import com.melrerel.push.PushData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PushNotificationEventTest {

    @Test
    public void nameIsTypeAndBodyHoldsThePush() {
        PushNotificationEvent event = new PushNotificationEvent(new PushData(5L, "Title", "Alert"), "pushOpened");
        Map<String, Object> body = new HashMap<>();
        // The id must be a Long, because map equality compares boxed types and an Integer 5 would
        // not match.
        body.put("id", 5L);
        body.put("title", "Title");
        body.put("alert", "Alert");
        body.put("type", "pushOpened");
        assertEquals("pushOpened", event.getName());
        assertEquals(body, event.getBody());
    }
}
