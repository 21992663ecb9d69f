/*
 * Each share overload builds one Umeng media object from the content (UMImage, UMWeb or UMusic),
 * attaches optional text and starts the share on the given platform. Results reach the caller only
 * through the listener. getMediaName maps five common platforms to display names for statistics.
 */
package cn.edu.garmero.listen.utils.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * 把分享内容转成友盟分享 SDK 的媒体对象，交给 ShareAction 分享到指定平台；结果通过 listener 回调。
 */
public class ShareHelper {

    /** 统计里用的平台名称 */
    public static String getMediaName(SHARE_MEDIA media) {
        if (media == null) {
            return "未知";
        }
        switch (media) {
            case WEIXIN:
                return "微信好友";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ好友";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                // Any other platform falls back to the name of its enum constant.
                return media.toString();
        }
    }

    public static void share(Activity activity, SHARE_MEDIA media, ShareImageContent content, UMShareListener listener) {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        // A music URL turns image content into an audio share. The image becomes the cover, or the
        // thumb when there is no image, and targetUrl is the page that opens.
        if (content.getMusicUrl() != null) {
            UMusic music = new UMusic(content.getMusicUrl());
            music.setTitle(content.getTitle());
            music.setDescription(content.getDescription());
            music.setThumb(content.getImage() != null ? content.getImage() : content.getThumb());
            music.setmTargetUrl(content.getTargetUrl());
            action.withMedia(music);
        } else {
            // A local file takes precedence over the UMImage given with setImage.
            UMImage image = content.getImageFile() != null
                    ? new UMImage(activity, content.getImageFile()) : content.getImage();
            // The thumb is attached only when there is a main image to carry it.
            if (image != null && content.getThumb() != null) {
                image.setThumb(content.getThumb());
            }
            action.withMedia(image);
        }
        // Text is optional in all three overloads and is added only when it is set.
        if (content.getText() != null) {
            action.withText(content.getText());
        }
        action.share();
    }

    public static void share(Activity activity, SHARE_MEDIA media, ShareWebContent content, UMShareListener listener) {
        // Web share: the page URL plus title, description and thumb, each passed through as it was
        // set.
        UMWeb web = new UMWeb(content.getUrl());
        web.setTitle(content.getTitle());
        web.setDescription(content.getDescription());
        web.setThumb(content.getThumb());
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener).withMedia(web);
        if (content.getText() != null) {
            action.withText(content.getText());
        }
        action.share();
    }

    public static void share(Activity activity, SHARE_MEDIA media, ShareMusicContent content, UMShareListener listener) {
        UMusic music = new UMusic(content.getMusicUrl());
        music.setTitle(content.getTitle());
        music.setDescription(content.getDescription());
        music.setThumb(content.getThumb());
        music.setmTargetUrl(content.getTargetUrl());
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener).withMedia(music);
        if (content.getText() != null) {
            action.withText(content.getText());
        }
        action.share();
    }
}
