/*
 * Region-crossing event wrapped as a command. It holds one crossing's fields, exposes them as
 * string pairs through getKeyValuePairs, and leaves the device state untouched when applied. It
 * can also be moved as a Parcelable or as JSON, and the JSON methods use camelCase keys instead of
 * the snake_case keys of the pair map.
 */
package com.melrerel.internal.api.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionStatus extends SetAttributes implements Parcelable {

    public static final String NAME = "RegionCrossing";
    /**
     * These constants are the keys of the map from getKeyValuePairs only; toJson and fromJson
     * spell their keys separately.
     */
    protected static final String TIME_STAMP = "timeStamp";
    protected static final String APPLICATION_ID = "application_id";
    protected static final String VERSION = "version";
    protected static final String ALIAS = "alias";
    protected static final String EVENT_TYPE = "event_type";
    protected static final String TIME_ZONE = "time_zone";
    protected static final String DMC_USER_ID = "dmc_user_id";
    protected static final String REGION_ID = "region_id";
    protected static final String EVENT_KEY = "event_key";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected String applicationId;
    protected int version;
    protected long regionId;
    protected String alias;
    protected int eventType;
    protected long timeStamp;
    protected String timeZone;
    protected String dmcUserId;
    protected String eventKey;


    /**
     * Unlike the other fields, these have setters, so the coordinates can be filled in after the
     * no-argument constructor.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getVersion() {
        return version;
    }

    public String getAlias() {
        return alias;
    }

    public int getEventType() {
        return eventType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getDmcUserId() {
        return dmcUserId;
    }

    public String getEventKey() {
        return eventKey;
    }

    public RegionStatus(String applicationID, int version, long regionId, String alias, int eventType, long timeStamp, String timeZone, String dmcUserID,double latitude,double longitude) {
        this.applicationId = applicationID;
        this.version = version;
        this.regionId = regionId;
        this.alias = alias;
        this.eventType = eventType;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.dmcUserId = dmcUserID;
        this.latitude =latitude;
        this.longitude = longitude;

    }

    /**
     * Reads in exactly the order writeToParcel writes: two doubles, a string, an int, a long, a
     * string, an int, a long and two strings. Any change to one side must be mirrored on the
     * other, or values get read from the wrong bytes.
     */
    protected RegionStatus(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        applicationId = in.readString();
        version = in.readInt();
        regionId = in.readLong();
        alias = in.readString();
        eventType = in.readInt();
        timeStamp = in.readLong();
        timeZone = in.readString();
        dmcUserId = in.readString();
    }

    /**
     * The Parcelable contract requires a static field named CREATOR, which the platform uses to
     * rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<RegionStatus> CREATOR = new Creator<RegionStatus>() {
        @Override
        public RegionStatus createFromParcel(Parcel in) {
            return new RegionStatus(in);
        }

        @Override
        public RegionStatus[] newArray(int size) {
            return new RegionStatus[size];
        }
    };

    /**
     * Leaves every field at its Java default, with null strings and zero numbers.
     */
    public RegionStatus() {
    }

    public long getRegionId() {
        return regionId;
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        final Map<String, String> pairs = new HashMap<>();
        // String.valueOf gives decimal text, so a latitude of 52.5 becomes "52.5". String fields
        // go in as they are and may be null, which HashMap accepts.
        pairs.put(VERSION, String.valueOf(version));
        pairs.put(APPLICATION_ID, applicationId);
        pairs.put(REGION_ID, String.valueOf(regionId));
        pairs.put(ALIAS, alias);
        pairs.put(EVENT_TYPE, String.valueOf(eventType));
        pairs.put(TIME_STAMP, String.valueOf(timeStamp));
        pairs.put(TIME_ZONE, timeZone);
        pairs.put(DMC_USER_ID, dmcUserId);
        pairs.put(LATITUDE, String.valueOf(latitude));
        pairs.put(LONGITUDE, String.valueOf(longitude));

        return pairs;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {

        return state;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(applicationId);
        dest.writeInt(version);
        dest.writeLong(regionId);
        dest.writeString(alias);
        dest.writeInt(eventType);
        dest.writeLong(timeStamp);
        dest.writeString(timeZone);
        dest.writeString(dmcUserId);
    }

    /**
     * Always builds a new RegionStatus and never modifies this instance. Any key that is absent
     * keeps its local default of 0, 0.0 or an empty string, not null as with the no-argument
     * constructor. Null or empty input returns null.
     */
    public RegionStatus fromJson(String input) {
        double latitude = 0.0;
        double longitude = 0.0;
        String applicationID = "";
        int version = 0;
        long regionID = 0;
        String alias = "";
        int eventType = 0;
        long timeStamp = 0;
        String timeZone = "";
        String dmcUserId = "";

        if (input != null && !input.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(input);

                // has() checks only that a key is present: a key whose value has the wrong type,
                // such as a non-numeric latitude, throws JSONException, and the whole parse then
                // returns null.
                if (jsonObject.has("latitude")) {
                    latitude = jsonObject.getDouble("latitude");
                }
                if (jsonObject.has("longitude")) {
                    longitude = jsonObject.getDouble("longitude");
                }

                if (jsonObject.has("applicationId")) {
                    applicationID = jsonObject.getString("applicationId");
                }
                if (jsonObject.has("version")) {
                    version = jsonObject.getInt("version");
                }

                if (jsonObject.has("regionId")) {
                    regionID = jsonObject.getLong("regionId");
                }

                if (jsonObject.has("alias")) {
                    alias = jsonObject.getString("alias");
                }
                if (jsonObject.has("eventType")) {
                    eventType = jsonObject.getInt("eventType");
                }

                if (jsonObject.has("timeStamp")) {
                    timeStamp = jsonObject.getLong("timeStamp");
                }

                if (jsonObject.has("timeZone")) {
                    timeZone = jsonObject.getString("timeZone");
                }

                if (jsonObject.has("dmcUserId")) {
                    dmcUserId = jsonObject.getString("dmcUserId");
                }

            } catch (JSONException e) {
                // A parse failure is only printed to the stack trace; callers just see null, the
                // same result as empty input.
                e.printStackTrace();
                return null;
            }

            return new RegionStatus(applicationID, version, regionID, alias, eventType, timeStamp, timeZone, dmcUserId, latitude, longitude);
        }
        return null;
    }

    /**
     * Writes the same ten fields that the parcel holds, under the keys fromJson reads. A null
     * string field is dropped by put, so a round trip turns it into an empty string. A NaN or
     * infinite coordinate makes put throw, and the method then returns null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            jsonObject.put("applicationId", applicationId);
            jsonObject.put("version", version);
            jsonObject.put("regionId", regionId);
            jsonObject.put("alias", alias);
            jsonObject.put("eventType", eventType);
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("timeZone", timeZone);
            jsonObject.put("dmcUserId", dmcUserId);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
