package com.melrerel.internal.persistence;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The one background thread on which every load and save runs, in order.
 */
public class PersistenceScheduler {

    // A daemon thread, so it does not keep the process alive
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "melrerel-persistence");
        thread.setDaemon(true);
        return thread;
    });

    <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
