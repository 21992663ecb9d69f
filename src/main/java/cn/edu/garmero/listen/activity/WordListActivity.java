/*
 * Lists the words at one familiarity degree passed in the intent; the list from DataManager feeds
 * both the adapter and the click listener, and tapping a row opens that word's detail page. The
 * title is chosen from the same degree.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.WordListAdapter;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 词汇列表Activity，显示某一熟悉程度下的词汇
 */
public class WordListActivity extends WordBaseActivity {

    Context context;
    private ListView listView;
    private int degree;

    public static void start(Context context, int degree) {
        Intent intent = new Intent(context, WordListActivity.class);
        intent.putExtra("degree", degree);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupAdapter reads the degree from the intent, so updateTitle must run after it; before
        // that degree is still 0 and the title would be empty.
        setContentView(R.layout.activity_word_list);
        bindViews();
        setupAdapter();
        updateTitle();
    }

    private void updateTitle() {
        String title = "";
        // Degrees 1, 2 and 3 map to their titles; any other value leaves the title empty.
        switch (degree) {
            case 1:
                title = "生词";
                break;
            case 2:
                title = "熟词";
                break;
            case 3:
                title = "太简单";
                break;
        }
        setTitleMode(1, title);
    }

    private void setupAdapter() {
        context = this;
        // Defaults to degree 1 when the extra is absent.
        degree = getIntent().getIntExtra("degree", 1);
        ArrayList<OneWord> words = DataManager.getInstance().getWordList(degree, context);
        WordListAdapter adapter = new WordListAdapter(context, words);
        listView.setAdapter(adapter);
        // The listener keeps the same list the adapter shows, so a row position indexes the
        // matching word.
        listView.setOnItemClickListener(new WordItemClickListener(this, words));
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.activity_word_list_list_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the page; the event then still goes to the base class.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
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
     * 点击单词打开单词详情
     */
    static class WordItemClickListener implements AdapterView.OnItemClickListener {
        private final WordListActivity activity;
        private final List<OneWord> words;

        WordItemClickListener(WordListActivity activity, List<OneWord> words) {
            this.activity = activity;
            this.words = words;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a null list or a position past its end; otherwise opens the detail by the
            // word's index id in normal, non-collect mode.
            if (words != null && position < words.size()) {
                WordDetailActivity.start(activity, words.get(position).getIndex_word_id(), false);
            }
        }
    }
}
