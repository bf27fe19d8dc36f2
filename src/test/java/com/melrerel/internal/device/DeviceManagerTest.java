/*
 * Drives DeviceManager end to end against the local BackendServer, one device per test. Each test
 * starts a registered SDK from options, calls public methods, then checks the server's record for
 * that device: its values, tags and the requests it received by type. Sending is asynchronous, so
 * tests either await a value in the record or call fetchAlias, whose answer arrives only after
 * earlier commands. AliasResult's stored answer is cleared on each read, so one callback can serve
 * several calls in a row.
 */
package com.melrerel.internal.device;

import static com.melrerel.SdkTestSupport.await;
import static com.melrerel.SdkTestSupport.context;
import static com.melrerel.SdkTestSupport.networkBack;
import static com.melrerel.SdkTestSupport.options;
import static com.melrerel.SdkTestSupport.processEnds;
import static com.melrerel.SdkTestSupport.startRegistered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;
import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.SdkTestSupport;
import com.melrerel.backend.BackendServer;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of DeviceManager from the start through the command store to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Rule
    public final SdkTestSupport.Backend backend = new SdkTestSupport.Backend();

    /**
     * Tests call this inside each await condition, so every poll checks a freshly fetched record.
     */
    private BackendServer.Record record() {
        return SdkTestSupport.record(backend.server);
    }

    private DeviceManager start() {
        return startRegistered(options("app-1")).getDeviceManager();
    }

    // What the callback heard: the alias, or "error: " and the message
    private static class AliasResult implements GetAliasCallback {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onSuccess(String alias) {
            result.set(alias);
        }

        @Override
        public void onError(String message) {
            result.set("error: " + message);
        }

        String await() {
            SdkTestSupport.await(() -> result.get() != null);
            // Clearing the answer lets the same callback wait for a later one, as the logout test
            // does three times.
            return result.getAndSet(null);
        }
    }

    // Fetches the alias without storing it: once it is back, every command sent before it is done
    private static String fetchAlias(DeviceManager deviceManager) {
        AliasResult callback = new AliasResult();
        deviceManager.getAliasFromServer(false, callback);
        return callback.await();
    }

    private static String token() {
        AtomicReference<String> token = new AtomicReference<>();
        // The task here runs its listener inside addOnSuccessListener, so the token is already set
        // when get() returns.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token::set);
        return token.get();
    }

    @Test
    public void aliasIsSentSetLocallyAndFetched() {
        DeviceManager deviceManager = start();
        deviceManager.setAlias("alice");
        await(() -> "alice".equals(record().values.get("alias")));

        // setNewAlias changes only the local alias: the server still answers "alice", while the
        // fetch that does not store keeps "bob" locally.
        deviceManager.setNewAlias("bob");
        assertEquals("bob", deviceManager.getAlias());
        assertEquals("alice", fetchAlias(deviceManager));
        assertEquals("bob", deviceManager.getAlias());

        AliasResult callback = new AliasResult();
        deviceManager.getAliasFromServer(true, callback);
        // Fetching with true stores the server's answer, so the local alias becomes "alice" again.
        assertEquals("alice", callback.await());
        assertEquals("alice", deviceManager.getAlias());
    }

    @Test
    public void customAttributesOfEachTypeAreSentAndFetched() {
        DeviceManager deviceManager = start();
        Date date = new Date(1700000000000L);
        deviceManager.setCustomField("name", "Ann");
        deviceManager.setCustomField("age", 42);
        deviceManager.setCustomField("born", date);
        deviceManager.setCustomField("vip", true);
        // Waits for the last of the four fields set, on the expectation that the earlier ones
        // arrived before it.
        await(() -> "true".equals(record().values.get("vip")));

        Map<String, String> values = record().values;
        assertEquals("Ann", values.get("name"));
        assertEquals("42", values.get("age"));
        // The backend receives the date formatted with the SDK date format in the default time
        // zone, while locally it reads back as Date.toString().
        assertEquals(new SimpleDateFormat(Configuration.MELREREL_DATE_FORMAT).format(date), values.get("born"));
        assertEquals("42", deviceManager.getAttributeStringValue("age"));
        assertEquals(date.toString(), deviceManager.getAttributeStringValue("born"));

        // osVersion is a value of the backend's only, "missing" none of either
        AtomicReference<Map<String, String>> fetched = new AtomicReference<>();
        deviceManager.getCustomAttributes(true, Arrays.asList("osVersion", "missing"), new GetCustomAttributesCallback() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                fetched.set(attributes);
            }

            @Override
            public void onError(String message) {
            }
        });
        await(() -> fetched.get() != null);
        // osVersion came from registration, and fetching with true also stores it locally;
        // "missing" is answered with JSON null and never stored.
        assertEquals(values.get("osVersion"), fetched.get().get("osVersion"));
        assertEquals(values.get("osVersion"), deviceManager.getAttributeStringValue("osVersion"));
        assertNull(deviceManager.getAttributeStringValue("missing"));
    }

    @Test
    public void tagsAreAddedAndRemovedAndKnownOnesAreNotSentAgain() {
        DeviceManager deviceManager = start();
        deviceManager.addTags("a", "b");
        deviceManager.removeTags("a");
        fetchAlias(deviceManager);
        assertEquals(new HashSet<>(Arrays.asList("b")), deviceManager.getTags());
        assertEquals(new HashSet<>(Arrays.asList("b")), record().tags);
        // Adding then removing a leaves only b on the server after exactly one DeleteTags request.
        assertEquals(1, record().count("DeleteTags"));

        deviceManager.addTags("b");
        fetchAlias(deviceManager);
        // b is already held, so adding it again sends nothing and the AddTags count stays at 1.
        assertEquals(1, record().count("AddTags"));

        deviceManager.removeTags("b", "z");
        fetchAlias(deviceManager);
        // z is not held but b is, so Remove is not yet applied and a request goes out that empties
        // the server's tags.
        assertEquals(new HashSet<>(), record().tags);
    }

    @Test
    public void pushOptInAndOutMoveTheTokenAndTheTopic() {
        DeviceManager deviceManager = start();
        String token = token();
        deviceManager.setPushEnabled(true);
        await(() -> token.equals(record().values.get("pushToken")));
        assertTrue(deviceManager.isPushEnabled());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Util.PUSH_TOPIC));

        deviceManager.setPushEnabled(false);
        // Opting out moves the token to pushToken_bk, leaves pushToken empty and drops the topic
        // subscription.
        await(() -> token.equals(record().values.get("pushToken_bk")));
        assertEquals("", record().values.get("pushToken"));
        assertFalse(deviceManager.isPushEnabled());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Util.PUSH_TOPIC));

        deviceManager.setPushToken("t2");
        assertEquals("t2", deviceManager.getPushToken());
        // While opted out, a new token is sent under pushToken_bk, not pushToken.
        await(() -> "t2".equals(record().values.get("pushToken_bk")));
    }

    @Test
    public void aChangedFieldIsSentOnTheNextStartWithoutRegistering() {
        DeviceManager deviceManager = start();
        // On first start the device info fields equal what collectDeviceInfo reads from the
        // context.
        assertEquals(Device.collectDeviceInfo(context()), deviceManager.getDeviceInfo().getFields());
        processEnds();
        TimeZone timeZone = TimeZone.getDefault();
        try {
            // Changing the default time zone before the second start makes exactly one field
            // differ; finally restores it so later tests see the real zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            start();
            await(() -> record().count("FieldsUpdate") == 1);
        } finally {
            TimeZone.setDefault(timeZone);
        }
        String[] last = record().requests.get(record().requests.size() - 1);
        assertEquals("FieldsUpdate", last[0]);
        // Parsing and printing again removes formatting differences, and the body must hold only
        // the changed timeZone field.
        assertEquals("{\"timeZone\":\"Asia/Tokyo\"}", JsonParser.parseString(last[1]).toString());
        // The changed field goes out as FieldsUpdate without a second Registration.
        assertEquals(1, record().count("Registration"));
    }

    @Test
    public void otherOptionsRegisterAgainAndTheSameDoNot() {
        start();
        processEnds();
        // Same options on the next start: fetchAlias waits for anything queued, and the count must
        // still be one Registration.
        fetchAlias(start());
        assertEquals(1, record().count("Registration"));
        processEnds();
        // A different app id makes the next start register again.
        startRegistered(options("app-2"));
        await(() -> record().count("Registration") == 2);
    }

    @Test
    public void logoutRegistersAgainAndRetriesWhenTheNetworkIsBack() throws Exception {
        DeviceManager deviceManager = start();
        deviceManager.setAlias("alice");
        await(() -> "alice".equals(record().values.get("alias")));
        AliasResult callback = new AliasResult();
        // Logging out registers again, and the callback gets the alias the backend returns in its
        // register answer.
        deviceManager.logOutDevice(callback);
        assertEquals("alice", callback.await());
        assertEquals(2, record().count("Registration"));

        backend.server.stop();
        deviceManager.logOutDevice(callback);
        // With the server stopped the logout fails with an "error: " message, and after the
        // network returns it is retried and succeeds.
        assertTrue(callback.await().startsWith("error: "));
        backend.server.start(SdkTestSupport.PORT);
        networkBack();
        assertEquals("alice", callback.await());
        assertEquals(3, record().count("Registration"));
    }

    @Test
    public void commandsWaitOfflineAcrossStartsUntilTheNetworkIsBack() throws Exception {
        DeviceManager deviceManager = start();
        backend.server.stop();
        // These commands are queued while the server is down and must survive the restart below.
        deviceManager.addTags("x");
        deviceManager.setCustomField("k", "v");
        processEnds();
        start();
        backend.server.start(SdkTestSupport.PORT);
        networkBack();
        await(() -> "v".equals(record().values.get("k")));
        assertTrue(record().tags.contains("x"));
    }

    @Test
    public void resetDeletesTheTokenTheFilesAndThePreferences() {
        DeviceManager deviceManager = start();
        String token = token();
        processEnds();
        File preferences = new File(context().getApplicationInfo().dataDir, "shared_prefs");
        assertTrue(context().getFilesDir().listFiles().length > 0);
        assertTrue(preferences.listFiles().length > 0);

        deviceManager.reset();
        // After reset the old token is gone, so asking again makes a new random one.
        assertNotEquals(token, token());
        assertEquals(0, context().getFilesDir().listFiles().length);
        assertEquals(0, preferences.listFiles().length);
    }

    @Test
    public void theRegistrationFlagCanBeCleared() {
        DeviceManager deviceManager = start();
        deviceManager.setDeviceRegistrationFlag(false);
        assertFalse(deviceManager.isRegistered());
        // Clearing the registration flag leaves the user id in place.
        assertNotNull(deviceManager.getDmcUserId());
    }
}
