package com.ralrerel.flutter.sdk;

import com.melrerel.push.PushData;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns SDK objects into the maps the Flutter side reads.
 */
public class MappSerializer {

    // The push's id, title and alert under those names, plus its event type
    public static Map<String, Object> pushDataToMap(PushData pushData, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", pushData.id);
        map.put("title", pushData.title);
        map.put("alert", pushData.alert);
        map.put("type", type);
        return map;
    }
}
