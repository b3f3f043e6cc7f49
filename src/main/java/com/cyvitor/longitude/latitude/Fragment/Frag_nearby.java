/*
 * Shows four nearby-place category tiles, each opening its own activity, and can put an
 * interstitial or full-screen native ad in front of that activity when ads are enabled and one is
 * loaded. onCreateView creates the ad objects, wires the tile clicks, then fills the tile labels
 * with translations for the device language. The translations are read from SharedPreferences or
 * fetched once by an AsyncTask and then cached. onClick stores the pending Intent in a field, and
 * the delayed ad show, the native ad's close button and the interstitial's close callback all
 * launch that Intent. Handlers schedule the delayed ad show and ad reloads, and onDestroyView
 * clears their queues.
 */
package com.cyvitor.longitude.latitude.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitor.longitude.latitude.Activity.EntertainmentActivity;
import com.cyvitor.longitude.latitude.Activity.HealthActivity;
import com.cyvitor.longitude.latitude.Activity.Main_Activity;
import com.cyvitor.longitude.latitude.Activity.PersonalCare;
import com.cyvitor.longitude.latitude.Activity.ServicesActivity;
import com.cyvitor.longitude.latitude.Global.Globals;
import com.cyvitor.longitude.latitude.Provider.DataProvider;
import com.cyvitor.longitude.latitude.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Frag_nearby extends Fragment implements View.OnClickListener {
    View layout;
    /**
     * This value is copied from Main_Activity.buy once, when the fragment is constructed. When it
     * is true, init_ads loads nothing and onClick starts activities without ads. A later change to
     * Main_Activity.buy does not reach this instance.
     */
    boolean buy = Main_Activity.buy;

    NativeAd native_nearby1;
    /**
     * This flag alternates on each show_ad_nearby1 call. When it is false, a loaded native ad
     * wins. When it is true, a loaded interstitial wins, with the native ad as fallback. Two
     * clicks with both ads loaded therefore give a native ad and then an interstitial.
     */
    boolean add1 = false;
    /**
     * This holds the Intent of the last clicked tile. It is started later by hide_native, so it
     * must still be set when the native ad's close button is pressed.
     */
    Intent in;
    /**
     * This is the target pair for the translate request and the prefix of every cached preference
     * key, for example "en-fr" on a French-language device.
     */
    String languagepair;
    int numb = 0;
    /**
     * These are the source strings in a fixed order: service, entertainment, personal care,
     * health, nearby places. Index i here matches index i in outputString.
     */
    ArrayList<String> array_list = new ArrayList<String>();
    /**
     * These are the translated labels, filled from the preference cache or by the background task.
     * The order matches array_list, and setStrings reads indexes 0 to 3.
     */
    ArrayList<String> outputString = new ArrayList<>();
    /**
     * This is set by any failed request in the background task. It keeps the cache flags from
     * being written, so the next view creation asks the network again.
     */
    boolean translation_failed = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.about, container, false);
        // init_ads runs before the tiles get click listeners because onClick calls isLoaded and
        // isAdLoaded on both ad fields, and init_ads always assigns them.
        init_ads();
        initialize();
        // languagepair must be set before get_Transalations, which uses it as a cache key and as
        // the request language.
        languagepair = "en-" + Locale.getDefault().getLanguage();
        get_Transalations();
        return layout;

    }


    private void initialize() {
        LinearLayout health = layout.findViewById(R.id.health);
        LinearLayout entertainment = layout.findViewById(R.id.entertainment);
        LinearLayout personalcare = layout.findViewById(R.id.personalcare);
        LinearLayout services = layout.findViewById(R.id.services);
        health.setOnClickListener(this);
        entertainment.setOnClickListener(this);
        personalcare.setOnClickListener(this);
        services.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each case passes the current shared banner flag as the "admob" extra, then flips that
        // static flag. Repeated opens of the same category therefore alternate: if banner_health
        // is false, the extra is false and the flag becomes true for the next open.
        switch (v.getId()) {

            case R.id.health:
                in = new Intent(getContext(), HealthActivity.class);
                in.putExtra("admob", Main_Activity.banner_health);
                Main_Activity.banner_health = !Main_Activity.banner_health;
                numb = 1;
                break;
            case R.id.entertainment:
                in = new Intent(getContext(), EntertainmentActivity.class);
                in.putExtra("admob", Main_Activity.banner_enter);
                Main_Activity.banner_enter = !Main_Activity.banner_enter;
                numb = 1;
                break;


            case R.id.personalcare:
                in = new Intent(getContext(), PersonalCare.class);
                in.putExtra("admob", Main_Activity.banner_pc);
                Main_Activity.banner_pc = !Main_Activity.banner_pc;
                numb = 2;
                break;
            case R.id.services:
                in = new Intent(getContext(), ServicesActivity.class);
                in.putExtra("admob", Main_Activity.banner_serv);
                Main_Activity.banner_serv = !Main_Activity.banner_serv;
                numb = 2;
                break;
        }
        // With ads enabled and either ad loaded, a loading overlay is shown and the ad choice
        // waits 1000 ms. Otherwise the activity starts at once.
        if (!buy) {

            if (minterstitial_nearby1.isLoaded() || native_nearby1.isAdLoaded()) {
                layout.findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
                handler_loading_nearby1 = new Handler();
                handler_loading_nearby1.postDelayed(() -> show_ad_nearby1(in), 1000);

            } else {
                startActivity(in);
            }
        } else {

            startActivity(in);

        }

    }

    Handler handler_admob_nearby1, handler_fb_nearby1, handler_loading_nearby1;
    Runnable admob_nearby1, fb_nearby1;
    private InterstitialAd minterstitial_nearby1;

    /**
     * This hides the loading overlay and picks one ad path. The native paths do not start the
     * activity; the close button on the native overlay does, through hide_native. The interstitial
     * path starts it in onAdClosed, and the last branch starts it directly.
     */
    public void show_ad_nearby1(Intent in) {
        layout.findViewById(R.id.loading_adlayout).setVisibility(View.GONE);

        if (native_nearby1.isAdLoaded() && !add1) {
            show_native(native_nearby1);
            // Each native ad click adds to Main_Activity.click_Ad_counter, the numerator of the
            // click-rate check in inflateAd.
            native_nearby1.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Main_Activity.click_Ad_counter++;

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else if (minterstitial_nearby1.isLoaded()) {
            // The listener is set after show(), and it replaces the listener that load_ads
            // attached. Closing the ad starts the activity and schedules a reload.
            minterstitial_nearby1.show();
            minterstitial_nearby1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(in);
                    if (handler_admob_nearby1 != null) {
                        // Any pending reload is cleared first, so only one delayed reload is
                        // queued on this handler.
                        handler_admob_nearby1.removeCallbacksAndMessages(null);
                    }
                    handler_admob_nearby1 = new Handler();
                    admob_nearby1 = new Runnable() {
                        @Override
                        public void run() {
                            minterstitial_nearby1.loadAd(new AdRequest.Builder().build());
                        }
                    };
                    try {

                        // The next interstitial is requested 50000 ms (50 seconds) after the
                        // previous one closes.
                        handler_admob_nearby1.postDelayed(admob_nearby1, 50000);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed reload retries after 900000 ms on no fill and after 2000 ms
                    // otherwise. It reuses the admob_nearby1 runnable set in onAdClosed.
                    handler_admob_nearby1.postDelayed(admob_nearby1, errorCode == AdRequest.ERROR_CODE_NO_FILL ? 900000 : 2000);
                }
            });
        } else if (native_nearby1.isAdLoaded()) {
            // This branch is reached when add1 is true, the interstitial is not loaded and the
            // native ad is.
            show_native(native_nearby1);
            native_nearby1.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Main_Activity.click_Ad_counter++;

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            // Neither ad is loaded, for example because one stopped being loaded during the 1000
            // ms delay, so the activity starts without an ad.
            startActivity(in);
        }
        // The toggle happens whichever branch ran, including the branch with no ad.
        add1 = !add1;
    }



    /*native Ad functions*/

    public void show_native(NativeAd native_ad) {
        if (native_ad != null && native_ad.isAdLoaded()) {
            inflateAd(native_ad);
            // This counts impressions into Main_Activity.show_Ads_counter, the denominator of the
            // click-rate check.
            Main_Activity.show_Ads_counter++;
        }
    }


    /**
     * This returns true only when the native overlay was visible. In that case it hides the
     * overlay, starts the pending tile Intent and prepares a fresh native ad. It returns false and
     * does nothing else when the overlay is already hidden.
     */
    public boolean hide_native() {
        if (layout.findViewById(R.id.native_container_main).getVisibility() == View.VISIBLE) {
            layout.findViewById(R.id.native_container_main).setVisibility(View.GONE);
            if (in != null) {
                startActivity(in);
            }
            try {
                // A failure while preparing the next native ad is ignored, so closing the overlay
                // and starting the activity still take effect.
                reload_fb_ads();
            } catch (Exception e) {
            }
            return true;
        } else {
            return false;
        }

    }

    public void reload_fb_ads() {
        try {
            // A new NativeAd replaces the one already shown. Until its delayed loadAd completes,
            // isAdLoaded is false, so clicks in that window skip the native path.
            native_nearby1 = new NativeAd(getContext(), DataProvider.getInstance().get_Ads().get("fb_full_screen_native_nearby").toString());
            if (handler_fb_nearby1 != null) {
                handler_fb_nearby1.removeCallbacksAndMessages(null);
            }
            handler_fb_nearby1 = new Handler();
            fb_nearby1 = new Runnable() {
                @Override
                public void run() {
                    native_nearby1.loadAd();
                }
            };
            // The load is deferred by 50000 ms. An earlier pending load was removed above, so only
            // the newest one runs.
            handler_fb_nearby1.postDelayed(fb_nearby1, 50000);
        } catch (Exception e) {
        }
    }


    private void inflateAd(NativeAd nativeAd) {
        // This drops the ad's previous view registration before it is registered again on the
        // freshly inflated view.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = layout.findViewById(R.id.native_ad_container_main);
        LayoutInflater inflater = LayoutInflater.from(getActivity());


        // The view is inflated without attaching, and the container is emptied first, so the
        // container holds exactly one ad view each time.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_fullscreen, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);


        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button stays invisible but keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // An empty listener makes ad_unit clickable, so taps on it are consumed there and are not
        // passed on to the views behind it.
        adView.findViewById(R.id.ad_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // Once enough ads were shown and the click rate is high, swallow clicks on the do_nothing area.
        int click_percent = (int) (Main_Activity.click_Ad_counter * 100.0f / Main_Activity.show_Ads_counter);
        // Example: 5 clicks out of 50 shows gives (int)(5 * 100.0f / 50) = 10, which is greater
        // than 9, so the listener is added. The percentage is computed before the count check.
        // With zero shows the float division gives Infinity or NaN instead of throwing, and the >=
        // 50 check then skips it.
        if (Main_Activity.show_Ads_counter >= 50) {
            if (click_percent > 9) {

                adView.findViewById(R.id.do_nothing).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        adView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the overlay also starts the tile's activity, through hide_native.
                hide_native();

            }
        });


        // The container is made visible only after the view is populated and registered.
        layout.findViewById(R.id.native_container_main).setVisibility(View.VISIBLE);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending ad show and ad reloads so they do not run after this view is destroyed.
        if (handler_loading_nearby1 != null) {
            handler_loading_nearby1.removeCallbacksAndMessages(null);
        }
        if (handler_admob_nearby1 != null) {
            handler_admob_nearby1.removeCallbacksAndMessages(null);
        }
        if (handler_fb_nearby1 != null) {
            handler_fb_nearby1.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The cache is used only when both the language flag and "nearby_acc" are true. Otherwise, and
     * only when online, every source string is translated over the network. When offline and
     * uncached, the labels keep the text from the layout.
     */
    public void get_Transalations() {
        array_list.add(getString(R.string.Service));
        array_list.add(getString(R.string.entertainmentc));
        array_list.add(getString(R.string.Personal_care));
        array_list.add(getString(R.string.Health));
        array_list.add(getString(R.string.nearby_places));
        SharedPreferences prefs = getContext().getSharedPreferences("translation", Context.MODE_PRIVATE);
        boolean lang_cached = prefs.getBoolean(languagepair, false);
        if (lang_cached) {
            boolean nearby_cached = prefs.getBoolean("nearby_acc", false);
            if (nearby_cached) {
                // A fresh list replaces any earlier contents before the cached values are appended
                // in source order.
                outputString = new ArrayList<>();
                for (int i = 0; i < array_list.size(); i++) {
                    // Preference keys are the language pair followed by the source string; a missing
                    // key falls back to the untranslated text.
                    outputString.add(prefs.getString(languagepair + array_list.get(i), array_list.get(i)));
                }
                setStrings();

            } else {
                if (isNetworkOnline()) {
                    // The app name is passed as the text, but doInBackground ignores params[0] and
                    // translates every entry of array_list. Only the language argument is used.
                    Translate(getString(R.string.app_name), languagepair);
                }
            }
        } else {
            if (isNetworkOnline()) {
                Translate(getString(R.string.app_name), languagepair);

            }

        }
    }


    /**
     * Every entry is stored, including failed ones that hold the source text. The flags are set
     * only on full success, so a partial result is rewritten by the next network attempt.
     */
    public void save_translations_to_prefrences() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("translation", Context.MODE_PRIVATE).edit();
        // Both flags are written, when every string was translated, so the next get_Transalations
        // call reads from this cache instead of the network.
        if (!translation_failed) {
            editor.putBoolean(languagepair, true);
            editor.putBoolean("nearby_acc", true);
        }

        for (int i = 0; i < outputString.size(); i++) {
            // This is a key such as "en-fr" followed by the source string, which is the same key
            // that get_Transalations reads.
            editor.putString(languagepair + array_list.get(i), outputString.get(i));
        }

        // commit writes synchronously. It runs from onPostExecute, on the main thread.
        editor.commit();

    }


    public void Translate(String text, String lang) {

        // The task reads and appends to this fragment's fields. Its results reach the UI only
        // through onPostExecute.
        new TranslatorBackgroundTask(getContext()).execute(text, lang);
    }

    /**
     * Index 0 fills the services label, 1 entertainment, 2 personal care and 3 health. Index 4,
     * nearby places, is not shown here. A list with fewer than four entries throws partway
     * through, which leaves the earlier labels set and the rest unchanged.
     */
    public void setStrings() {
        try {
            ((TextView) layout.findViewById(R.id.services_text)).setText(outputString.get(0));
            ((TextView) layout.findViewById(R.id.entertainment_text)).setText(outputString.get(1));
            ((TextView) layout.findViewById(R.id.personalcare_text)).setText(outputString.get(2));
            ((TextView) layout.findViewById(R.id.health_text)).setText(outputString.get(3));
        } catch (Exception e) {

        }

    }

    /**
     * doInBackground appends to the outer outputString on a worker thread. onPostExecute then
     * saves and displays the result on the main thread.
     */
    public class TranslatorBackgroundTask extends AsyncTask<String, Void, String> {
        Context ctx;
        String resultString;

        TranslatorBackgroundTask(Context ctx) {
            this.ctx = ctx;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {
            String line;
            // One HTTP GET is sent per source string, in order, so a failure on one string does
            // not stop the others.
            for (int i = 0; i < array_list.size(); i++) {
                String text = array_list.get(i);
                String lang = params[1];
                String apiKey = "YOUR_YANDEX_API_KEY";
                // Only spaces are encoded. Any other characters in the source text go into the
                // query string unchanged.
                if (text.contains(" ")) {
                    text = text.replaceAll(" ", "%20");
                }

                try {
                    // The base URL comes from the "translate.url" system property and falls back
                    // to the fixed endpoint when the property is unset.
                    URL url = new URL(System.getProperty("translate.url", "https://translate.yandex.net/api/v1.5/tr.json/translate") + "?key=" + apiKey + "&text="

                            + text + "&lang=" + lang);
                    HttpURLConnection httpJsonConnection = (HttpURLConnection) url.openConnection();
                    // HttpURLConnection throws an IOException here for error status codes, which
                    // the catch below turns into a failed entry.
                    InputStream inputStream = httpJsonConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    // The reply lines are joined with newlines and then trimmed before parsing.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpJsonConnection.disconnect();
                    String resultJSON = stringBuilder.toString().trim();
                    // Takes the first quoted string inside the first [...] of the JSON reply; e.g.
                    // {"code":200,"text":["Santé"]} yields Santé. A reply without brackets or
                    // quotes makes substring throw, and is handled as a failed request below.
                    resultString = resultJSON.substring(resultJSON.indexOf('[') + 1);
                    resultString = resultString.substring(0, resultString.indexOf("]"));
                    resultString = resultString.substring(resultString.indexOf("\"") + 1);
                    resultString = resultString.substring(0, resultString.indexOf("\""));
                    // The result is appended in loop order, which keeps it aligned with the
                    // array_list index.
                    outputString.add(resultString);

                } catch (MalformedURLException e) {
                    // A failed request stores the source text with its spaces restored, so the
                    // list keeps one entry per source string, and marks the translation failed.
                    String txt = text.replaceAll("%20", " ");
                    outputString.add(txt);
                    translation_failed = true;
                    e.printStackTrace();
                } catch (IOException | StringIndexOutOfBoundsException e) {
                    String txt = text.replaceAll("%20", " ");
                    outputString.add(txt);
                    translation_failed = true;
                    e.printStackTrace();
                }

            }

            // The result travels through outputString, not through the return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Results are saved before they are displayed, so the cache is written even if
            // setStrings throws.
            save_translations_to_prefrences();
            setStrings();

        }


    }


    public void do_nothing(View view) {

    }

    /**
     * This returns true when either the mobile or the Wi-Fi network reports CONNECTED.
     */
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // Checks the mobile and then the Wi-Fi network; either being connected counts as online.
            // Any exception reports offline.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return status;

    }


    /**
     * Both ad objects are always created here. The NativeAd has an empty placement id and the
     * interstitial has no ad unit, so onClick can call their loaded checks without null checks.
     * Real loading happens only through load_ads.
     */
    public void init_ads() {
        native_nearby1 = new NativeAd(getContext(), "");

        minterstitial_nearby1 = new InterstitialAd(getContext());
        // Ads load only when DataProvider holds a non-empty ad map and the user has not bought.
        if ((DataProvider.getInstance().get_Ads() != null && DataProvider.getInstance().get_Ads().size() > 0) && !buy) {
            load_ads();
        }
    }

    /**
     * Each ad type is loaded only if its key is present and DataProvider's group1 flag is true. A
     * missing key leaves the placeholder object from init_ads in place, which never reports
     * loaded.
     */
    public void load_ads() {
        if ((DataProvider.getInstance().get_Ads().containsKey("admob_inter_nearby"))) {
            // The interstitial is rebuilt on Globals.getcontext() and given the unit id from the
            // ad map.
            minterstitial_nearby1 = new InterstitialAd(Globals.getcontext());


            minterstitial_nearby1.setAdUnitId(DataProvider.getInstance().get_Ads().get("admob_inter_nearby").toString());
            if (DataProvider.getInstance().group1) {

                minterstitial_nearby1.loadAd(new AdRequest.Builder().build());

                // The listener only schedules retries after a failed load. onClick's isLoaded
                // check decides whether the ad is used.
                minterstitial_nearby1.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        handler_admob_nearby1 = new Handler();
                        admob_nearby1 = new Runnable() {
                            @Override
                            public void run() {
                                minterstitial_nearby1.loadAd(new AdRequest.Builder().build());
                            }
                        };
                        try {

                            handler_admob_nearby1 = new Handler();
                            admob_nearby1 = new Runnable() {
                                @Override
                                public void run() {
                                    minterstitial_nearby1.loadAd(new AdRequest.Builder().build());

                                }
                            };
                            // No fill waits 900000 ms (15 minutes) before retrying; any other
                            // failure retries after 2000 ms.
                            if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                                handler_admob_nearby1.postDelayed(admob_nearby1, 900000);
                            else
                                handler_admob_nearby1.postDelayed(admob_nearby1, 2000);
                        } catch (Exception e) {
                        }
                    }
                });
            }

        }
        if ((DataProvider.getInstance().get_Ads().containsKey("fb_full_screen_native_nearby"))) {
            if (DataProvider.getInstance().group1) {
                // This native ad uses the "fb_full_screen_native_nearby" placement and is loaded
                // at once. reload_fb_ads later replaces it with a new one after each close.
                native_nearby1 = new NativeAd(Globals.getcontext(), DataProvider.getInstance().get_Ads().get("fb_full_screen_native_nearby").toString());
                native_nearby1.loadAd();
            }

        }


    }
}
