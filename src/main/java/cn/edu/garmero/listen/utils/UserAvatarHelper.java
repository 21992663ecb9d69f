/*
 * Builds the signed-in user's avatar URL, loads the avatar as a Bitmap through Glide, and logs the
 * user out. loadAvatar falls back to the bundled default avatar when no user is logged in or
 * loading fails. loadDefaultAvatar falls back once more, to decoding the resource directly. logout
 * clears the user's state and then opens the login screen with a clearTask extra.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.glide.GlideRequest;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UserAvatarHelper {


    public static String getAvatarUrl(AppHolder appHolder) {
        // The URL is the resource base resolved by ApiUrls.url, followed by the user id and the
        // "_h" suffix.
        return ApiUrls.url(appHolder.appContext.getString(R.string.avatar_base_url)) + appHolder.appPreference.getUserId() + "_h";
    }

    /**
     * submit().get() blocks the calling thread until the bitmap is ready, so this belongs on a
     * background thread. isSync only decides whether the image is cropped to a circle; both
     * branches load synchronously.
     */
    public static Bitmap loadAvatar(AppHolder appHolder, Context context, boolean isSync) {

        if (appHolder.appPreference.isLoggedIn()) {

            try {
                // The memory cache is skipped, and the disk cache keeps the decoded resource. The
                // signature is today's date, so a disk entry is reused only within the same day
                // and the avatar is fetched again the next day.
                GlideRequest<Bitmap> request = ImageLoader.with(context)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(getAvatarUrl(appHolder))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.mipmap.default_avatar)
                        .error(R.mipmap.default_avatar)
                        .signature(new ObjectKey("" + TimeUtils.getTodayDateInt()));

                return (isSync ? request.circleCrop() : request).submit().get();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        return loadDefaultAvatar(context, isSync);
    }

    private static Bitmap loadDefaultAvatar(Context context, boolean isSync) {

        try {

            GlideRequest<Bitmap> request = ImageLoader.with(context)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .load(Integer.valueOf(R.mipmap.default_avatar));

            return (isSync ? request.circleCrop() : request).submit().get();
        } catch (Exception ex) {
            // If Glide fails, the resource is decoded directly, without the circle crop even when
            // isSync is true.
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_avatar);
        }
    }

    /**
     * 登出
     */
    public static void logout(Context context, AppHolder appHolder) {

        clearUserData(appHolder);

        Bundle extras = new Bundle();
        extras.putBoolean("clearTask", true);
        AppNavigator.startActivityClearTop(context, LoginActivity.class, extras);
    }

    //清除用户数据
    private static void clearUserData(AppHolder appHolder) {

        appHolder.vipChecker.resetVipStatus(appHolder);
        appHolder.dataCleaner.clearUserData(appHolder);
        // The logged-in flag is switched off only after the VIP status and the user data have been
        // cleared.
        appHolder.appPreference.setLoggedIn(false);
    }
}
