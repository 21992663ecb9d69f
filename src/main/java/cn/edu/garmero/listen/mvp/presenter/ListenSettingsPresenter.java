/*
 * Maps the stored word interval and repeat count to list positions and back. Each get*Value
 * returns the label at the clamped position, and each set*Index stores the position plus one.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

/**
 * 听单词设置页（ListenWordSettingPresenter）的 Model：单词间隔和重复次数的选项，选中的下标存在偏好设置里。
 */
public class ListenSettingsPresenter implements BaseModel {

    public final String[] intervalOptions = {"1秒", "2秒", "3秒", "4秒", "5秒"};
    public final String[] repeatOptions = {"1次", "2次", "3次", "4次", "5次"};

    private AppHolder appHolder;

    public ListenSettingsPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 存的值是秒数/次数，从 1 开始，超出范围时取最近的选项 */
    private static int toPosition(int value, String[] options) {
        // With five options, 3 gives 2, 0 gives 0 and 9 gives 4, so the array index is always in
        // range.
        return Math.max(0, Math.min(options.length - 1, value - 1));
    }

    public int getIntervalPosition() {
        return toPosition(appHolder.appPreference.getWordPlayInterval(), intervalOptions);
    }

    public String getIntervalValue() {
        return intervalOptions[getIntervalPosition()];
    }

    public void setIntervalIndex(int position) {
        // Position 0 ("1秒") is stored as 1, which toPosition maps back to position 0.
        appHolder.appPreference.setWordPlayInterval(position + 1);
    }

    public int getRepeatPosition() {
        return toPosition(appHolder.appPreference.getWordPlayTimes(), repeatOptions);
    }

    public String getRepeatValue() {
        return repeatOptions[getRepeatPosition()];
    }

    public void setRepeatIndex(int position) {
        appHolder.appPreference.setWordPlayTimes(position + 1);
    }
}
