/*
 * Displays an article's text as a list of sentences. onCreate reads the "articleId" extra (default
 * 0), and loadArticleContent fetches the article from WordFactory, resolves its text file, parses
 * it with LyricHelper and attaches the adapter. SentenceAdapter reads the activity's sentences
 * field directly, so the list shows what that field holds when the adapter asks. Back finishes
 * with a slide-out animation, and analytics sessions follow onResume and onPause.
 */
package cn.edu.garmero.listen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArticleContentActivity extends WordBaseActivity{
    private ListView listView;
	ArticleContentActivity self;
	private int articleId; 
	List<Sentence> sentences;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// The slide-in here is paired with the slide-out played on back in onKeyDown.
		overridePendingTransition(R.anim.in_animation_right, 0);
        setContentView(R.layout.activity_single_article_content);
        setTitleMode( 1, "文章文本" );
        
		self = this;
		listView = (ListView) findViewById(2131361796);
		
        articleId = getIntent().getIntExtra("articleId",0);
        loadArticleContent();
    }
    
    @Override
    public void setupListeners(){
        getTitleBackView().setOnClickListener(new BackClickListener(this));
    }
    
    private void loadArticleContent() {
    	WordFactory helper = WordFactory.getInstance(self);
    	Article article = helper.getArticleById(articleId);
    	// 2 为文章文本文件
    	String path = ArticleFileUtil.getFilePath(article, 2);
    	LyricHelper sp = new LyricHelper(new File(path));
    	// The adapter reads this field, so it is assigned before the adapter is attached.
    	sentences = sp.sentences;
    	listView.setAdapter(adapter);
    	listView.setClickable(false);
    }

	/**
	 * The field initializer runs when the activity is constructed, so adapter already exists when
	 * onCreate reaches loadArticleContent.
	 */
	BaseAdapter adapter = new SentenceAdapter(this);

	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
    	switch(keyCode){
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		// The exit animation is set right after finish so it applies to this screen's close.
    		overridePendingTransition(0, R.anim.out_animation_right);
    		break;
    	}
		return false;
    }
    
    @Override
   protected void onResume() {
       super.onResume();
       MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }

	/**
	 * 每个句子一行：英文在上，中文在下
	 */
	static class SentenceAdapter extends BaseAdapter {
		private final ArticleContentActivity activity;

		SentenceAdapter(ArticleContentActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows instead of throwing.
			return activity.sentences == null ? 0 : activity.sentences.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.sentences.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is a TextView; otherwise a new one is built.
			TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			// The 10dp padding is converted to pixels by screen density; density 2.0 gives 20px on
			// each side.
			int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			Sentence sentence = activity.sentences.get(position);
			String cn = sentence.getContentCn();
			// A null or empty Chinese line shows the English alone; otherwise English and Chinese
			// are joined with a newline.
			textView.setText(cn == null || cn.length() == 0 ? sentence.getContentEn() : sentence.getContentEn() + "\n" + cn);
			return textView;
		}
	}
}
