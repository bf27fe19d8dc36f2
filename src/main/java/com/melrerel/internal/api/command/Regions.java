/*
 * Command for region retrieval, used two ways. Built with a version, an application id and
 * optional coordinates, it supplies the key-value pairs. Built with a RegionsData, it stores that
 * data on the device when applied. fromJson rebuilds an instance, including its nested
 * RegionsData, from JSON.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.geo.RegionsData;
import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Regions extends Command<Device> {
    protected static final String GEO_VERSION = "version";
    protected static final String APPLICATION_ID = "application_id";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected static final String PAGE_SIZE = "page_size";

    public static final String NAME = "GetRegions";

    protected String applicationId;
    protected int version;
    /**
     * These stay 0.0 when the two-argument constructor is used, and are then listed as "0.0".
     */
    protected double longitude = 0.0;
    protected double latitude = 0.0;

    /**
     * Package-private. Only the RegionsData constructor and fromJson set it, so for instances made
     * any other way apply passes null to setRegionsData.
     */
    RegionsData regionsData;

    private Regions() {
    }

    public Regions(int version, String applicationId) {
        this.version = version;
        this.applicationId = applicationId;
    }
    public Regions(RegionsData regionsData) {
        this.regionsData = regionsData;
    }
    public Regions(int version, String applicationId, double longitude, double latitude) {
        this.version = version;
        this.applicationId = applicationId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Map getKeyValuePairs() {
        final Map<String, String> pairs = new HashMap<>();
        pairs.put(GEO_VERSION, String.valueOf(version));
        pairs.put(LATITUDE, String.valueOf(latitude));
        pairs.put(LONGITUDE, String.valueOf(longitude));
        pairs.put(APPLICATION_ID, applicationId);
        // The page size is fixed at 50 whichever constructor built the instance.
        pairs.put(PAGE_SIZE, String.valueOf(50));

        return pairs;
    }

    @Override
    protected String getCommandType() {
        return NAME;
    }

    @Override
    public Device apply(Device state) {
        state.setRegionsData(regionsData);
        return state;
    }

    /**
     * Returns a new instance and leaves this one unchanged. A missing key becomes null, 0.0 or 0,
     * and a missing regionsData key leaves that field null. A JSONException while reading these
     * keys makes the method return null.
     */
    public Regions fromJson(String input) {
        if (input != null && !input.isEmpty()) {
            try {
                Regions regions = new Regions();
                RegionsData regionsData = new RegionsData();

                JSONObject jsonObject = new JSONObject(input);

                regions.applicationId = jsonObject.has("applicationId") ? jsonObject.getString("applicationId") : null;
                regions.latitude = jsonObject.has("latitude") ? jsonObject.getDouble("latitude") : 0.0;
                regions.longitude = jsonObject.has("longitude") ? jsonObject.getDouble("longitude") : 0.0;
                regions.version = jsonObject.has("version") ? jsonObject.getInt("version") : 0;

                regions.regionsData = jsonObject.has("regionsData") ? regionsData.fromJson(jsonObject.getString("regionsData")) : null;

                return regions;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
