/*
 * Shows a bottom-anchored sheet of five share buttons, each bound to one UMeng SHARE_MEDIA
 * platform. A click goes to the ShareHelper overload that matches the runtime type of the
 * ShareContent. The constructor inflates the layout, builds the dialog, wires the buttons and
 * shows it. setupShareButtons is static and public, so the same wiring can be applied to any view
 * that contains the five image ids, with an optional dialog to close after a click.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.share.ShareContent;
import cn.edu.garmero.listen.utils.share.ShareHelper;
import cn.edu.garmero.listen.utils.share.ShareImageContent;
import cn.edu.garmero.listen.utils.share.ShareMusicContent;
import cn.edu.garmero.listen.utils.share.ShareWebContent;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import timber.log.Timber;

@SuppressLint("InflateParams")
public class ShareDialog {

    public ShareDialog(final Activity activity, final ShareContent shareContent, final UMShareListener callback) {

        View view = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        final Dialog dialog = createDialog(activity, view);

        setupShareButtons(activity, shareContent, callback, view, dialog);

        dialog.show();
    }

    /**
     * The ids map to platforms in a fixed order: share_img1 WEIXIN_CIRCLE, share_img2 QZONE,
     * share_img3 WEIXIN, share_img4 QQ, share_img5 SINA.
     */
    public static void setupShareButtons(final Activity activity, final ShareContent shareContent, final UMShareListener callback, View view, final Dialog dialog) {
        AppCompatImageView wx_timeline = view.findViewById(R.id.share_img1);
        AppCompatImageView qq_space = view.findViewById(R.id.share_img2);
        AppCompatImageView wx_friend = view.findViewById(R.id.share_img3);
        AppCompatImageView qq_friend = view.findViewById(R.id.share_img4);
        AppCompatImageView sina_weibo = view.findViewById(R.id.share_img5);

        bindShareButton(activity, wx_timeline, SHARE_MEDIA.WEIXIN_CIRCLE, shareContent, callback, dialog);
        bindShareButton(activity, qq_space, SHARE_MEDIA.QZONE, shareContent, callback, dialog);
        bindShareButton(activity, wx_friend, SHARE_MEDIA.WEIXIN, shareContent, callback, dialog);
        bindShareButton(activity, qq_friend, SHARE_MEDIA.QQ, shareContent, callback, dialog);
        bindShareButton(activity, sina_weibo, SHARE_MEDIA.SINA, shareContent, callback, dialog);
    }

    /**
     * The instanceof chain picks the typed ShareHelper overload at click time. Content of any
     * other ShareContent type is only logged as an error and nothing is shared.
     */
    private static void bindShareButton(final Activity activity, AppCompatImageView button, final SHARE_MEDIA share_media, final ShareContent shareContent, final UMShareListener callback, final Dialog dialog) {
        ViewUtils.addPressEffect(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareContent instanceof ShareImageContent) {
                    ShareHelper.share(activity, share_media, (ShareImageContent) shareContent, callback);
                } else if (shareContent instanceof ShareWebContent) {
                    ShareHelper.share(activity, share_media, (ShareWebContent) shareContent, callback);
                } else if (shareContent instanceof ShareMusicContent) {
                    ShareHelper.share(activity, share_media, (ShareMusicContent) shareContent, callback);
                } else {
                    Timber.e(">>> ShareDialog 暂不支持此类分享 ");
                }
                // The dialog is closed after the share call returns, also when the content type
                // was unsupported. A null dialog is simply skipped, which lets callers wire the
                // buttons without a dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The content is stretched to screen width in a window anchored at the bottom with the
     * animation_for_share_dialog style. The attributes are applied to the window before the
     * content view is set.
     */
    private Dialog createDialog(Context context, View view) {
        view.setMinimumWidth(DisplayUtils.getScreenWidth(context));
        Dialog dialog = new Dialog(context, R.style.animation_for_share_dialog);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setContentView(view);
        return dialog;
    }
}
