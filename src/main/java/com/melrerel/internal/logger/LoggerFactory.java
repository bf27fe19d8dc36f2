package com.melrerel.internal.logger;

/**
 * Hands out the SDK's loggers: one for the app's developers, one for the SDK's own.
 */
public class LoggerFactory {

    private static final Logger LOGGER = new Logger("Melrerel");
    private static final Logger DEV_LOGGER = new Logger("MelrerelDev");

    public static Logger getLogger() {
        return LOGGER;
    }

    public static Logger getDevLogger() {
        return DEV_LOGGER;
    }
}
