/*
 * Sends a request as a UTF-8 JSON POST and returns the status code with the whole body as text.
 * execute writes the body, picks the success or error stream by status and lets read drain and
 * close it. The connection is disconnected even when something throws.
 */
package com.melrerel.internal.network;

import com.melrerel.internal.network.request.NetworkRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Runs one request over HttpURLConnection and reads the whole answer.
 */
public class NetworkClient {

    public NetworkResponse execute(NetworkRequest request, SSLSocketFactory socketFactory) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Set after the default, so a request header named Content-Type replaces it.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // From 400 on, the error stream is read instead. It may be null, so a 404 without a
            // body yields an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new NetworkResponse(code, read(in));
        } finally {
            connection.disconnect();
        }
    }

    private String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A 10000-byte body arrives in reads of at most 4096 bytes, e.g. 4096, 4096 and 1808.
            // It is decoded once at the end, so a character split across two reads stays whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        }
    }
}
