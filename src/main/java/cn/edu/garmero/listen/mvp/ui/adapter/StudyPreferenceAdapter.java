/*
 * Lists study preference entries on top of the shared recycler base. It supplies the study degree
 * row layout and creates one holder per row that receives the app-wide holder object and the
 * preference listener given here, while binding, counting and click routing stay in the base
 * class.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.StudyPreferenceBean;
import cn.edu.garmero.listen.callback.PreferenceListener;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.StudyPreferenceHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

public class StudyPreferenceAdapter extends BaseRecyclerAdapter<StudyPreferenceBean> {


    private AppHolder appHolder;
    private PreferenceListener studyPreferenceStore;

    public StudyPreferenceAdapter(List<StudyPreferenceBean> items, AppHolder appHolder, PreferenceListener studyPreferenceStore, LyricViewMarker callback) {
        super(items, callback);
        this.appHolder = appHolder;
        this.studyPreferenceStore = studyPreferenceStore;
    }

    @Override
    protected ListItemHolder<StudyPreferenceBean> createViewHolder(View itemView) {
        // Every holder gets the same two references, so all rows share those objects.
        return new StudyPreferenceHolder(itemView, appHolder, studyPreferenceStore);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_study_degree_item;
    }
}
