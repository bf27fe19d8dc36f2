/*
 * Sends a RegionStatus end to end through the Dagger-built services and the local BackendServer.
 * The test waits for the device to register, applies the command through the server-proxy store,
 * and polls the backend until one RegionStatus request appears. That request's body must carry
 * region_id as the quoted string "7".
 */
package com.melrerel.internal.commandstore;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.context;
import static com.melrerel.SdkTestSupport.options;
import static com.melrerel.SdkTestSupport.record;
import static org.junit.Assert.assertTrue;

import com.melrerel.SdkTestSupport;
import com.melrerel.internal.api.command.RegionStatus;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.di.ConfigurationModule;
import com.melrerel.internal.di.DaggerServicesComponent;
import com.melrerel.internal.di.ServicesComponent;
import com.melrerel.internal.di.ServicesModule;
import com.melrerel.internal.util.SharedPreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerProxyDeviceCommandStoreTest {
    @Rule
    public final SdkTestSupport.Backend backend = new SdkTestSupport.Backend();

    @Test
    public void regionStatusReachesTheBackend() {
        SharedPreferenceUtil.init(context());
        ServicesComponent component = DaggerServicesComponent.builder().servicesModule(new ServicesModule(context()))
                .configurationModule(new ConfigurationModule(options("app-region"))).build();
        DeviceManager deviceManager = component.getDeviceManager();
        // The command is applied only after registration, so it is sent as a registered device.
        await(deviceManager::isRegistered);
        component.getServerProxyDeviceCommandStore().applyCommand(
                new RegionStatus("app-region", 1, 7L, "al", 1, 99L, "UTC", "42", 1.5, 2.5));
        // Sending is asynchronous, so the test polls the backend record until exactly one
        // RegionStatus request has arrived.
        await(() -> record(backend.server).count(RegionStatus.NAME) == 1);
        for (String[] request : record(backend.server).requests) {
            if (request[0].equals(RegionStatus.NAME)) {
                // Each request is {type, body}; the body itself is the failure message, so a
                // mismatch prints what was sent.
                assertTrue(request[1], request[1].contains("\"region_id\":\"7\""));
            }
        }
    }
}
