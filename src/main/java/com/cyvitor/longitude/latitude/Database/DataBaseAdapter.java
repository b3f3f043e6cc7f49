/*
 * Keeps one SQLite file with two text tables: bitmaps, holding position and data pairs, and ads,
 * holding name and value pairs. Callers must call open before any read or write and close
 * afterwards. Each insert method deletes its table and rewrites it inside one transaction, so the
 * table holds the last list saved rather than an accumulation. Each getter reads its table back
 * into a new collection.
 */
package com.cyvitor.longitude.latitude.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitor.longitude.latitude.model.Bitmaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's SQLite store: the bitmap cache and the local copy of the ad configuration.
 */
public class DataBaseAdapter {
    private final DataBaseHelper helper;
    /**
     * Null until open runs, and every query and insert below uses it directly.
     */
    private SQLiteDatabase db;

    public DataBaseAdapter(Context context) {
        helper = new DataBaseHelper(context);
    }

    public void open() {
        // On first use this creates the file and runs DataBaseHelper.onCreate, so both tables
        // exist before any read or write.
        db = helper.getWritableDatabase();
    }

    public void close() {
        // db still points at the closed handle, so open must run again before this adapter is
        // reused.
        helper.close();
    }

    /**
     * Stores the whole list in place of the stored one, so saving the same list twice keeps one
     * row per entry.
     */
    public void insert_bitmap(ArrayList<Bitmaps> bitmaps) {
        db.beginTransaction();
        try {
            // Deleting first makes this a replacement: saving entries 0 and 1, then the same two
            // again, leaves two rows, not four.
            db.delete("bitmaps", null, null);
            for (Bitmaps bitmap : bitmaps) {
                ContentValues values = new ContentValues();
                values.put("position", bitmap.getPosition());
                values.put("bitmap", bitmap.getBitmap());
                db.insert("bitmaps", null, values);
            }
            // Without this mark, endTransaction rolls back, so an exception in the loop leaves the
            // old rows in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<Bitmaps> get_bitmaps() {
        ArrayList<Bitmaps> bitmaps = new ArrayList<>();
        // Ordering by rowid returns the rows in the order they were inserted, which is the order
        // of the saved list.
        Cursor cursor = db.query("bitmaps", new String[]{"position", "bitmap"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            bitmaps.add(new Bitmaps(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return bitmaps;
    }

    /**
     * Replaces the stored ad map with this one; false when a row could not be written, and then
     * the stored map is left as it was.
     */
    public boolean insert_Ads(Map<String, Object> ads) {
        db.beginTransaction();
        try {
            db.delete("ads", null, null);
            for (Map.Entry<String, Object> ad : ads.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("name", ad.getKey());
                // Every value is stored as its toString text, so a number saved here comes back
                // from get_Ads as a String; a null value throws, and the finally block rolls back.
                values.put("value", ad.getValue().toString());
                // insert returns -1 on failure, and returning before setTransactionSuccessful
                // makes endTransaction undo the delete as well.
                if (db.insert("ads", null, values) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, Object> get_Ads() {
        // An empty table gives an empty map, and every value comes back as a String.
        Map<String, Object> ads = new HashMap<>();
        Cursor cursor = db.query("ads", new String[]{"name", "value"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ads.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return ads;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            // The schema is at version 1 and onUpgrade is empty, so only onCreate on a new file
            // builds the tables.
            super(context, "latitude.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bitmaps (position TEXT, bitmap TEXT)");
            // name is the primary key, so each ad key is held once.
            db.execSQL("CREATE TABLE ads (name TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
