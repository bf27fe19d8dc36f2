package com.melrerel.internal.logger;

import android.util.Log;

/**
 * Writes the SDK's messages to android.util.Log under one tag; the parts of a message are joined
 * with spaces.
 */
public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void d(Object... parts) {
        Log.d(tag, join(parts));
    }

    public void i(Object... parts) {
        Log.i(tag, join(parts));
    }

    public void e(Throwable t, Object... parts) {
        Log.e(tag, join(parts), t);
    }

    private static String join(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(part);
        }
        return message.toString();
    }
}
