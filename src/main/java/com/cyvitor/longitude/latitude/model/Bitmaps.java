/*
 * Holds a position string paired with a bitmap string, both set by the constructor and read
 * through getters.
 */
package com.cyvitor.longitude.latitude.model;

public class Bitmaps {
    String position;
    String bitmap;


    public Bitmaps(String position, String bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public String getPosition() {
        return position;
    }

    public String getBitmap() {
        return bitmap;
    }
}
