package com.melrerel.internal.api.model;

/**
 * A push event that a Statistic command carries.
 */
public class PushEvent {
}
