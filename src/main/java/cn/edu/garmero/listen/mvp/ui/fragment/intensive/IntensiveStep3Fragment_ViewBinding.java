/*
 * Connects IntensiveStep3Fragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, attaches debounced click listeners that call the
 * fragment's handler methods, and reads two colors into the fragment. unbind reverses this by
 * nulling the fields and removing the listeners, and it may run only once.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.FlowLayout;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveStep3Fragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private IntensiveStep3Fragment target;

  /**
   * Kept only so unbind can remove the listeners from the four clickable views.
   */
  private View questionLayoutView;
  private View preBtnView;
  private View nextBtnView;
  private View playBtnView;

  public IntensiveStep3Fragment_ViewBinding(final IntensiveStep3Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception if the id is missing or the view has another type,
    // and the message is built from the description string naming the field.
    target.questionScrollLayout = Utils.findRequiredViewAsType(source, R.id.intensive_step3_question_scroll_layout, "field 'questionScrollLayout'", ScrollView.class);
    // findRequiredView followed by castView is used where one view is both a field and a click
    // source, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.intensive_step3_question_layout, "field 'questionLayout' and method 'onQuestionLayoutClicked'");
    target.questionLayout = Utils.castView(view, R.id.intensive_step3_question_layout, "field 'questionLayout'", LinearLayout.class);
    questionLayoutView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, which keeps a double tap from reaching the presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionLayoutClicked();
      }
    });
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.intensive_step3_answer_layout, "field 'answerLayout'", ScrollView.class);
    target.displayFlowLayout = Utils.findRequiredViewAsType(source, R.id.intensive_step3_question_display_flowlayout, "field 'displayFlowLayout'", FlowLayout.class);
    target.clickFlowLayout = Utils.findRequiredViewAsType(source, R.id.intensive_step3_question_click_flowlayout, "field 'clickFlowLayout'", FlowLayout.class);
    target.questionHintTv = Utils.findRequiredViewAsType(source, R.id.intensive_step3_question_hint_tv, "field 'questionHintTv'", LisTV.class);
    target.answerEngTv = Utils.findRequiredViewAsType(source, R.id.intensive_step3_answer_eng, "field 'answerEngTv'", LisTV.class);
    target.answerCnTv = Utils.findRequiredViewAsType(source, R.id.intensive_step3_answer_cn, "field 'answerCnTv'", LisTV.class);
    target.answerNoteTv = Utils.findRequiredViewAsType(source, R.id.intensive_step3_answer_note, "field 'answerNoteTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.intensive_step3_controler_pre_btn, "field 'preBtn' and method 'preSentence'");
    target.preBtn = Utils.castView(view, R.id.intensive_step3_controler_pre_btn, "field 'preBtn'", LisIconTV.class);
    preBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preSentence();
      }
    });
    // playBtn is the image whose drawable the fragment swaps; the tap target for play is a
    // separate view bound at intensive_step3_controler_play_btn.
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.intensive_step3_play_btn_img, "field 'playBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.intensive_step3_controler_next_btn, "field 'nextBtn' and method 'nextSentence'");
    target.nextBtn = Utils.castView(view, R.id.intensive_step3_controler_next_btn, "field 'nextBtn'", LisIconTV.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextSentence();
      }
    });
    target.pageView = Utils.findRequiredViewAsType(source, R.id.intensive_step3_page, "field 'pageView'", LisTV.class);
    // Bound only to the play method, with no fragment field.
    view = Utils.findRequiredView(source, R.id.intensive_step3_controler_play_btn, "method 'play'");
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });

    // Colors come from the layout's context, so they follow the resources in effect at bind time.
    Context context = source.getContext();
    target.normalTextColor = ContextCompat.getColor(context, R.color.normal_text_color);
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  public void unbind() {
    IntensiveStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the fragment from holding its old view hierarchy in
    // memory.
    target.questionScrollLayout = null;
    target.questionLayout = null;
    target.answerLayout = null;
    target.displayFlowLayout = null;
    target.clickFlowLayout = null;
    target.questionHintTv = null;
    target.answerEngTv = null;
    target.answerCnTv = null;
    target.answerNoteTv = null;
    target.preBtn = null;
    target.playBtn = null;
    target.nextBtn = null;
    target.pageView = null;

    // The listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes.
    questionLayoutView.setOnClickListener(null);
    questionLayoutView = null;
    preBtnView.setOnClickListener(null);
    preBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
  }
}
