package com.melrerel.internal.commandstore;

import com.melrerel.internal.model.Device;
import com.melrerel.internal.persistence.Persistence;

/**
 * The persisted Device under a key.
 */
public class DevicePersistentSnapshot extends PersistentSnapshotCommandStore<Device> {

    public DevicePersistentSnapshot(Persistence persistence, String key) {
        super(persistence, key, Device.class, null);
    }

    // The snapshot is loaded by now, so the listener hears it at once
    public void setOnLoadListener(LoadListener<Device> listener) {
        listener.onPersistedStateLoadingFinished(getSnapshot());
    }
}
