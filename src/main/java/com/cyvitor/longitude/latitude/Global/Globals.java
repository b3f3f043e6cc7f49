/*
 * Stores the application context in a static field during onCreate so that code without a Context
 * can fetch it through getcontext.
 */
package com.cyvitor.longitude.latitude.Global;

import android.app.Application;
import android.content.Context;

public class Globals extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getcontext() {
        return context;
    }
}
