/*
 * Presents the listening-settings screen. onCreate creates a shared radio picker and shows the
 * model's current interval and repeat values. Each picker lists the model's option array with the
 * saved position checked. A choice stores that index in the model, shows the option's text and
 * moves the check to it.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.edu.garmero.listen.mvp.presenter.ListenSettingsPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;
import cn.edu.garmero.listen.utils.RadioDialogHelper;

public class ListenWordSettingPresenter extends BasePresenter<ListenSettingsPresenter, ListenWordSettingActivity> {

    /**
     * Created in onCreate and reused by both pickers, so showing either picker relies on onCreate
     * having run.
     */
    private RadioDialogHelper pickerDialog;

    public ListenWordSettingPresenter(ListenSettingsPresenter presenter, ListenWordSettingActivity activity) {
        super(presenter, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pickerDialog = new RadioDialogHelper();
        view.setInterval(model.getIntervalValue());
        view.setRepeat(model.getRepeatValue());
    }

    public void showIntervalPicker() {
        pickerDialog.show(view, "时间间隔",
                model.intervalOptions,
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The clicked position serves both as the stored index and as the index
                        // into intervalOptions for the text shown. Example: position 2 saves index
                        // 2 and displays intervalOptions[2].
                        model.setIntervalIndex(position);
                        view.setInterval(model.intervalOptions[position]);
                        pickerDialog.setCheckedItem(position);
                    }
                },
                model.getIntervalPosition());
    }

    public void showRepeatPicker() {
        pickerDialog.show(view, "重复次数", model.repeatOptions,
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // Same flow as the interval picker, using repeatOptions and the repeat
                        // index.
                        model.setRepeatIndex(position);
                        view.setRepeat(model.repeatOptions[position]);
                        pickerDialog.setCheckedItem(position);
                    }
                },
                model.getRepeatPosition());
    }

}
