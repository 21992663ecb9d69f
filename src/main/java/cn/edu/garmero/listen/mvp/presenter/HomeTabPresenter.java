/*
 * Model for the home screen's side panel: the name, student number and avatar address, all taken
 * from preferences through the shared holder.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.UserAvatarHelper;

/**
 * 首页（MainPresenter）的 Model：侧栏显示的用户名、学号和头像地址。
 */
public class HomeTabPresenter implements BaseModel {

    private AppHolder appHolder;

    public HomeTabPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public String getUserName() {
        // Returned as stored, so it may be null, unlike the nickname page's model, which
        // substitutes an empty string.
        return appHolder.appPreference.getNickname();
    }

    /** 学号前加“11”，与个人资料页一致；没有学号时显示空 */
    public String getStudyId() {
        long studentId = appHolder.appPreference.getStudentId();
        // For example, id 42 gives "学号：1142", while zero or a negative id gives "".
        if (studentId > 0) {
            return "学号：11" + studentId;
        }
        return "";
    }

    public String getAvatarUrl() {
        return UserAvatarHelper.getAvatarUrl(appHolder);
    }
}
