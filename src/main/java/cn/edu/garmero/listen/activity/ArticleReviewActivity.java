/*
 * Lists articles due for review through StudyLogArticleAdapter. A ViewFlipper switches between the
 * list (child 0) and a finished panel (child 1), whose button closes the screen. The panel is
 * chosen on every resume from WordFactory's count of review articles at the stored review level.
 * The adapter's empty callback also switches to it as soon as the last item goes.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.StudyLogArticleAdapter;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

public class ArticleReviewActivity extends WordBaseActivity{
	private ViewFlipper viewFlipper;
	private Button button;
	private ListView listView;
	StudyLogArticleAdapter adapter;
	
	ArticleReviewActivity activity;
	
	public static void start(Context context){
		Intent i = new Intent(context, ArticleReviewActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initAdapter, which passes it to the adapter as its context.
		activity = this;
		setContentView(R.layout.word_activity_article_review);
		setTitleMode(1, "复习文章");
		initViews();
		initAdapter();
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.lv_word_activity_article_review);
		viewFlipper = (ViewFlipper)findViewById(R.id.vf_word_activity_article_review);
		button = (Button)findViewById(R.id.btn_word_view_list_review_none);
	}
	
	public void initAdapter(){
		adapter = new StudyLogArticleAdapter(activity, true, new StudyLogArticleAdapter.EmptyCallback() {
			@Override
			public void notifyEmpty() {
				Logger.i("Tag", "ArticleReviewActivity--notifyEmpty--复习完");
				viewFlipper.setDisplayedChild(1);
			}
		});
		listView.setAdapter(adapter);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes the list before the count check so both reflect the same data.
		adapter.notifyDataSetChanged();
		// A count of 0 shows the finished panel; any other count shows the list again.
		if (WordFactory.getInstance(this).getReviewAricleCount(AppPreferences.getReviewLevel(activity)) == 0) {
			Logger.i("Tag", "ArticleReviewActivity--复习完");
			viewFlipper.setDisplayedChild(1);
		} else {
			Logger.i("Tag", "ArticleReviewActivity--还没复习完");
			viewFlipper.setDisplayedChild(0);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onNavigateBack() {
		finish();
	}

}
