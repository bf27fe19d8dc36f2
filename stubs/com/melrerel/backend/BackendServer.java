/*
 * Stands in for the SDK's backend ("charon"), which can't be had here: a small HTTP server on
 * localhost for tests and the example. It keeps one record per device id (the X-Device-Id header)
 * and answers POST /charon/{type} with {"payload": {...}}.
 */
package com.melrerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    /**
     * What the server holds for one device: its values, its tags, its user id and every request
     * it sent, each as {type, body}.
     */
    public static class Record {
        public final Map<String, String> values = new HashMap<>();
        public final Set<String> tags = new HashSet<>();
        public String userId;
        public final List<String[]> requests = new ArrayList<>();

        // How many requests of this type the device sent
        public int count(String type) {
            int count = 0;
            for (String[] request : requests) {
                if (request[0].equals(type)) {
                    count++;
                }
            }
            return count;
        }
    }

    // By device id, in the order the devices first called
    private final Map<String, Record> records = new LinkedHashMap<>();
    private int lastUserId;
    private HttpServer server;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/charon/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // A copy of the device's record, or null when that device never called
    public synchronized Record record(String deviceId) {
        Record record = records.get(deviceId);
        return record == null ? null : copy(record);
    }

    // Copies of all records, in the order the devices first called
    public synchronized List<Record> records() {
        List<Record> copies = new ArrayList<>();
        for (Record record : records.values()) {
            copies.add(copy(record));
        }
        return copies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(exchange.getRequestHeaders().getFirst("X-Device-Id"), type, body)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    // Logs the request in the device's record, applies it and builds the answer
    private synchronized String answer(String deviceId, String type, String body) {
        Record record = records.get(deviceId);
        if (record == null) {
            record = new Record();
            records.put(deviceId, record);
        }
        record.requests.add(new String[]{type, body});
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject payload = new JsonObject();

        if (type.equals("Registration")) {
            putValues(record, request);
            if (record.userId == null) {
                record.userId = String.valueOf(++lastUserId);
            }
            JsonArray register = new JsonArray();
            register.add(record.userId);
            if (record.values.get("alias") != null) {
                register.add(record.values.get("alias"));
            }
            payload.add("register", register);
        } else if (type.equals("AddTags")) {
            for (JsonElement tag : request.getAsJsonArray("tags")) {
                record.tags.add(tag.getAsString());
            }
        } else if (type.equals("DeleteTags")) {
            for (JsonElement tag : request.getAsJsonArray("tags")) {
                record.tags.remove(tag.getAsString());
            }
        } else if (type.equals("GetAlias") || type.equals("GetCustomAttributes") || type.equals("GetDeviceInfo")) {
            // A key without a value is answered with JSON null
            for (JsonElement key : request.getAsJsonArray("keys")) {
                payload.addProperty(key.getAsString(), record.values.get(key.getAsString()));
            }
        } else if (type.startsWith("Set") || type.equals("PushOptInOut") || type.equals("FieldsUpdate")) {
            putValues(record, request);
        }

        JsonObject answer = new JsonObject();
        answer.add("payload", payload);
        return answer.toString();
    }

    // The body's entries become the device's values, each as a string (JSON null as null)
    private static void putValues(Record record, JsonObject request) {
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                record.values.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                record.values.put(entry.getKey(), value.getAsString());
            } else {
                record.values.put(entry.getKey(), value.toString());
            }
        }
    }

    private static Record copy(Record record) {
        Record copy = new Record();
        copy.values.putAll(record.values);
        copy.tags.addAll(record.tags);
        copy.userId = record.userId;
        copy.requests.addAll(record.requests);
        return copy;
    }
}
