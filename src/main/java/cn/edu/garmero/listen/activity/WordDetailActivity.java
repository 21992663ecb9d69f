/*
 * Shows one word's details in a WordDetailFragment, looking the word up by the id passed in the
 * intent. In collect mode the screen opens and closes with a zoom animation, and the back key, the
 * title back button and a missing word all leave through closeDetail so the exit animation is
 * applied. Each resume schedules a delayed refresh of the fragment's familiarity button.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.fragment.WordDetailFragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 展示单个单词详情的Activity
 * 对应的layout为activity_word_detail.xml
 */
public class WordDetailActivity extends WordBaseActivity {

    OneWord word;
	private WordDetailFragment fragment;

	private boolean showCollect;

	private Handler handler = new Handler();

	/**
	 *
	 * @param context
	 *            上下文
	 * @param wordID
	 *            要展示的单词ID
	 * @param showCollect
	 *            是否是收藏模式
	 */
	public static void start(Context context, int wordID, boolean showCollect) {
		Intent intent = new Intent(context, WordDetailActivity.class);
		// These extra keys must match the ones read in onCreate.
		intent.putExtra("bundle_key_word_id", wordID);
		intent.putExtra("IS_SHOW_COLLECT", showCollect);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCollect = getIntent().getBooleanExtra("IS_SHOW_COLLECT", false);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //set default audio output channel to STREAM_MUSIC
		// An absent extra gives -1; when the lookup returns null a toast is shown and the screen
		// closes without setting any content.
		int wordId = getIntent().getIntExtra("bundle_key_word_id", -1);
		word = DataManager.getInstance().getWord(this, wordId);
		if (word == null) {
			Toast.makeText(this, "单词不存在", Toast.LENGTH_SHORT).show();
			closeDetail();
		} else {
			setTitleMode(1, word.getLemma());
			setContentView(R.layout.activity_word_detail);

			// The fragment receives the word and its flags through its constructor and is added to
			// the content container.
			fragment = new WordDetailFragment(word, false, showCollect);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.word_detail_fragment_content, fragment);
			transaction.commit();
		}

		// The zoom enter animation applies only to collect mode, and it is set even when the word
		// was missing.
		if (showCollect) {
			overridePendingTransition(R.anim.zoom_enter, 0);
		}
	}

	@Override
	public void setupListeners() {
		// The title back button goes through closeDetail so collect mode gets its exit animation.
		getTitleBackView().setOnClickListener(new BackClickListener2(this));
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every resume posts one refresh 500 ms later.
		handler.postDelayed(new DelayedInitRunnable(this), 500);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void closeDetail() {
		finish();
		// The exit animation override is applied right after finish.
		if (showCollect) {
			overridePendingTransition(0, R.anim.zoom_exit);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the detail, and the event is then still passed to the base class.
			closeDetail();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	static class BackClickListener2 implements View.OnClickListener {
		private final WordDetailActivity activity;

		BackClickListener2(WordDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.closeDetail();
		}
	}

	/**
	 * 回到页面后刷新详情里的熟悉程度按钮（单词可能在别处改过）
	 */
	static class DelayedInitRunnable implements Runnable {
		private final WordDetailActivity activity;

		DelayedInitRunnable(WordDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Skips the refresh when the fragment was never created because the word was missing,
			// is not attached yet, or the screen is closing.
			if (activity.fragment != null && activity.fragment.isAdded() && !activity.isFinishing()) {
				activity.fragment.updateToggleButton();
			}
		}
	}
}
