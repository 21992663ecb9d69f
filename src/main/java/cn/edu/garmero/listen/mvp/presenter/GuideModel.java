/*
 * Supplies the guide screen's four images in display order and decides whether the guide is shown;
 * shouldShowGuide also records in preferences that a real account exists.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import org.apache.commons.lang3.StringUtils;

public class GuideModel implements BaseModel {

    private AppHolder appHolder;


    public GuideModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /* view */
    public int[] guideImages() {
        // A new array on each call, with the four images in this order.
        return new int[]{R.mipmap.guide1,
                R.mipmap.guide2,
                R.mipmap.guide3,
                R.mipmap.guide4};
    }

    /* controller */
    public boolean shouldShowGuide() {
        // Example: a loginId of "guest" or an empty one counts as a guest, so hasAccount stays as
        // it was; this flag is only ever set to true here, never cleared.
        boolean isExperience = appHolder.appPreference.isExperience();
        String username = appHolder.appPreference.getLoginId();
        boolean isGuest = StringUtils.isEmpty(username) || StringUtils.equals("guest", username);
        if (!isExperience && !isGuest) {
            // 有账号且不是游客时，将该标记设为true
            appHolder.appPreference.setHasAccount(true);
        }

        // The guide shows while isLoggedIn() is false.
        return !appHolder.appPreference.isLoggedIn();

    }

}
