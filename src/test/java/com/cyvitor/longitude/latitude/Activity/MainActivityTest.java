/*
 * Robolectric tests of the main screen with no ad configuration. Before each test,
 * Background.freshStart(false) resets the purchase flag, the ad counters and the shared ad map, so
 * state from earlier tests cannot leak in. One test checks the four category labels in English.
 * The other taps each tile twice and checks which screen is started and the value of its admob
 * extra.
 */
package com.cyvitor.longitude.latitude.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvitor.longitude.latitude.Background;
import com.cyvitor.longitude.latitude.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Background.freshStart(false);
    }

    @Test
    public void startShowsTheFourCategoryTiles() {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // With the default locale and no translation set up, the labels are the English source
        // strings.
        assertEquals("Services", ((TextView) activity.findViewById(R.id.services_text)).getText().toString());
        assertEquals("Entertainment", ((TextView) activity.findViewById(R.id.entertainment_text)).getText().toString());
        assertEquals("Personal care", ((TextView) activity.findViewById(R.id.personalcare_text)).getText().toString());
        assertEquals("Health", ((TextView) activity.findViewById(R.id.health_text)).getText().toString());
    }

    @Test
    public void tileOpensItsCategoryAtOnceWithAlternatingAdmobExtra() {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        int[] tiles = {R.id.health, R.id.entertainment, R.id.personalcare, R.id.services};
        Class<?>[] screens = {HealthActivity.class, EntertainmentActivity.class, PersonalCare.class, ServicesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent first = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), first.getComponent().getClassName());
            // The first tap on a tile carries admob false; the default of true makes a missing
            // extra fail this check.
            assertFalse(first.getBooleanExtra("admob", true));
            activity.findViewById(tiles[i]).performClick();
            // The second tap on the same tile carries admob true; here the default is false, so a
            // missing extra fails too.
            assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("admob", false));
        }
    }
}
