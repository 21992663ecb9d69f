/*
 * Single-method callback handing over a StudyPreferenceHolder whenever implementers should bind
 * data into it.
 */
package cn.edu.garmero.listen.callback;

import cn.edu.garmero.listen.mvp.ui.adapter.holder.StudyPreferenceHolder;

public interface PreferenceListener {

    void onPreferenceBind(StudyPreferenceHolder holder);
}
