package com.melrerel.internal.util;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Small helpers the commands share.
 */
public class Util {

    // The FCM topic every opted-in device listens to
    public static final String PUSH_TOPIC = "melrerel";

    // Subscribes to the SDK's push topic on opt-in, unsubscribes on opt-out
    public static void topic(boolean optIn) {
        if (optIn) {
            FirebaseMessaging.getInstance().subscribeToTopic(PUSH_TOPIC);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(PUSH_TOPIC);
        }
    }
}
