package com.melrerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melrerel.backend.BackendServer;
import com.melrerel.internal.device.DeviceIdProducer;
import com.melrerel.internal.service.MelrerelService;
import com.melrerel.sdk.BuildConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/**
 * What the tests share: the backend stand-in on the port of melrerel.server.url, the app's
 * options, a bounded wait and the network coming back.
 */
public class SdkTestSupport {
    public static final int PORT = URI.create(BuildConfig.MELREREL_SERVER_URL).getPort();

    // The backend stand-in, started on PORT before each test and stopped after it
    public static class Backend extends ExternalResource {
        public final BackendServer server = new BackendServer();

        @Override
        protected void before() throws Exception {
            server.start(PORT);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static MelrerelOptions options(String appID) {
        MelrerelOptions options = new MelrerelOptions();
        options.sdkKey = "test-sdk-key";
        options.appID = appID;
        options.tenantID = "33";
        return options;
    }

    // Starts the SDK as an app does and waits for the registration
    public static MelrerelService startRegistered(MelrerelOptions options) {
        MelrerelService service = new MelrerelService(context(), options);
        await(() -> service.getDeviceManager().isRegistered() && service.getDeviceManager().getDmcUserId() != null);
        return service;
    }

    public static BackendServer.Record record(BackendServer backend) {
        return backend.record(DeviceIdProducer.getId(context()));
    }

    // Polls the condition for at most ten seconds
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // The SDK's network and persistence threads wait for work
    private static boolean idle() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("melrerel-") && thread.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }

    // Android reports the network as available to every registered listener
    public static void networkBack() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivityManager).getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    // An app process that ends once its background threads are done: its connectivity listeners go with it
    public static void processEnds() {
        for (int i = 0; i < 3; i++) {
            await(SdkTestSupport::idle);
            sleep();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivityManager).getNetworkCallbacks())) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
    }
}
