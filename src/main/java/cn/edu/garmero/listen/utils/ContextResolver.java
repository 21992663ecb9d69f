/*
 * Gets a Context from a LyricViewMarker: an Activity is returned as itself, a BaseFragment gives
 * its activity field, with getContext() used when that field is null or for any other Fragment,
 * and any other marker gives null.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;

public class ContextResolver {
    public static Context resolveContext(LyricViewMarker aLyricViewMarker) {
        Context context = null;
        if (aLyricViewMarker instanceof Activity) {
            context = (Activity) aLyricViewMarker;
        }
        else if (aLyricViewMarker instanceof Fragment) {
            if (aLyricViewMarker instanceof BaseFragment)
                context = ((BaseFragment) aLyricViewMarker).activity;
            if (context == null)
                context = ((Fragment) aLyricViewMarker).getContext();
        }
        return context;
    }
}
