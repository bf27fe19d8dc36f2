/*
 * A received push: its id, title and alert.
 */
package com.melrerel.push;

/**
 * A received push message.
 */
public class PushData {

    /**
     * Fields are public and not final; MappSerializer reads them directly under the same names.
     */
    public long id;
    public String title;
    public String alert;

    public PushData(long id, String title, String alert) {
        this.id = id;
        this.title = title;
        this.alert = alert;
    }
}
