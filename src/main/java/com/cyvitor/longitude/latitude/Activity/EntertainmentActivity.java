/*
 * Shows the entertainment screen, whose onCreate only sets the window title from a string resource
 * and no layout.
 */
package com.cyvitor.longitude.latitude.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyvitor.longitude.latitude.R;

public class EntertainmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.entertainmentc);
    }
}
