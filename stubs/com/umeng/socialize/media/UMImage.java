// Stand-in for Umeng share (com.umeng.socialize), which Maven Central does not serve: holds the image.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public final Object source;

    public UMImage(Context context, String url) { this.source = url; }

    public UMImage(Context context, File file) { this.source = file; }

    public UMImage(Context context, Bitmap bitmap) { this.source = bitmap; }

    private UMImage thumb;

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
