package com.melrerel.internal.lifecycle;

/**
 * Decides when the SDK updates its state; the graph only builds it here.
 */
public class UpdatesDecisionEngine {
}
