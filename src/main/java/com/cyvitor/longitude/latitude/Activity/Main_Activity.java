package com.cyvitor.longitude.latitude.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvitor.longitude.latitude.Fragment.Frag_nearby;

public class Main_Activity extends FragmentActivity {
    /** The purchase flag: nothing in the app sets it, so the app stays unpaid. */
    public static boolean buy = false;
    public static boolean banner_health, banner_enter, banner_pc, banner_serv;
    public static int click_Ad_counter, show_Ads_counter;
    Frag_nearby frag_nearby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frag_nearby = (Frag_nearby) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (frag_nearby == null) {
            frag_nearby = new Frag_nearby();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag_nearby).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // An open native ad overlay is closed first; that press goes no further.
        if (!frag_nearby.hide_native()) {
            super.onBackPressed();
        }
    }
}
