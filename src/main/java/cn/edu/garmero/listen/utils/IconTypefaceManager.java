/*
 * Loads the icon font asset once into a lazily created single instance and applies it to
 * TextViews. Only the first context passed to getInstance is used to read the assets; later
 * contexts are ignored.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 加载字体帮助类
 * 单例模式实现
 */

public class IconTypefaceManager {

    private static IconTypefaceManager instance;
    private Typeface typeface;

    private IconTypefaceManager(Context context) {
        this.typeface = Typeface.createFromAsset(context.getAssets(), "iwordnetfont.ttf");
    }

    public static IconTypefaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconTypefaceManager(context);
        }
        return instance;
    }

    public void applyTypeface(TextView textView) {
        textView.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
