package com.ralrerel.flutter.sdk;

import java.util.Map;

/**
 * An event handed to the Flutter side: a name and its body.
 */
public interface Event {
    String getName();

    Map<String, Object> getBody();
}
