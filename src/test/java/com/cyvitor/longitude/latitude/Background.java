package com.cyvitor.longitude.latitude;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.cyvitor.longitude.latitude.Activity.Main_Activity;
import com.cyvitor.longitude.latitude.Provider.DataProvider;

import java.util.concurrent.TimeUnit;

/** Test help: the app's AsyncTasks share one serial executor, and their results come through the main looper. */
public class Background {
    /** Waits for the queued AsyncTasks and what their results start on the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A first start as the app sees it: not bought, no ad shown or clicked, and the given ad map and group1. */
    public static void freshStart(boolean withAds) throws Exception {
        settle();
        Main_Activity.buy = false;
        Main_Activity.banner_health = Main_Activity.banner_enter = Main_Activity.banner_pc = Main_Activity.banner_serv = false;
        Main_Activity.click_Ad_counter = Main_Activity.show_Ads_counter = 0;
        DataProvider.getInstance().get_Ads().clear();
        DataProvider.getInstance().group1 = withAds;
        if (withAds) {
            DataProvider.getInstance().Ad_data();
        }
        settle();
    }
}
