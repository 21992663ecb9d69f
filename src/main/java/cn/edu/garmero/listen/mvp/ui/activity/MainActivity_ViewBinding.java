package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View avatarViewSource;

  private View userNameViewSource;

  private View bottomTab0Source;

  private View bottomTab1Source;

  private View profileSource;

  private View studyPreferenceSource;

  private View settingsSource;

  private View feedbackSource;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.main_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.centerTitleLayout = Utils.findRequiredViewAsType(source, R.id.main_center_title_layout, "field 'centerTitleLayout'", RelativeLayout.class);
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.main_center_title_tv, "field 'centerTitleTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.main_drawer_avatar, "field 'avatarView' and method 'onUserProfileClick'");
    target.avatarView = Utils.castView(view, R.id.main_drawer_avatar, "field 'avatarView'", ImageView.class);
    avatarViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_user_name, "field 'userNameView' and method 'onUserProfileClick'");
    target.userNameView = Utils.castView(view, R.id.main_drawer_user_name, "field 'userNameView'", LisTV.class);
    userNameViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProfileClick();
      }
    });
    target.studyIDView = Utils.findRequiredViewAsType(source, R.id.main_drawer_study_id, "field 'studyIDView'", LisTV.class);
    target.nightSwitch = Utils.findRequiredViewAsType(source, R.id.main_drawer_night_switch, "field 'nightSwitch'", SwitchCompat.class);
    target.feedbackUnreadView = Utils.findRequiredView(source, R.id.main_drawer_feedback_unread, "field 'feedbackUnreadView'");
    view = Utils.findRequiredView(source, R.id.main_bottom_tab0, "field 'bottomTab0' and method 'onTab0Click'");
    target.bottomTab0 = Utils.castView(view, R.id.main_bottom_tab0, "field 'bottomTab0'", LisTV.class);
    bottomTab0Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab0Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_tab1, "field 'bottomTab1' and method 'onTab1Click'");
    target.bottomTab1 = Utils.castView(view, R.id.main_bottom_tab1, "field 'bottomTab1'", LisTV.class);
    bottomTab1Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_profile, "method 'onUserProfileClick'");
    profileSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_study_preference, "method 'onStudyPreferenceClick'");
    studyPreferenceSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudyPreferenceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_settings, "method 'onSettingsClick'");
    settingsSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_feedback, "method 'onFeedbackClick'");
    feedbackSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.titleLayout = null;
    target.toolbar = null;
    target.centerTitleLayout = null;
    target.centerTitleTv = null;
    target.avatarView = null;
    target.userNameView = null;
    target.studyIDView = null;
    target.nightSwitch = null;
    target.feedbackUnreadView = null;
    target.bottomTab0 = null;
    target.bottomTab1 = null;

    avatarViewSource.setOnClickListener(null);
    avatarViewSource = null;
    userNameViewSource.setOnClickListener(null);
    userNameViewSource = null;
    bottomTab0Source.setOnClickListener(null);
    bottomTab0Source = null;
    bottomTab1Source.setOnClickListener(null);
    bottomTab1Source = null;
    profileSource.setOnClickListener(null);
    profileSource = null;
    studyPreferenceSource.setOnClickListener(null);
    studyPreferenceSource = null;
    settingsSource.setOnClickListener(null);
    settingsSource = null;
    feedbackSource.setOnClickListener(null);
    feedbackSource = null;
  }
}
