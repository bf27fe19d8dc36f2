/*
 * Checks how Configuration derives its URLs from the options: each named server gives its own
 * value as the base URL, a set cepURL overrides the default, and with no server the base URL comes
 * from melrerel.server.url.
 */
package com.melrerel.internal;

import static com.melrerel.SdkTestSupport.options;
import static org.junit.Assert.assertEquals;

import com.melrerel.MelrerelOptions;
import com.melrerel.sdk.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void serverUrlsFollowOptions() {
        MelrerelOptions options = options("app");
        for (MelrerelOptions.Server server : MelrerelOptions.Server.values()) {
            options.server = server;
            Configuration configuration = new Configuration(options);
            assertEquals(server.getValue(), configuration.baseUrl);
            // options() leaves cepURL null, so every server yields this same default.
            assertEquals("https://cep-test.example", configuration.cepURL);
        }
        options.cepURL = "https://cep.example";
        assertEquals("https://cep.example", new Configuration(options).cepURL);

        // With no server and an empty cepURL, the base URL falls back to BuildConfig and the CEP
        // URL to a local address.
        options.server = null;
        options.cepURL = "";
        Configuration configuration = new Configuration(options);
        assertEquals(BuildConfig.MELREREL_SERVER_URL, configuration.baseUrl);
        assertEquals("http://localhost:18089", configuration.cepURL);
    }
}
