/*
 * Holds app-wide data behind one lazily created instance: a fixed list of landmark locations, a
 * list of bitmaps mirrored to a local database, and a map of ad settings. Creating the instance
 * starts two background tasks. One builds the location list and reloads the bitmaps. The other
 * decides whether to fetch the ad map from Firestore or read it from the database. A fetched map
 * is written to the database, and only a successful write stores the load time that holds the next
 * fetch back for seven days. Once a map is present, check_Ads.onPostExecute sets group1 to group3
 * from its day counts and the first-launch time.
 */
package com.cyvitor.longitude.latitude.Provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.cyvitor.longitude.latitude.Database.DataBaseAdapter;
import com.cyvitor.longitude.latitude.Global.Globals;
import com.cyvitor.longitude.latitude.model.Bitmaps;
import com.cyvitor.longitude.latitude.model.MyLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataProvider {

   /**
    * Stays null until the Add_data task has run addAllLocations.
    */
   private ArrayList<MyLocation> allLocations;
   /**
    * When true, should_download_data answers true at once and does not read the stored load time.
    */
   boolean broadcast=false;
   Context mcontext ;
   /**
    * Written only in check_Ads.onPostExecute. These flags stay false until an ad map has been read
    * and the matching day count has passed.
    */
   public boolean group1=false;
   public boolean group2=false;
   public boolean group3=false;
    /**
     * Both tasks start here, so obtaining the instance for the first time begins loading
     * locations, bitmaps and ad settings.
     */
    private DataProvider(Context context) {
        mcontext=context;
        Add_data add_data=new Add_data();
        add_data.execute();
        check_Ads read_ads_from_db=new check_Ads();
        read_ads_from_db.execute();
    }

    /**
     * The holder class delays construction until the first call, and class initialization creates
     * the instance once, using the context that Globals.getcontext() returns at that moment.
     */
    public static DataProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The whole map is replaced by Firestore data, database reads or Ad_data. get_Ads returns the
     * map object current at call time, so a reference a caller kept earlier does not see later
     * replacements.
     */
    Map<String, Object> Ads=new HashMap<>();
    /**
     * Becomes true after a successful Firestore fetch or a non-empty database read, and nothing
     * here resets it to false. check_Ads.onPostExecute computes the group flags only while it is
     * true.
     */
    public boolean read_data_remainig=false;
    public Map<String, Object> get_Ads()
    {

        return Ads;
    }
    private static class SingletonHolder {
        public static final DataProvider INSTANCE =
                new DataProvider(Globals.getcontext());
    }

    /**
     * Builds a new list on each call. getPlace indexes this list, so positions 0 to 6 follow the
     * order of these seven add calls.
     */
    private void addAllLocations() {
        allLocations = new ArrayList<>();
        allLocations.add(new MyLocation(new LatLng(27.173713, 78.041996), "Taj Mahal, India",0,"India","https://assets-news-bcdn-ll.dailyhunt.in/cmd/resize/400x400_60/fetchdata13/images/19/6f/6d/196f6da4de2bea47f1760a2cc37b2550.jpg"));
        allLocations.add(new MyLocation(new LatLng(29.977822, 31.130332), "Pyramids of Giza, Egypt",180,"Egypt","https://amp.businessinsider.com/images/5c61e0cd70a61e7d9d666f54-750-563.jpg"));
        allLocations.add(new MyLocation(new LatLng(51.178863, -1.826215), "Stonehenge, Amesbury, England",0,"England","http://www.ox.ac.uk/sites/files/oxford/styles/ow_medium_feature/public/field/field_image_main/shutterstock_625998422.jpg?itok=4__dcbVr"));
        allLocations.add(new MyLocation(new LatLng(-8.412207, 115.238109), "Hanging Gardens of Babylon",130,"Iraq","https://answersafrica.com/wp-content/uploads/2018/08/Hanging-Gardens-of-Babylon-640x480.jpg"));
        allLocations.add(new MyLocation(new LatLng(40.688863, -74.044693), "Statue of Liberty National Monument, New York,",7,"New York","https://www.history.com/.image/ar_16:9%2Cc_fill%2Ccs_srgb%2Cfl_progressive%2Cg_faces:center%2Cq_auto:good%2Cw_768/MTY1MTc1MTk3ODIzOTM2MDcz/topic-statue-of-liberty-gettyimages-960610006-feature.jpg"));
        allLocations.add(new MyLocation(new LatLng(40.431908, 116.570374), "The Great Wall of China, China",0,"China","http://www.modernthrill.com/wp-content/uploads/2017/05/great-wall-of-china-fact.jpg"));
        allLocations.add(new MyLocation(new LatLng(48.857073, 2.29431), "Eiffel Tower, Paris, France",7,"France","https://media.tacdn.com/media/attractions-splice-spp-674x446/06/74/aa/fc.jpg"));
    }


    public ArrayList<MyLocation> getAllLocations() {

        return allLocations;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to 6 once the list is built.
     */
    public MyLocation getPlace(int whichplace) {
        return allLocations.get(whichplace);
    }

    /**
     * get_bitmaps_from_db replaces this list. An item added with insert_bitmap before that reload
     * is not kept unless the database returns it.
     */
    ArrayList<Bitmaps> bitmaps=new ArrayList<>();

    public ArrayList<Bitmaps> getBitmaps() {
        return bitmaps;
    }
    public void insert_bitmap(Bitmaps bitmap)
    {
        bitmaps.add(bitmap);
    }

    /**
     * Returns true when no load time is stored (the default is 0) or when at least seven whole
     * days have passed. Example: a load 6 days and 23 hours ago gives toDays of 6, so false;
     * exactly 7 days gives 7, so true.
     */
    public boolean should_download_data()
    {
        if(broadcast)
            return true;
        SharedPreferences sp=mcontext.getSharedPreferences("ads",Context.MODE_PRIVATE);
        long current_time=Calendar.getInstance().getTimeInMillis();
        long last_load_time=sp.getLong("ads_load_time",0);
        if(last_load_time==0)
            return true;
        long diff = current_time-last_load_time;
        long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
        if(diffInDays>=7)
            return true;
        else
            return false;
    }
    /**
     * Uses the same preferences file and key that should_download_data reads. commit writes
     * synchronously, and here it runs on the write_ads_to_db background thread.
     */
    public void save_Time()
    {
        SharedPreferences sp=mcontext.getSharedPreferences("ads",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long current_time=Calendar.getInstance().getTimeInMillis();
        editor.putLong("ads_load_time",current_time);
        editor.commit();
    }
    /**
     * Records the first-launch time in preferences only once. The time_saved flag stops later
     * calls from overwriting it, so get_millis keeps returning the value from the first run.
     */
    public void save_millis_to_db()
    {
        long current_time=System.currentTimeMillis();
        SharedPreferences sp=mcontext.getSharedPreferences("first_time",Context.MODE_PRIVATE);
        boolean time_saved=sp.getBoolean("time_saved",false);
        if(!time_saved)
        {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("time",current_time);
            editor.putBoolean("time_saved",true);
            editor.commit();
        }

    }
    /**
     * The settings are applied before the read because Firestore accepts new settings only before
     * it is first used.
     */
    public void init_firestore()
    {
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);
        FirebaseFirestore.getInstance().collection("Ads").document("all_ads")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // On success the fetched map replaces Ads, the group flags are recomputed
                        // on this callback's thread, and the map is saved to the database in the
                        // background. On failure the database copy is loaded instead.
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                                Ads=document.getData();
                                read_data_remainig=true;
                                // Only the flag computation runs here, because onPostExecute is
                                // called directly and the task is never executed.
                                new check_Ads().onPostExecute(null);
                                write_ads_to_db task1=new write_ads_to_db();
                                task1.execute();
                        } else {
                            get_Ads_from_db task1=new get_Ads_from_db();
                            task1.execute();
                        }
                    }
                });
    }
    /**
     * Falls back to the current time when no first-launch time is stored, so a positive day count
     * has not yet passed.
     */
    public long get_millis()
    {
        SharedPreferences sp=mcontext.getSharedPreferences("first_time",Context.MODE_PRIVATE);
        return sp.getLong("time",System.currentTimeMillis());
    }

    /**
     * Writes the whole current list in one call and opens and closes the adapter around it, on
     * whatever thread the caller uses.
     */
    public void insert_bitmaps()
    {
        DataBaseAdapter dataBaseAdapter=new DataBaseAdapter(mcontext);
        dataBaseAdapter.open();
        dataBaseAdapter.insert_bitmap(bitmaps);
        dataBaseAdapter.close();

    }
    /**
     * The empty list assigned first is then replaced, so the field ends up holding whatever
     * get_bitmaps returns.
     */
    public void get_bitmaps_from_db()
    {
        bitmaps=new ArrayList<>();
        DataBaseAdapter dataBaseAdapter=new DataBaseAdapter(mcontext);
        dataBaseAdapter.open();
        bitmaps=dataBaseAdapter.get_bitmaps();
        dataBaseAdapter.close();
    }
    /**
     * Builds a fresh map of ad keys and the three group day counts, makes it the new Ads, and
     * overwrites the all_ads document that init_firestore reads. A toast reports whether the write
     * succeeded.
     */
    public void Ad_data() {

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Ads=new HashMap<>();

        Ads.put("admob_native_main", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_personalcare", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_service", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_health", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_entertainment", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_store", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_setting", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_famousplace", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_map", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_famousplaceMap", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_native_saved", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("back_dialog", "YOUR_ADMOB_AD_UNIT_ID");


        Ads.put("fb_native_personalcare", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_service", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_health", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_entertainmnet", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_store", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_setting", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_famousplace", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_map", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_famousplaceMap", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_native_saved", "YOUR_FB_PLACEMENT_ID");


        Ads.put("admob_inter_splash", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_personalcare", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_service", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_health", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_entertainmnet", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_store", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_setting", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_famousplace", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_search", "YOUR_ADMOB_AD_UNIT_ID");
        Ads.put("admob_inter_nearby", "YOUR_ADMOB_AD_UNIT_ID");


        Ads.put("fb_full_screen_native_personalcare", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_service", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_health", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_entertainment", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_store", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_setting", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_famousplace", "YOUR_FB_PLACEMENT_ID");
        Ads.put("fb_full_screen_native_nearby", "YOUR_FB_PLACEMENT_ID");

        // check_Ads.onPostExecute parses these strings as whole days. With 10, 20 and 30, the
        // groups turn on 10, 20 and 30 days after the first launch.
        Ads.put("group1", "10");
        Ads.put("group2", "20");
        Ads.put("group3", "30");

        // set without merge options replaces the whole document, so it drops any field that is not
        // in this map.
        db.collection("Ads").document("all_ads")
                .set(Ads)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("", "DocumentSnapshot successfully written!");
                        Toast.makeText(mcontext,"successfully written",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("", "Error writing document", e);
                        Toast.makeText(mcontext,"Error written",Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Runs both loads off the main thread. onPostExecute is empty, so no one is told when the list
     * and the bitmaps are ready.
     */
    private class Add_data extends AsyncTask<String, String, Void> {


        protected Void doInBackground(String... params) {
            addAllLocations();
            get_bitmaps_from_db();
            return null;
        }
        protected void onPostExecute(Void result)
        {

        }
    }
    /**
     * There are three outcomes: if a download is due and Ads is empty, the Firestore read starts;
     * if a download is due but Ads is already filled, nothing happens; otherwise the database copy
     * is loaded. save_millis_to_db runs first, so a first-launch time is stored before any flags
     * are computed.
     */
    private class check_Ads extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            save_millis_to_db();
            if(should_download_data())
            {
                // Ads starts as an empty map, so on the first run this condition holds and the
                // fetch begins.
                if(Ads==null||Ads.size()==0)
                {
                    init_firestore();
                }
            }
            else
            {
                DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(mcontext);
                dataBaseAdapter.open();
                Ads = dataBaseAdapter.get_Ads();
                // An empty database result leaves read_data_remainig unchanged, so onPostExecute
                // computes no flags from it.
                if(Ads.size()>0)
                {
                    read_data_remainig=true;
                }
                dataBaseAdapter.close();
            }
            return null;
        }
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread. The group flags keep their previous values unless
            // read_data_remainig is already true here; a fetch that answers later runs this again
            // with its ads.
            if(read_data_remainig)
            {
                // This value comes from save_millis_to_db. If a group key is missing, toString
                // throws NullPointerException; a value that is not an integer string makes
                // parseInt throw NumberFormatException.
                long first_time = get_millis();

                // a group is enabled once its number of days has passed since the first launch

                long g1=Integer.parseInt(Ads.get("group1").toString())*24L*60*60*1000;
                // The 24L makes the product a long. For "30", that is 30 × 86,400,000 =
                // 2,592,000,000 ms, which is above Integer.MAX_VALUE. For "10", the group turns on
                // strictly after first_time + 864,000,000 ms.
                long g11 = first_time+g1;
                if(System.currentTimeMillis()>g11)
                {
                    group1=true;
                }
                else
                {
                    group1=false;
                }

                // Same rule with the group2 day count: "20" gives 1,728,000,000 ms after the first
                // launch.
                long g2=Integer.parseInt(Ads.get("group2").toString())*24L*60*60*1000;
                long g22 = first_time+g2;
                if(System.currentTimeMillis()>g22)
                {
                    group2=true;
                }
                else
                {
                    group2=false;
                }

                // Each flag is set in both branches, so a new map with a larger day count can turn
                // a group off again.
                long g3=Integer.parseInt(Ads.get("group3").toString())*24L*60*60*1000;
                long g33 = first_time+g3;
                if(System.currentTimeMillis()>g33)
                {
                    group3=true;
                }
                else
                {
                    group3=false;
                }



            }
        }
    }
    /**
     * Saves the current Ads map. The load time is stored only when insert_Ads reports success, so
     * a failed write leaves the previous load time in place.
     */
    private class write_ads_to_db extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            DataBaseAdapter dataBaseAdapter=new DataBaseAdapter(mcontext);
            dataBaseAdapter.open();
            boolean result=dataBaseAdapter.insert_Ads(Ads);
            if(result)
                save_Time();
            dataBaseAdapter.close();
            return null;
        }
        protected void onPostExecute(Void result)
        {

        }
    }
    /**
     * Runs when the Firestore read fails. Its onPostExecute runs on the main thread after the
     * database read finishes and works from what was loaded.
     */
    private class get_Ads_from_db extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            DataBaseAdapter dataBaseAdapter=new DataBaseAdapter(mcontext);
            dataBaseAdapter.open();
            Ads=dataBaseAdapter.get_Ads();
            if(Ads.size()>0)
            {
                read_data_remainig=true;
            }
            dataBaseAdapter.close();
            return null;
        }
        protected void onPostExecute(Void result)
        {
            // Only the flag step runs here, so the download check in check_Ads.doInBackground is
            // not repeated and no new fetch is started.
            new check_Ads().onPostExecute(null);
        }
    }
}
