/*
 * Groups a map coordinate with a name, an integer bearing, a country and an image URL; all fields
 * are public, so callers can reassign them directly.
 */
package com.cyvitor.longitude.latitude.model;

import com.google.android.gms.maps.model.LatLng;

public class MyLocation {

    public LatLng mLatLng;
    public String mName;
    public int mBearing;


    public String Country;
    public String imgUrl;


    /**
     * Stores each argument as given, with no null checks, so getters may return null.
     */
    public MyLocation(LatLng latLng, String name, int bearing, String country, String imgUrl) {
        mLatLng = latLng;
        mName = name;
        mBearing = bearing;
        this.Country = country;
        this.imgUrl = imgUrl;
    }

    public String getCountry() {
        return Country;
    }

    public String getmName() {
        return mName;
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }

    public int getmBearing() {
        return mBearing;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
