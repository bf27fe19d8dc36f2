package com.melrerel;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melrerel.backend.BackendServer;
import com.melrerel.internal.device.DeviceManager;
import com.melrerel.internal.eventbus.DefaultEventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.service.MelrerelService;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK used as an app would, against the backend stand-in; Robolectric is the Android host.
 * Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    // Prints what a fetch gives back and lets the example go on
    private static class Printer implements GetAliasCallback, GetCustomAttributesCallback {
        private final String what;
        /**
         * Counted down once by whichever callback fires, success or error.
         */
        private final CountDownLatch done = new CountDownLatch(1);

        Printer(String what) {
            this.what = what;
        }

        /**
         * GetAliasCallback's success; the Map overload below is GetCustomAttributesCallback's, so
         * one Printer serves either fetch.
         */
        @Override
        public void onSuccess(String alias) {
            print(what, alias);
            done.countDown();
        }

        @Override
        public void onSuccess(Map<String, String> attributes) {
            print(what, attributes);
            done.countDown();
        }

        @Override
        public void onError(String message) {
            print(what + " failed", message);
            done.countDown();
        }

        void await() throws InterruptedException {
            // Waits at most ten seconds and ignores whether the latch reached zero.
            done.await(10, TimeUnit.SECONDS);
        }
    }

    private static void print(String what, Object value) {
        System.out.println("example: " + what + ": " + value);
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer();
        // PORT comes from melrerel.server.url, the SDK's default base URL when the options name no
        // server, so the SDK's requests reach this backend.
        backend.start(SdkTestSupport.PORT);
        try {
            CountDownLatch registered = new CountDownLatch(1);
            // Subscribed before the service is built, because building DeviceManager starts
            // registration and an earlier event would be missed.
            DefaultEventBus.getInstance().subscribe(new EventListener<Object>() {
                @Override
                public void onEvent(String key, Object event) {
                    registered.countDown();
                }

                @Override
                public void onException(String key, Exception e) {
                    print("registration failed", e.getMessage());
                }
            }, "registerDevice", Object.class);

            DeviceManager deviceManager = new MelrerelService(SdkTestSupport.context(), SdkTestSupport.options("example-app")).getDeviceManager();
            // Bounded wait; the next line shows whether registration actually finished.
            registered.await(10, TimeUnit.SECONDS);
            print("registered", deviceManager.isRegistered());

            deviceManager.setAlias("ada");
            deviceManager.addTags("news", "sports");
            deviceManager.setCustomField("name", "Ada");
            deviceManager.setCustomField("score", 42);
            deviceManager.setCustomField("since", new Date());
            deviceManager.setCustomField("premium", true);
            deviceManager.setPushEnabled(true);

            Printer alias = new Printer("alias from the server");
            deviceManager.getAliasFromServer(true, alias);
            alias.await();
            Printer attributes = new Printer("attributes from the server");
            deviceManager.getCustomAttributes(true, Arrays.asList("name", "score"), attributes);
            attributes.await();

            print("alias", deviceManager.getAlias());
            print("tags", deviceManager.getTags());
            print("push enabled", deviceManager.isPushEnabled());
            print("device info", deviceManager.getDeviceInfo().getFields());
            print("dmcUserId", deviceManager.getDmcUserId());
            // The backend's record for this device, looked up by the id DeviceIdProducer gives for
            // the context.
            BackendServer.Record record = SdkTestSupport.record(backend);
            print("backend values", record.values);
            print("backend tags", record.tags);
            print("backend user id", record.userId);
            print("backend requests", record.requests.size());

            // The same latch-and-wait as the fetches: logout reports back through the error or
            // success callback.
            Printer logout = new Printer("logout");
            deviceManager.logOutDevice(logout);
            logout.await();
            // Token listeners run asynchronously, so these lines may print after the files count
            // below.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> print("token before reset", token));
            deviceManager.reset();
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> print("token after reset", token));
            // Counts what remains in the app's files folder, where Persistence keeps one file per
            // key.
            print("files after reset", SdkTestSupport.context().getFilesDir().listFiles().length);
        } finally {
            // Stopped in finally so the port is freed even when a step throws.
            backend.stop();
        }
    }
}
