/*
 * Fills a layout with an English line and a Chinese line for each collocation example of a word,
 * at most MAX_EXAMPLES.
 */
package cn.edu.garmero.listen.fragment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.data.RelationShip;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.List;

/**
 * 在单词详情里列出单词的搭配例子（词库colloc表，最多5条）：英文一行，中文一行
 */
class WordExampleBinder {
	static final int MAX_EXAMPLES = 5;

	private WordExampleBinder() {
	}

	static void bind(LinearLayout layout, OneWord word, Context context) {
		// Cleared first so rebinding replaces old rows, and a null word or context leaves the
		// layout empty.
		layout.removeAllViews();
		if (word == null || context == null) {
			return;
		}
		// MAX_EXAMPLES is passed as the limit; the layout gets two TextViews per example returned.
		List<RelationShip> examples = WordFactory.getInstance(context)
				.getRelationshipOfWord(word.getIndex_word_id(), MAX_EXAMPLES);
		for (RelationShip example : examples) {
			TextView eng = new TextView(context);
			eng.setText(example.getColloc_eng());
			layout.addView(eng);
			TextView cn = new TextView(context);
			cn.setText(example.getColloc_cn());
			layout.addView(cn);
		}
	}
}
