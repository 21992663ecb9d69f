/*
 * Static shortcuts over the generated GlideApp API that start image requests from a URL or
 * drawable resource. Most of them cache only the decoded resource on disk
 * (DiskCacheStrategy.RESOURCE). The keyed variants build on loadUrl and add an ObjectKey
 * signature. The signature becomes part of Glide's cache key, so changing it makes Glide fetch the
 * image again. The "fresh" variants take that key from TimeUtils.getTodayDateInt(). The with
 * overloads return the bare GlideRequests for callers that want to build their own chain.
 */
package cn.edu.garmero.listen.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.edu.garmero.listen.config.glide.GlideRequest;
import cn.edu.garmero.listen.config.glide.GlideRequests;
import cn.edu.garmero.listen.utils.TimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 的辅助类，统一加载图片
 */

public class ImageLoader {


    /**
     * --------------------------------
     * --------------------------------
     * --------------未带Key的
     * --------------------------------
     * --------------------------------
     */
    public static GlideRequest<Drawable> loadUrl(Context context, String url) {
        // Every loadUrl overload ends with the same .diskCacheStrategy(RESOURCE); only the GlideApp entry differs with
        // the host type, so keep the chains in step.
        return cn.edu.garmero.listen.config.glide.GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * Tying the request to an Activity makes Glide follow that Activity's lifecycle, unlike the
     * Context overload.
     */
    public static GlideRequest<Drawable> loadUrl(Activity activity, String url) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static GlideRequest<Drawable> loadUrl(Fragment fragment, String url) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * This overload takes the platform android.app.Fragment; the one above takes the
     * support-library Fragment, so both kinds of host can use the helper.
     */
    public static GlideRequest<Drawable> loadUrl(android.app.Fragment fragment, String url) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static GlideRequest<Drawable> loadUrl(FragmentActivity activity, String url) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * Same as loadUrl(Context, url); it adds no options.
     */
    public static GlideRequest<Drawable> load(Context context, String url) {
        return loadUrl(context, url);
    }

    /**
     * The version is the cache key, so a new version loads the image afresh.
     */
    public static GlideRequest<Drawable> loadUrl(Context context, String url, Object version) {
        // String.valueOf turns any object into the key text. A null version becomes "null", so
        // every null version shares one cache entry.
        return loadUrlWithKey(context, url, String.valueOf(version));
    }

    /**
     * Unlike loadUrl, these return no preset disk-cache strategy; the caller picks every option.
     */
    public static GlideRequests with(Context context) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(context);
    }

    public static GlideRequests with(Activity activity) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return cn.edu.garmero.listen.config.glide.GlideApp.with(fragment);
    }

    public static GlideRequest<Drawable> loadResource(Context context, int id) {
        // Integer.valueOf picks Glide's load(Integer) overload, which treats the value as a
        // drawable resource id.
        return cn.edu.garmero.listen.config.glide.GlideApp.with(context).load(Integer.valueOf(id)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * -------------------------------
     * --------------------------------
     * ----------下边是预读取
     * --------------------------------
     * --------------------------------
     */
    public static void preload(Context context, String url) {
        // Goes through Glide rather than GlideApp and returns nothing, so it cannot take a key or
        // per-call options.
        Glide.with(context).load(url).preload();
    }

    /**
     * -------------------------------
     * --------------------------------
     * --------------使用 TimeUtils 生成的 key
     * --------------------------------
     * --------------------------------
     */
    public static GlideRequest<Drawable> loadUrlFresh(Context context, String url) {
        // The key is the text of TimeUtils.getTodayDateInt(). The cached copy is reused while that
        // value stays the same and fetched afresh once it changes.
        return loadUrlWithKey(context, url, "" + TimeUtils.getTodayDateInt());
    }

    public static GlideRequest<Drawable> loadUrlFresh(Activity activity, String url) {
        return loadUrlWithKey(activity, url, "" + TimeUtils.getTodayDateInt());
    }

    public static GlideRequest<Drawable> loadUrlFresh(Fragment fragment, String url) {
        return loadUrlWithKey(fragment, url, "" + TimeUtils.getTodayDateInt());
    }

    public static GlideRequest<Drawable> loadUrlFresh(android.app.Fragment fragment, String url) {
        return loadUrlWithKey(fragment, url, "" + TimeUtils.getTodayDateInt());
    }

    public static GlideRequest<Drawable> loadUrlFresh(FragmentActivity activity, String url) {
        return loadUrlWithKey(activity, url, "" + TimeUtils.getTodayDateInt());
    }

    /**
     * -------------------------------
     * --------------------------------
     * --------------使用自定义的key
     * --------------------------------
     * --------------------------------
     */
    public static GlideRequest<Drawable> loadUrlWithKey(Context context, String url, String key) {
        // Built on loadUrl, so a keyed request also carries the .diskCacheStrategy(RESOURCE) setting; the same url with
        // two different keys gives two separate requests.
        return loadUrl(context, url).signature(new ObjectKey(key));
    }

    public static GlideRequest<Drawable> loadUrlWithKey(Activity activity, String url, String key) {
        // Same as the Context variant; only the lifecycle owner differs.
        return loadUrl(activity, url).signature(new ObjectKey(key));
    }

    public static GlideRequest<Drawable> loadUrlWithKey(Fragment fragment, String url, String key) {
        return loadUrl(fragment, url).signature(new ObjectKey(key));
    }

    public static GlideRequest<Drawable> loadUrlWithKey(android.app.Fragment fragment, String url, String key) {
        // Keyed version for the platform Fragment; it inherits the RESOURCE strategy from the
        // matching loadUrl.
        return loadUrl(fragment, url).signature(new ObjectKey(key));
    }

    public static GlideRequest<Drawable> loadUrlWithKey(FragmentActivity activity, String url, String key) {
        // FragmentActivity gets its own overload as well, so the caller's static type decides
        // which GlideApp.with runs.
        return loadUrl(activity, url).signature(new ObjectKey(key));
    }
}
