package com.melrerel.internal.commandstore;

import com.melrerel.internal.command.CommandWrapper;
import com.melrerel.internal.persistence.Persistence;

/**
 * Keeps a snapshot of a state under a key: loaded when built, saved after each command.
 */
public class PersistentSnapshotCommandStore<T extends Model> {

    private final Persistence persistence;
    private final String key;
    private T snapshot;

    /**
     * Loads the stored snapshot (null when none) and hands it to the listener when one is given.
     */
    public PersistentSnapshotCommandStore(Persistence persistence, String key, Class<T> clazz, LoadListener<T> listener) {
        this.persistence = persistence;
        this.key = key;
        this.snapshot = persistence.load(key, clazz);
        if (listener != null) {
            listener.onPersistedStateLoadingFinished(snapshot);
        }
    }

    public synchronized T getSnapshot() {
        return snapshot;
    }

    /**
     * The command is applied to a copy of the snapshot (or null), and the result is saved.
     */
    @SuppressWarnings("unchecked")
    public synchronized void applyCommand(CommandWrapper<T> cmd) {
        snapshot = cmd.apply(snapshot == null ? null : (T) snapshot.copy());
        persistence.save(key, snapshot);
    }

    public interface LoadListener<T> {
        void onPersistedStateLoadingFinished(T snapshot);
    }
}
