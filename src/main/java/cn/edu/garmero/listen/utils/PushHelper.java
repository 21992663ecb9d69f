/*
 * Wraps the push agent: it registers the device, installs a notification-click handler, tags the
 * device from the user's hardness setting, and turns the extras of a clicked notification into a
 * UmengPushBean for the main screen. Each public method schedules its work on a Schedulers.io()
 * worker and returns at once, so main-thread callers never wait. Outcomes show up only in logs.
 * setupClickHandler ends by calling addPushTags, which schedules one more io task of its own.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.UmengPushBean;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * 注册推送
 */
public class PushHelper {

    /**
     * The callbacks only log the device token, or the failure code and message. Nothing is stored,
     * so no other method here depends on registration having succeeded.
     */
    public static void registerPush(Context context) {
        // Registration runs on Schedulers.io() rather than the calling thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
                    /**
                     * 获取deviceToken成功的时候回调这个方法
                     */
                    @Override
                    public void onSuccess(String deviceToken) {
                        Timber.i("device token:" + deviceToken);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Timber.i("消息推送注册failure,s:" + errorCode + ",s1:" + errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Sets the click handler and then adds the tags, both on a Schedulers.io() worker.
     */
    public static void setupClickHandler(Context context, AppHolder appHolder) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                PushAgent pushAgent = PushAgent.getInstance(context);

                pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context context, UMessage msg) {
                        // The base handling runs first. The message's extra map is then logged and
                        // handed to handleNotificationClick, which parses it on yet another io
                        // task.
                        super.dealWithCustomAction(context, msg);

                        Timber.i("消息推送:" + msg.extra);

                        handleNotificationClick(context, appHolder, msg);
                    }
                });

                addPushTags(context, appHolder);
            }
        });
    }

    /**
     * 添加推送Tags
     */
    public static void addPushTags(Context context, AppHolder appHolder) {
        // The tag string comes from the stored hardness through HardnessUtils.getPushTag, and a
        // null or empty result adds no tags. The tag callback ignores its result, so a failed add
        // is not reported anywhere.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                PushAgent pushAgent = PushAgent.getInstance(context);
                String tags = HardnessUtils.getPushTag(appHolder.appPreference.getHardness());
                if (!StringUtils.isEmpty(tags)) {
                    pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean b, ITagManager.Result result) {
                        }
                    }, tags);
                }
            }
        });
    }

    //处理通知
    private static void handleNotificationClick(Context context, AppHolder appHolder, UMessage msg) {
        // The "type" extra is parsed as an int and decides which other extras are read: 1 reads
        // url, 2 reads albumId, and 3 reads both articleId and albumId. Any other type reads
        // nothing more but still opens the main screen with only the type set.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // A missing "type" or a non-numeric value throws during parsing, the catch prints
                // the stack trace, and the main screen is not opened for that click. For example,
                // type "2" with albumId "abc" raises a NumberFormatException, and no navigation
                // happens.
                try {
                    UmengPushBean pushBean = new UmengPushBean();
                    pushBean.setType(Integer.parseInt(msg.extra.get("type")));

                    switch (pushBean.getType()) {
                        case 1:
                            pushBean.setUrl(msg.extra.get("url"));
                            break;
                        case 2:
                            pushBean.setAlbumId(Long.parseLong(msg.extra.get("albumId")));
                            break;
                        case 3:
                            pushBean.setArticleId(Long.parseLong(msg.extra.get("articleId")));
                            pushBean.setAlbumId(Long.parseLong(msg.extra.get("albumId")));
                            break;
                    }
                    // Navigation is requested from the io worker, not from the main thread.
                    AppNavigator.openMainWithPush(context, appHolder, pushBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
