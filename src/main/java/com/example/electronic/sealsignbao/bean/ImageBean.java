/*
 * Holds one picture's state as it goes from a local file to an uploaded one. ImageGridAdapter uses
 * path to tell picture cells from the add cell, caches the decoded thumbnail in bitmap and shows
 * urlProgress.
 */
package com.example.electronic.sealsignbao.bean;

import android.graphics.Bitmap;

/**
 * One picture of the photo contract: its local file, its upload progress (0-100) and, once
 * uploaded, the server's file id in url.
 */
public class ImageBean {
    /**
     * Public, with no accessor; it is set and read directly.
     */
    public String url;
    private String path;
    private int urlProgress;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUrlProgress() {
        return urlProgress;
    }

    public void setUrlProgress(int urlProgress) {
        this.urlProgress = urlProgress;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
