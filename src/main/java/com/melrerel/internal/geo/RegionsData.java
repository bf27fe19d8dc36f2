/*
 * Parses a regions payload into a list of records, each with an id, a centre and a radius. Parsing
 * is all or nothing: any missing key or bad value drops the whole list and returns null, never a
 * partial result.
 */
package com.melrerel.internal.geo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The regions a GetRegions answer carries.
 */
public class RegionsData {

    private final List<Region> regions = new ArrayList<>();

    public RegionsData() {
    }

    /**
     * Factory ignoring this instance: reads {"regions":[{"id":..,"latitude":..,"longitude":..,"radius":..}]}.
     * Null or empty input, or a JSON error, returns null.
     */
    public RegionsData fromJson(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        try {
            RegionsData regionsData = new RegionsData();
            // A payload without a regions array throws here and ends in the catch below.
            JSONArray array = new JSONObject(input).getJSONArray("regions");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Region region = new Region();
                // getLong and getDouble accept numeric strings, so "radius":"50" reads as 50.0,
                // while a non-numeric value throws.
                region.id = item.getLong("id");
                region.latitude = item.getDouble("latitude");
                region.longitude = item.getDouble("longitude");
                region.radius = item.getDouble("radius");
                regionsData.regions.add(region);
            }
            return regionsData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // One region: its id, centre and radius
    private static class Region {
        private long id;
        private double latitude;
        private double longitude;
        private double radius;
    }
}
