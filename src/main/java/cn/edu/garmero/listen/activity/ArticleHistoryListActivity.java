/*
 * Lists studied articles through StudyLogArticleAdapter. A ViewFlipper shows the list as child 0
 * or an empty page as child 1. The static instance points to the most recently created screen and
 * is used both to build the adapter and by closeActivity. The adapter is refreshed on each resume,
 * and HistoryViewUpdateCallback switches to the empty page when the adapter reports that no
 * records remain.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.StudyLogArticleAdapter;
import cn.edu.garmero.listen.util.AppUtils;

import com.umeng.analytics.MobclickAgent;

public class ArticleHistoryListActivity extends WordBaseActivity{
    private ListView listView;  
    /**
     * Set in onCreate and not cleared in this class.
     */
    public static ArticleHistoryListActivity instance;
    private  ViewFlipper viewFlipper;
	StudyLogArticleAdapter adapter;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, ArticleHistoryListActivity.class);
		context.startActivity(intent);
		// The enter animation is requested right after startActivity so it applies to this
		// transition.
		AppUtils.playEnterAnimation(context);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        // Must be set before setupAdapter, which passes instance to the adapter as its context.
        instance = this;
        setTitleMode(1, "历史文章");
        bindViews();
        setupAdapter();
    }
    
    private void bindViews() {
    	listView = (ListView) findViewById(R.id.history_listview);
    	viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
    }
    
    private void setupAdapter() {
    	adapter = new StudyLogArticleAdapter(instance, false, new HistoryViewUpdateCallback(this));
    	listView.setAdapter(adapter);
    	// 没有学习记录时显示空白页
		if(adapter.getCount() == 0) {
			viewFlipper.setDisplayedChild(1);
		} else {
			viewFlipper.setDisplayedChild(0);
		}
    }
    
    /**
     * Finishes whichever screen the static instance points to, which is the most recently created
     * one.
     */
    public void closeActivity() {
    	if(instance != null)
    		instance.finish();
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		break;
    	}
		return false;
    }
    
    @Override
   protected void onResume() {
       super.onResume();
       // The list is refreshed on every return to this screen; the flipper is moved to the empty
       // page only through notifyEmpty.
       adapter.notifyDataSetChanged();
       MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }

    /** 列表刷新后没有记录了：显示空白页 */
    static class HistoryViewUpdateCallback extends StudyLogArticleAdapter.EmptyCallback {
        private final ArticleHistoryListActivity activity;

        HistoryViewUpdateCallback(ArticleHistoryListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void notifyEmpty() {
            activity.viewFlipper.setDisplayedChild(1);
        }
    }
}
