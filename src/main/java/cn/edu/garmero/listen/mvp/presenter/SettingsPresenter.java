/*
 * Builds the settings screen's rows as ListItem objects; the caller supplies each row's index. The
 * switch rows read their state from preferences, and the cache row computes its size each time it
 * is built, so a rebuilt row shows current values. The sync, push and privacy rows set
 * marginBottom.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.CacheUtils;

/**
 * 设置页（SettingPresenter）的 Model：各行的标题与开关状态。
 */
public class SettingsPresenter implements BaseModel {

    private AppHolder appHolder;

    public SettingsPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    private static int switchState(boolean on) {
        // Turns a preference flag into the ListItem switch constant.
        return on ? ListItem.SC_CHECKED : ListItem.SC_UNCHECKED;
    }

    public ListItem syncItem(int index) {
        return new ListItem().ind(index).mainTitle("同步学习数据").marginBottom(true);
    }

    public ListItem remindItem(int index) {
        return new ListItem().ind(index).mainTitle("学习提醒")
                .switchCompat(switchState(appHolder.appPreference.isRemindEnabled()));
    }

    public ListItem pushItem(int index) {
        return new ListItem().ind(index).mainTitle("消息推送")
                .switchCompat(switchState(appHolder.appPreference.isPushEnabled())).marginBottom(true);
    }

    public ListItem clearCacheItem(int index) {
        // getCacheSize is given the app context and the file manager and is recomputed on every
        // call.
        return new ListItem().ind(index).mainTitle("清除缓存")
                .subTitleRight(CacheUtils.getCacheSize(appHolder.appContext, appHolder.fileManager));
    }

    public String getClearCacheHint() {
        // The size is computed again here instead of reusing the row's text, so the prompt shows
        // the size at the moment it appears.
        return "将清除" + CacheUtils.getCacheSize(appHolder.appContext, appHolder.fileManager)
                + "缓存（图片和已下载的音频），学习记录不受影响";
    }

    public ListItem checkUpdateItem(int index) {
        return new ListItem().ind(index).mainTitle("检查更新");
    }

    public ListItem aboutUsItem(int index) {
        return new ListItem().ind(index).mainTitle("关于我们");
    }

    public ListItem userAgreementItem(int index) {
        return new ListItem().ind(index).mainTitle("用户协议");
    }

    public ListItem privacyItem(int index) {
        return new ListItem().ind(index).mainTitle("隐私政策").marginBottom(true);
    }

    public ListItem logoutItem(int index) {
        return new ListItem().ind(index).mainTitle("注销账号");
    }
}
