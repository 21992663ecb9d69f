// Stand-in for Matisse (com.zhihu.matisse), which Maven Central does not serve.
package com.zhihu.matisse;

import android.app.Activity;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class SelectionCreator {
    private final Activity activity;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each setter ignores its argument and returns this; Matisse stores it in the selection spec.
     */
    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }

    public SelectionCreator maxSelectable(int max) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator theme(int themeId) { return this; }

    public SelectionCreator imageEngine(ImageEngine engine) { return this; }

    /** Opens no picker: nothing is picked. */
    public void forResult(int requestCode) {
    }
}
