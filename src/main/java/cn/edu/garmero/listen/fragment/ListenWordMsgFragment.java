/*
 * Shows a summary panel with the done and total word counts. At view creation the panel is
 * measured and placed mostly above its container, then slides down by its own height over 2 s; the
 * close button restarts the slide over 1 s. When a slide ends, the fragment removes itself and
 * calls activity.onStepDone(), unless it is already being removed or is no longer added. onPause
 * releases the MediaPlayer if one is playing.
 */
package cn.edu.garmero.listen.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.StudyWordsActivity;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;

public class ListenWordMsgFragment extends Fragment{

	WordBaseActivity activity;
	private Button closeButton;
	private LinearLayout msgPanel;
	private TextView totalView;
	private TextView countView;
	private View rootView;
	private int doneCount;
	private int totalCount;


	private int panelHeight;

	public ListenWordMsgFragment(){
		
	}
	/**
	 * Only this constructor sets activity, which the animation callback needs for the fragment
	 * manager and onStepDone.
	 */
	public ListenWordMsgFragment(WordBaseActivity activity, int totalCount, int doneCount){
		this.activity = activity;
		this.doneCount = doneCount;
		this.totalCount = totalCount;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_listen_word_msg, null);
		
		initViews();
		show();
		return rootView;
	}

	MediaPlayer player;

	private void initViews() {
		totalView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_dialog_total_word_count);
		countView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_dialog_done_word_count);
		closeButton = (Button) rootView
				.findViewById(R.id.btn_listen_word_dialog_close);
		msgPanel = (LinearLayout) rootView
				.findViewById(R.id.ll_listen_word_dialog_panel);
		AppUtils.measureView(msgPanel);

		// Both the top margin and the slide distance depend on this height, so it must be read
		// after measureView has run.
		panelHeight = msgPanel.getMeasuredHeight();
		/*
		 * 由于动画是向下走，所以开始的位移为负的，即向负方向走-height，再向下偏移100dip
		 */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppUtils.dipToPx(StudyWordsActivity.instance, 200),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Example: height 300 px and 100 dip = 150 px gives a margin of -150, which leaves 150 px
		// of the panel visible; sliding down 300 px brings its top to 150 px.
		params.setMargins(0, -panelHeight + AppUtils.dipToPx(StudyWordsActivity.instance, 100), 0,
				0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgPanel.setLayoutParams(params);
	}
	
	public void show(){
		countView.setText(doneCount + "");
		totalView.setText(totalCount + "");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animatePanel(1000);
			}
		});
		animatePanel(2000);
	}

	private void animatePanel(int duration) {
		Logger.info("Tag", "在msg中,height=" + panelHeight);
		// Moves the panel down by exactly its own height, cancelling the negative part of the top
		// margin.
		Animation anim = new TranslateAnimation(0, 0, 0, panelHeight);
		anim.setDuration(duration);
		// fillAfter keeps the panel at its slid-down position when the animation ends instead of
		// snapping back.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 已经收起过（关闭按钮重新开始了滑动）就不再移除、不再进入下一步
				if (isRemoving() || !isAdded()) {
					return;
				}
				// The removal is committed before onStepDone runs, so the next step starts with
				// this fragment already on its way out.
				FragmentManager fm = activity.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(ListenWordMsgFragment.this);
				ft.commit();
				// 小结收起后进入下一步（单词听音训练）
				activity.onStepDone();
			}
		});
		msgPanel.startAnimation(anim);
	}

	
	Handler handler = new Handler();

	/**
	 * Runs the same 1 s slide as the close button.
	 */
	Runnable dismissTask = new Runnable() {
		public void run() {
			animatePanel(1000);
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// The player is released and nulled, not just paused, so it is never reused after a pause.
		if (player != null && player.isPlaying()) {
			player.pause();
			player.release();
			player = null;
		}
	}

	
}
