/*
 * Checks that starting the SDK registers the device: the flag is set, the user id matches the one
 * the backend assigned, and the backend's values equal the device info fields without null
 * entries.
 */
package com.melrerel.internal.service;

import static com.melrerel.SdkTestSupport.options;
import static com.melrerel.SdkTestSupport.record;
import static com.melrerel.SdkTestSupport.startRegistered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.melrerel.SdkTestSupport;
import com.melrerel.backend.BackendServer;
import com.melrerel.internal.device.DeviceManager;

import java.util.Map;
import java.util.Objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MelrerelServiceTest {
    @Rule
    public final SdkTestSupport.Backend backend = new SdkTestSupport.Backend();

    @Test
    public void startRegistersTheDeviceWithTheBackend() {
        DeviceManager deviceManager = startRegistered(options("app-1")).getDeviceManager();

        assertTrue(deviceManager.isRegistered());
        BackendServer.Record record = record(backend.server);
        // The backend numbers user ids from 1 in the order devices first register.
        assertEquals(record.userId, deviceManager.getDmcUserId());
        // A null field (no app version here) is left out of the request
        Map<String, String> fields = deviceManager.getDeviceInfo().getFields();
        // Removing through values() drops whole map entries, matching the fields the request
        // leaves out.
        fields.values().removeIf(Objects::isNull);
        assertEquals(fields, record.values);
        assertEquals(Build.MODEL, record.values.get("deviceModel"));
    }
}
