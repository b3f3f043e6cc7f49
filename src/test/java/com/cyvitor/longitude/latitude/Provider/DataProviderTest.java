/*
 * Robolectric tests of DataProvider's loading at start. They cover when it fetches the all_ads
 * document from Firestore and when it uses the SQLite copy, how it stamps the load time, and how
 * it turns the group flags on by the days since first launch. They also check the famous places
 * list and the bitmap cache. Each test builds its own provider by reflection, waits for its
 * background work with Background.settle, and then checks the provider, the database and
 * SharedPreferences. setUp clears the remote documents, so each test sets what the remote side
 * holds.
 */
package com.cyvitor.longitude.latitude.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cyvitor.longitude.latitude.Background;
import com.cyvitor.longitude.latitude.Database.DataBaseAdapter;
import com.cyvitor.longitude.latitude.Global.Globals;
import com.cyvitor.longitude.latitude.model.Bitmaps;
import com.cyvitor.longitude.latitude.model.MyLocation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    /**
     * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms; the long literal keeps products such as 11 *
     * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Background.settle();
        // Globals.onCreate has run for the test Application, so this is its context.
        context = Globals.getcontext();
        // the Firestore stand-in lives for the process: start each test with no document on the "server"
        Field documents = FirebaseFirestore.class.getDeclaredField("documents");
        // The documents field is not accessible, so reflection opens it before the map is cleared.
        documents.setAccessible(true);
        ((Map<?, ?>) documents.get(FirebaseFirestore.getInstance())).clear();
    }

    /** A DataProvider made as getInstance makes it, bound to this test's Application, its loading done. */
    private static DataProvider created() throws Exception {
        // Reached by reflection so that each test gets a new provider rather than the one
        // process-wide getInstance object.
        Constructor<DataProvider> constructor = DataProvider.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        DataProvider dataProvider = constructor.newInstance(Globals.getcontext());
        // settle waits for the loading the constructor starts and for its results on the main
        // thread.
        Background.settle();
        return dataProvider;
    }

    private static Map<String, Object> ads(String... keysAndValues) {
        Map<String, Object> ads = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ads.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return ads;
    }

    private Map<String, Object> stored() {
        // Reads the ads table directly to see what the provider stored, bypassing its in-memory
        // map.
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(context);
        dataBaseAdapter.open();
        Map<String, Object> ads = dataBaseAdapter.get_Ads();
        dataBaseAdapter.close();
        return ads;
    }

    private void store(Map<String, Object> ads) {
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(context);
        dataBaseAdapter.open();
        assertTrue(dataBaseAdapter.insert_Ads(ads));
        dataBaseAdapter.close();
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void dueRefreshFetchesStoresStampsAndTurnsOnGroupsByDays() throws Exception {
        // First launch was 11 days ago; with thresholds of 10, 20 and 30, the test expects only
        // group1 on.
        prefs("first_time").edit().putLong("time", System.currentTimeMillis() - 11 * DAY).putBoolean("time_saved", true).commit();
        // A stale key that must disappear, since the stored map has to equal the fetched document
        // exactly.
        store(ads("old_key", "1"));
        Map<String, Object> document = ads("group1", "10", "group2", "20", "group3", "30", "admob_inter_nearby", "unit");
        // No ads_load_time is stored, so a refresh is due and this document is fetched.
        FirebaseFirestore.getInstance().collection("Ads").document("all_ads").set(document);

        DataProvider dataProvider = created();
        assertEquals(document, dataProvider.get_Ads());
        assertEquals(document, stored());
        // A successful fetch stamps ads_load_time with a nonzero time.
        assertNotEquals(0, prefs("ads").getLong("ads_load_time", 0));
        assertTrue(dataProvider.group1);
        assertFalse(dataProvider.group2);
        assertFalse(dataProvider.group3);
    }

    @Test
    public void refreshIsDueWhenNeverLoadedAfterSevenDaysOrOnBroadcastElseTheLocalCopyIsUsed() throws Exception {
        Map<String, Object> local = ads("group1", "10", "group2", "20", "group3", "30");
        store(local);
        FirebaseFirestore.getInstance().collection("Ads").document("all_ads").set(ads("group1", "1", "group2", "2", "group3", "3"));
        // A load made one day ago is not due, so the local copy is used although the remote holds
        // other values.
        prefs("ads").edit().putLong("ads_load_time", System.currentTimeMillis() - DAY).commit();
        DataProvider dataProvider = created();
        assertFalse(dataProvider.should_download_data());
        assertEquals(local, dataProvider.get_Ads());
        // read_data_remainig is true whenever the local copy supplied the map, here and in the
        // fallback test, and false when nothing was stored.
        assertTrue(dataProvider.read_data_remainig);

        // broadcast makes the refresh due whatever the load time is.
        dataProvider.broadcast = true;
        assertTrue(dataProvider.should_download_data());
        dataProvider.broadcast = false;
        // A load made seven days ago counts as due.
        prefs("ads").edit().putLong("ads_load_time", System.currentTimeMillis() - 7 * DAY).commit();
        assertTrue(dataProvider.should_download_data());
    }

    @Test
    public void failedFetchFallsBackToTheLocalCopy() throws Exception {
        // With no remote document and no local rows, the map stays empty and no load time is
        // stamped.
        DataProvider empty = created();
        assertTrue(empty.get_Ads().isEmpty());
        assertFalse(empty.read_data_remainig);
        assertEquals(0, prefs("ads").getLong("ads_load_time", 0));

        Map<String, Object> local = ads("group1", "10", "group2", "20", "group3", "30");
        store(local);
        // Eleven days since first launch, with a local group1 of 10, turns group1 on from the
        // local copy as well.
        prefs("first_time").edit().putLong("time", System.currentTimeMillis() - 11 * DAY).commit();
        DataProvider withLocalCopy = created();
        assertEquals(local, withLocalCopy.get_Ads());
        assertTrue(withLocalCopy.read_data_remainig);
        assertTrue(withLocalCopy.group1);
    }

    @Test
    public void firstLaunchTimeIsStoredOnce() throws Exception {
        DataProvider dataProvider = created();
        long firstLaunch = dataProvider.get_millis();
        Thread.sleep(5);
        // A second save 5 ms later leaves the first stored time unchanged, so the first launch is
        // written once.
        dataProvider.save_millis_to_db();
        assertEquals(firstLaunch, dataProvider.get_millis());
        assertTrue(firstLaunch < System.currentTimeMillis());
    }

    @Test
    public void adDataPublishesTheDefaultConfiguration() throws Exception {
        DataProvider dataProvider = created();
        // Ad_data publishes the provider's map as the all_ads document; the document read back
        // must equal get_Ads, and a toast confirms the write.
        dataProvider.Ad_data();
        Task<DocumentSnapshot> fetched = FirebaseFirestore.getInstance().collection("Ads").document("all_ads").get();
        // Idled before getResult so that the fetch task has completed.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> published = fetched.getResult().getData();
        assertEquals(dataProvider.get_Ads(), published);
        assertEquals("10", published.get("group1"));
        assertEquals("successfully written", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void famousPlaces() throws Exception {
        DataProvider dataProvider = created();
        // Seven places are built in, and getPlace(1) is Giza with these coordinates.
        assertEquals(7, dataProvider.getAllLocations().size());
        MyLocation giza = dataProvider.getPlace(1);
        assertEquals("Pyramids of Giza, Egypt", giza.getmName());
        assertEquals(29.977822, giza.getmLatLng().latitude, 1e-9);
        assertEquals(31.130332, giza.getmLatLng().longitude, 1e-9);
    }

    @Test
    public void bitmapCacheIsKeptInSqliteOnceEach() throws Exception {
        DataProvider dataProvider = created();
        dataProvider.insert_bitmap(new Bitmaps("0", "first"));
        dataProvider.insert_bitmap(new Bitmaps("1", "second"));
        // Saving twice and then reloading must still give two entries, in the order they were
        // added.
        dataProvider.insert_bitmaps();
        dataProvider.insert_bitmaps();
        dataProvider.get_bitmaps_from_db();
        assertEquals(2, dataProvider.getBitmaps().size());
        assertEquals("0", dataProvider.getBitmaps().get(0).getPosition());
        assertEquals("second", dataProvider.getBitmaps().get(1).getBitmap());
    }
}
