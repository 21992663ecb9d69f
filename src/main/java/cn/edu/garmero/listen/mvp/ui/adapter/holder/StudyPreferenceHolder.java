/*
 * Row for one study-degree choice that shows the choice's name and a check icon, and marks the row
 * selected when its degree equals the study degree in app preferences. A row that binds as
 * selected is handed to the PreferenceListener, and showSelected or showUnselected let callers
 * restyle a row without rebinding it.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.StudyPreferenceBean;
import cn.edu.garmero.listen.callback.PreferenceListener;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class StudyPreferenceHolder extends ListItemHolder<StudyPreferenceBean> {

  LisTV tv;
  LisIconTV selectedImg;

  private StudyPreferenceBean bean;
  private AppHolder appHolder;
  private PreferenceListener selectionCallback;
  /**
   * Both colors are set by the view binding from app_green and normal_text_color, and having no
   * initializer keeps the value written during the superclass constructor.
   */
  int selectColor;
  int unSelectColor;


  public StudyPreferenceHolder(View view, AppHolder appHolder, PreferenceListener selectionCallback) {
    super(view);
    this.appHolder = appHolder;
    this.selectionCallback = selectionCallback;
  }


  @Override
  public void bindData(StudyPreferenceBean bean, LyricViewMarker unused) {
    this.bean = bean;
    tv.setText(bean.getName());
    selectedImg.setText(FontLisIcons.lis_check.toTag());

    if (bean.getDegree() == appHolder.appPreference.getStudyDegree()) {
      showSelected();
      // Only a row that matches the stored degree reaches the callback, and rows that do not match
      // are restyled as unselected in the else branch.
      selectionCallback.onPreferenceBind(this);
    } else {
      showUnselected();
    }

  }

  public StudyPreferenceBean getBean() {
    return bean;
  }

  public void showSelected() {
    tv.setTextColor(selectColor);
    selectedImg.setVisibility(View.VISIBLE);
  }

  public void showUnselected() {
    tv.setTextColor(unSelectColor);
    selectedImg.setVisibility(View.GONE);
  }
}
