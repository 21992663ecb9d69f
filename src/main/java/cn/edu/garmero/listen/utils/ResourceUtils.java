/*
 * Reads drawables and colours through ResourcesCompat so the calls work across API levels. The
 * null theme means theme attributes are not resolved.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

public class ResourceUtils {
    public static Drawable getDrawable(final Context context, final int id) {
        return ResourcesCompat.getDrawable(context.getResources(), id, null);
    }

    public static int getColor(final Context context, final int id) {
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }
}
