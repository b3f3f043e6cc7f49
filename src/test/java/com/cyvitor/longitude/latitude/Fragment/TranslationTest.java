/*
 * Robolectric tests, run under a French locale, of how the four category labels are translated
 * through a local HTTP server whose address goes in the translate.url property. Each translation
 * is cached in the translation SharedPreferences under the language pair plus the source text, and
 * a done flag is kept for each pair. Because of that cache, a later start shows the translated
 * labels even with the server stopped. A failed request or an error reply leaves the English text
 * and the done flag unset, so the next start asks again.
 */
package com.cyvitor.longitude.latitude.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.cyvitor.longitude.latitude.Activity.Main_Activity;
import com.cyvitor.longitude.latitude.Background;
import com.cyvitor.longitude.latitude.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class TranslationTest {
    /**
     * Saved so that tearDown can restore the property that each test overwrites.
     */
    private final String closedPort = System.getProperty("translate.url");
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Background.freshStart(false);
        // Each test gets a new server on a free port, and tearDown stops it.
        server = TranslateServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.setProperty("translate.url", closedPort);
    }

    private static String[] labels() throws Exception {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // settle waits for the background translation task and its main-thread result before the
        // labels are read.
        Background.settle();
        int[] ids = {R.id.services_text, R.id.entertainment_text, R.id.personalcare_text, R.id.health_text};
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return labels;
    }

    @Test
    public void firstStartTranslatesAndCachesNextStartReadsTheCache() throws Exception {
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate");
        String[] translated = {"Services (fr)", "Entertainment (fr)", "Personal care (fr)", "Health (fr)"};
        assertEquals(String.join("|", translated), String.join("|", labels()));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("translation", Context.MODE_PRIVATE);
        // After a translated start, both en-fr, the done flag for the pair, and nearby_acc are
        // set.
        assertTrue(prefs.getBoolean("en-fr", false) && prefs.getBoolean("nearby_acc", false));
        // The cache key is the pair followed by the source text, so en-fr plus Health gives
        // en-frHealth.
        assertEquals("Health (fr)", prefs.getString("en-frHealth", null));

        // With the server stopped, the same labels can only come from the cache.
        server.stop(0);
        assertEquals(String.join("|", translated), String.join("|", labels()));
    }

    @Test
    public void eachLanguageKeepsItsOwnCachedTranslations() throws Exception {
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate");
        labels();
        // The German locale makes a new pair, en-de, which is fetched instead of being read from
        // the French entries.
        Locale.setDefault(Locale.GERMAN);
        try {
            assertEquals("Health (de)", labels()[3]);
        } finally {
            // Restored in finally so that later tests keep the French locale even when the assert
            // fails.
            Locale.setDefault(Locale.FRENCH);
        }
        server.stop(0);
        // The German run did not overwrite the French entries.
        assertEquals("Health (fr)", labels()[3]);
    }

    @Test
    public void failedRequestOrErrorReplyKeepsTheSourceTextAndIsAskedAgainNextStart() throws Exception {
        // A 200 reply whose body is an error message rather than a translation.
        server.createContext("/error", exchange -> {
            byte[] body = "Invalid API key".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("translation", Context.MODE_PRIVATE);
        for (String service : new String[] {"/error", "/no-such-service"}) {
            System.setProperty("translate.url", base + service);
            assertEquals("Services|Entertainment|Personal care|Health", String.join("|", labels()));
            // For a failed pair the source text itself is cached while en-fr stays false, so the
            // next start retries.
            assertEquals("Health", prefs.getString("en-frHealth", null));
            assertFalse(prefs.getBoolean("en-fr", false));
        }
        System.setProperty("translate.url", base + "/translate");
        // Once a working service is set, the retry replaces the cached source text with the
        // translation.
        assertEquals("Health (fr)", labels()[3]);
    }
}
