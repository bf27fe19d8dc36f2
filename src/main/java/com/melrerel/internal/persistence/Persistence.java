package com.melrerel.internal.persistence;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

/**
 * Stores objects, one file per key in the app's files folder, on the scheduler's thread.
 */
public class Persistence {

    private final Context context;
    private final Serializer<String> serializer;
    private final PersistenceScheduler scheduler;

    public Persistence(Context context, Serializer<String> serializer, PersistenceScheduler scheduler) {
        this.context = context;
        this.serializer = serializer;
        this.scheduler = scheduler;
    }

    /**
     * Waits for the stored object; null when nothing is stored or it can't be read.
     */
    public <T> T load(String key, Class<T> clazz) {
        try {
            return scheduler.submit(() -> {
                File file = new File(context.getFilesDir(), key);
                if (!file.exists()) {
                    return null;
                }
                String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                return serializer.deserialize(data, clazz);
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serializes now, so later changes to the object don't reach the file, and writes without waiting.
     */
    public void save(String key, Object object) {
        String data = serializer.serialize(object);
        scheduler.submit(() -> {
            try {
                Files.write(new File(context.getFilesDir(), key).toPath(), data.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        });
    }
}
