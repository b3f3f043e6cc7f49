package com.cyvitor.longitude.latitude.Fragment;

import static org.junit.Assert.assertEquals;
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

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class TranslationTest {
    private final String closedPort = System.getProperty("translate.url");
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Background.freshStart(false);
        server = TranslateServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.setProperty("translate.url", closedPort);
    }

    private static String[] labels() throws Exception {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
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
        assertTrue(prefs.getBoolean("en-fr", false) && prefs.getBoolean("nearby_acc", false));
        assertEquals("Health (fr)", prefs.getString("Health", null));

        server.stop(0);
        assertEquals(String.join("|", translated), String.join("|", labels()));
    }

    @Test
    public void failedRequestKeepsTheSourceText() throws Exception {
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/no-such-service");
        assertEquals("Services|Entertainment|Personal care|Health", String.join("|", labels()));
        assertEquals("Health", RuntimeEnvironment.getApplication().getSharedPreferences("translation", Context.MODE_PRIVATE).getString("Health", null));
    }
}
