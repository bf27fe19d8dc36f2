/*
 * Checks the rules single commands follow, using a Device built in Robolectric. It covers which
 * keys a command's map carries and whether RegionStatus survives a Parcel round trip and a JSON
 * round trip. It also covers how Regions reads nested region data and when a command counts as
 * already applied to the device state. The last checks are that a fetched "null" string never
 * overwrites a stored value, and that push opt-in and opt-out fill two token keys.
 */
package com.melrerel.internal.api.command;

import static com.melrerel.SdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.melrerel.internal.model.Device;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandRulesTest {

    /**
     * Builds a mutable set from the arguments; repeated values collapse, so set("a", "a") holds
     * one element.
     */
    private static HashSet<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void regionStatusSurvivesParcelAndJson() {
        RegionStatus status = new RegionStatus("app", 2, 7L, "al", 1, 99L, "UTC", "42", 1.5, 2.5);
        Map<String, String> pairs = status.getKeyValuePairs();
        // Every value goes out as a string, so the long region id 7L shows up as "7" and the user
        // id "42" stays as given.
        assertEquals(set("version", "application_id", "region_id", "alias", "event_type", "timeStamp",
                "time_zone", "dmc_user_id", "latitude", "longitude"), pairs.keySet());
        assertEquals("7", pairs.get("region_id"));
        assertEquals("42", pairs.get("dmc_user_id"));

        Parcel parcel = Parcel.obtain();
        status.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the first written byte; without it reading
        // would start after the data.
        parcel.setDataPosition(0);
        assertEquals(pairs, RegionStatus.CREATOR.createFromParcel(parcel).getKeyValuePairs());
        parcel.recycle();
        // Relies on fromJson returning the object it filled, since the result is used directly.
        assertEquals(pairs, new RegionStatus().fromJson(status.toJson()).getKeyValuePairs());
    }

    @Test
    public void regionsFromJsonReadsNestedRegionsData() {
        // A single region whose numbers include 100.0; the Gson check below needs this exact text
        // back, so number format and field order must survive parsing.
        String data = "{\"regions\":[{\"id\":5,\"latitude\":1.5,\"longitude\":2.5,\"radius\":100.0}]}";
        Regions regions = new Regions(0, null).fromJson("{\"applicationId\":\"app\",\"version\":3,\"latitude\":1.5,"
                + "\"longitude\":2.5,\"regionsData\":" + data + "}");
        // Only the key-value maps are compared here, which leaves regionsData to the separate
        // check on the next line.
        assertEquals(new Regions(3, "app", 2.5, 1.5).getKeyValuePairs(), regions.getKeyValuePairs());
        assertEquals(data, new Gson().toJson(regions.regionsData));
    }

    @Test
    public void commandsSkipWhatTheStateHolds() {
        Device device = Device.createDevice(context());
        device.setAttribute("k", 1);
        device.setPushToken("t");
        device.addTags(set("a", "b"));

        // The device holds attribute k = 1, push token "t" and tags a and b; setting a missing
        // attribute to null changes nothing, so it counts as applied.
        assertTrue(new SetCustom.StringAttribute("other", null).alreadyAppliedToState(device));
        assertTrue(new SetCustom.NumericAttribute("k", 1).alreadyAppliedToState(device));
        assertFalse(new SetCustom.StringAttribute("k", "2").alreadyAppliedToState(device));
        assertTrue(new SetPushToken("t").alreadyAppliedToState(device));
        assertFalse(new SetPushToken("u").alreadyAppliedToState(device));
        // Add counts as applied only when every tag is already held: {a} is, while {a, c} brings
        // the new tag c.
        assertTrue(new Tags.Add(set("a")).alreadyAppliedToState(device));
        assertFalse(new Tags.Add(set("a", "c")).alreadyAppliedToState(device));
        // Remove counts as applied only when none of its tags is held: {a} and {a, c} both hit a,
        // while {c} removes nothing.
        assertFalse(new Tags.Remove(set("a")).alreadyAppliedToState(device));
        assertFalse(new Tags.Remove(set("a", "c")).alreadyAppliedToState(device));
        assertTrue(new Tags.Remove(set("c")).alreadyAppliedToState(device));

        new SetAlias("x").apply(device);
        // Applying an alias must leave the other state, such as the push token, untouched.
        assertEquals("t", device.getPushToken());
    }

    @Test
    public void fetchedNullIsNotStored() {
        Device device = Device.createDevice(context());
        device.alias = "old";
        device.setAttribute("k", "old");
        GetAlias getAlias = new GetAlias(true);
        // The literal string "null" from the server is treated as no value, so the stored "old"
        // alias is kept.
        getAlias.setAlias("null");
        assertEquals("old", getAlias.apply(device).alias);
        getAlias.setAlias("bob");
        assertEquals("bob", getAlias.apply(device).alias);

        Map<String, String> fetched = new HashMap<>();
        fetched.put("k", "null");
        fetched.put("j", "v");
        GetCustomAttributes get = new GetCustomAttributes(set("k", "j"), true);
        // k comes back as "null" and keeps its old value, while j is a real value and gets stored.
        get.setCustomAttributes(fetched);
        get.apply(device);
        assertEquals("old", device.getAttributeStringValue("k"));
        assertEquals("v", device.getAttributeStringValue("j"));
    }

    @Test
    public void pushOptInOutFillsOneKey() {
        Map<String, String> in = new HashMap<>();
        in.put("pushToken", "t");
        in.put("pushToken_bk", "");
        // Both keys are always present and one is empty: opt-in puts the token in pushToken,
        // opt-out moves it to pushToken_bk.
        assertEquals(in, new PushOptInOut(true, "t").getKeyValuePairs());
        Map<String, String> out = new HashMap<>();
        out.put("pushToken", "");
        out.put("pushToken_bk", "t");
        assertEquals(out, new PushOptInOut(false, "t").getKeyValuePairs());
    }
}
