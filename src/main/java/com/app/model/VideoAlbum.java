/*
 * An Album that also carries one thumbnail bitmap.
 */
package com.app.model;

import android.graphics.Bitmap;

public class VideoAlbum extends Album {
    public Bitmap thumbnail;
}
