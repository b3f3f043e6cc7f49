/*
 * Robolectric tests of how the nearby fragment puts ads in front of the category tiles once the ad
 * map is filled and group1 is on. Each test starts from Background.freshStart(true) and then
 * drives the main looper by hand. Tapping a tile shows a loading layer, and one second later an ad
 * appears; the category screen starts only once that ad is closed. Other tests cover leaving
 * during the loading second, the purchase and group1 bypass, the two-second retry after a failed
 * interstitial, the fifty-second native reload and the click-rate guard.
 */
package com.cyvitor.longitude.latitude.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvitor.longitude.latitude.Activity.EntertainmentActivity;
import com.cyvitor.longitude.latitude.Activity.HealthActivity;
import com.cyvitor.longitude.latitude.Activity.Main_Activity;
import com.cyvitor.longitude.latitude.Background;
import com.cyvitor.longitude.latitude.Provider.DataProvider;
import com.cyvitor.longitude.latitude.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragNearbyAdsTest {
    @Before
    public void setUp() throws Exception {
        Background.freshStart(true);
    }

    private static Main_Activity start() {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Idling runs what the start posted to the main thread before the test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Frag_nearby nearby(Main_Activity activity) {
        // Main_Activity adds the fragment to android.R.id.content, so the same id finds it.
        return (Frag_nearby) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void tapAndWaitForAd(Main_Activity activity, int tile) {
        activity.findViewById(tile).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_adlayout).getVisibility());
        // The test allows one second of looper time between the tap and the ad, and the loading
        // layer must be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_adlayout).getVisibility());
    }

    private static String started(Main_Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees a newer start,
        // or null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nativeAdThenInterstitialGateTheCategoryScreens() {
        Main_Activity activity = start();
        tapAndWaitForAd(activity, R.id.health);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_container_main).getVisibility());
        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals("YOUR_FB_PLACEMENT_ID", title.getText().toString());
        // Showing the native ad adds one to the show counter, and no screen starts while the
        // overlay is open.
        assertEquals(1, Main_Activity.show_Ads_counter);
        assertNull(shadowOf(activity).getNextStartedActivity());

        title.performClick();
        // A tap on the ad title counts as one ad click.
        assertEquals(1, Main_Activity.click_Ad_counter);
        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.native_container_main).getVisibility());
        // Closing the overlay is what starts the tapped screen.
        assertEquals(HealthActivity.class.getName(), started(activity));

        tapAndWaitForAd(activity, R.id.entertainment);
        // On the second tap the native overlay stays hidden; the extra idle lets the pending step
        // run before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.native_container_main).getVisibility());
        assertEquals(EntertainmentActivity.class.getName(), started(activity));
    }

    @Test
    public void backClosesTheNativeAdAndOpensTheScreenThenLeaves() {
        Main_Activity activity = start();
        tapAndWaitForAd(activity, R.id.health);
        // hide_native takes this first back press: it closes the overlay and starts the screen, so
        // the activity does not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.native_container_main).getVisibility());
        assertEquals(HealthActivity.class.getName(), started(activity));
        assertFalse(activity.isFinishing());
        // With no overlay open, hide_native returns false and the default back handling finishes
        // the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringTheLoadingSecondCancelsTheAd() {
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.health).performClick();
        // Destroying the activity inside the loading second must keep the delayed step from
        // starting a screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void boughtOrGroup1OffOpensTheScreenAtOnce() {
        // With buy true, the tap starts the screen at once.
        Main_Activity.buy = true;
        Main_Activity activity = start();
        activity.findViewById(R.id.health).performClick();
        assertEquals(HealthActivity.class.getName(), started(activity));

        Main_Activity.buy = false;
        // With group1 off, no native ad is loaded at start, and the tap skips the loading layer.
        DataProvider.getInstance().group1 = false;
        activity = start();
        assertFalse(nearby(activity).native_nearby1.isAdLoaded());
        activity.findViewById(R.id.health).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_adlayout).getVisibility());
        assertEquals(HealthActivity.class.getName(), started(activity));
    }

    @Test
    public void failedInterstitialIsAskedAgainTwoSecondsLater() {
        // An empty interstitial unit id is expected to fail the load; the handler object then
        // serves as a marker of each retry.
        DataProvider.getInstance().get_Ads().put("admob_inter_nearby", "");
        Frag_nearby nearby = nearby(start());
        Object firstFailure = nearby.handler_admob_nearby1;
        assertNotNull(firstFailure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertSame(firstFailure, nearby.handler_admob_nearby1);
        // At 1.9 s the same handler object is still there, and at 2.0 s a new one has replaced it,
        // so the retry comes two seconds after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(firstFailure, nearby.handler_admob_nearby1);
    }

    @Test
    public void newNativeAdLoadsFiftySecondsAfterTheOverlayCloses() {
        Main_Activity activity = start();
        tapAndWaitForAd(activity, R.id.health);
        activity.findViewById(R.id.close).performClick();
        Frag_nearby nearby = nearby(activity);
        // Forty-nine seconds after the close no new native ad is loaded; one more second loads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertFalse(nearby.native_nearby1.isAdLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(nearby.native_nearby1.isAdLoaded());
    }

    @Test
    public void highClickRateAfterFiftyShowsMakesDoNothingSwallowClicks() {
        // 5 clicks in 50 shows (10%) is expected to give do_nothing a click listener that swallows
        // taps.
        Main_Activity.show_Ads_counter = 50;
        Main_Activity.click_Ad_counter = 5;
        Main_Activity activity = start();
        tapAndWaitForAd(activity, R.id.health);
        assertTrue(activity.findViewById(R.id.do_nothing).hasOnClickListeners());

        // The counter is reset to 50 because the ad shown above raised it; 4 clicks in 50 (8%)
        // must leave do_nothing without a listener.
        Main_Activity.show_Ads_counter = 50;
        Main_Activity.click_Ad_counter = 4;
        activity = start();
        tapAndWaitForAd(activity, R.id.health);
        assertFalse(activity.findViewById(R.id.do_nothing).hasOnClickListeners());
    }
}
