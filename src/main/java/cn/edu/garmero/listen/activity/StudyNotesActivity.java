/*
 * Lists the notes of one article's sentences. It looks up the article by the id in the Intent,
 * parses its downloaded LRC file with LyricHelper, and shows each sentence that has a non-blank
 * note as its English text with the trimmed note on the next line. A missing article, a missing
 * file, or no notes at all gives a single placeholder line instead.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习笔记：列出文章字幕里各句的注释（没有注释的句子不列出）
 */
public class StudyNotesActivity extends WordBaseActivity {

	public static void start(Context context, int articleId) {
		Intent intent = new Intent(context, StudyNotesActivity.class);
		// onCreate reads the id back under this same "articleId" key.
		intent.putExtra("articleId", articleId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleMode(1, "学习笔记");
		ListView listView = new ListView(this);
		setContentView(listView);
		List<String> notes = new ArrayList<String>();
		// A missing extra gives id 0, which is looked up like any other id.
		Article article = WordFactory.getInstance(this).getArticleById(getIntent().getIntExtra("articleId", 0));
		if (article != null) {
			File lrc = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_LRC));
			if (lrc.exists()) {
				for (Sentence sentence : new LyricHelper(lrc).sentences) {
					String note = sentence.getContentNote();
					// Notes that are only whitespace are skipped, so the list shows only sentences
					// with real text.
					if (note != null && note.trim().length() > 0) {
						notes.add(sentence.getContentEn() + "\n" + note.trim());
					}
				}
			}
		}
		if (notes.isEmpty()) {
			notes.add("这篇文章还没有笔记");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, notes));
	}
}
