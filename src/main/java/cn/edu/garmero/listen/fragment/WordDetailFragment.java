/*
 * Shows one word's lemma, phonetic, senses and examples in a compact or full layout chosen at
 * construction. onCreateView inflates the layout, looks up the views, sets visibility for the mode
 * and, when a word is set, bindWord fills them. In the full layout, a word with a local voice file
 * gets click listeners on its icon and word area that play that file, using accentIndex if set or
 * else the accent saved in AppPreferences. The toggle button changes the word's familiarity degree
 * through changeDegree, which writes it through WordFactory and re-initialises DataManager.
 */
package cn.edu.garmero.listen.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.FontHelper;
import cn.edu.garmero.listen.util.NetworkUtils;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.File;
import java.io.IOException;

public class WordDetailFragment extends Fragment implements View.OnClickListener{

	/**
	 * -1 means use the accent saved in AppPreferences; any other value is used instead, both for
	 * the phonetic text and for the voice file.
	 */
	int accentIndex = -1;
	private boolean compact = false;
	/**
	 * Selects the expanded branch in onCreateView and is reset to false there, so it affects a
	 * single view creation.
	 */
	private boolean expanded = false;
	/**
	 * Turns on the grade label and switches updateToggleButton to its add-to-new-words form.
	 */
	private boolean showGrade = false;
	
	private TextView lemmaText, phoneticText, sensesText, gradeText;
	private LinearLayout examplesLayout;
	
	private ImageView actionIcon;
	
	/**
	 * Sets the word's degree to 3; attached only in the branch of updateToggleButton without
	 * showGrade.
	 */
	View.OnClickListener toggleListener = new ToggleTouchListener(this);
	View.OnClickListener secondaryToggleListener = new SecondaryToggleListener(this);
	private TextView titleText;

	LinearLayout toggleButton;
	TextView toggleText;
	ImageView toggleIcon;
	
	private int[] iconIds;

	private View rootView;

	private RelativeLayout clickArea;

	boolean flagged = false;
	
	/**
	 * isMastered and currentDegree are set in the showGrade branch of updateToggleButton, degree
	 * in the other branch.
	 */
	boolean isMastered;
	int currentDegree;
	int degree;

	/**
	 * Null when the fragment is built by the no-argument constructor; binding and toggle setup are
	 * skipped then.
	 */
	OneWord word;
	
	public WordDetailFragment(OneWord word, boolean compact, boolean showGrade){
		this.word = word;
		this.compact = compact;
		this.showGrade = showGrade;
	}

	/**
	 * Leaves word null, so onCreateView shows the layout without binding any word.
	 */
	public WordDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 将layout转换为view或者viewGroup
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 渲染出需要显示的布局
		rootView = null;
		// expanded takes priority over compact; the expanded and default branches inflate the same
		// layout.
		if (expanded) {
			inflateMainLayout(inflater, container, savedInstanceState);
		} else {
			if (compact) {
				inflateCompactLayout(inflater, container, savedInstanceState);
			} else {
				inflateDefaultLayout(inflater, container, savedInstanceState);
			}
		}

		lemmaText = (TextView)rootView.findViewById(R.id.lemma);
		phoneticText = (TextView)rootView.findViewById(R.id.phonetic);
		sensesText = (TextView)rootView.findViewById(R.id.senses_text);
		examplesLayout = (LinearLayout)rootView.findViewById(R.id.word_examples);
		actionIcon = (ImageView)rootView.findViewById(R.id.add_icon);
		// The compact layout never shows the action icon.
		if(compact)
			actionIcon.setVisibility(View.GONE);
		
		titleText = (TextView)rootView.findViewById(R.id.secondary_text);
		
		toggleButton = (LinearLayout)rootView.findViewById(R.id.toggle_button);
		toggleText = (TextView)rootView.findViewById(R.id.toggle_text);
		toggleIcon = (ImageView)rootView.findViewById(R.id.toggle_icon);
		
		gradeText = (TextView)rootView.findViewById(R.id.grade_text);
		
		// clickArea is looked up only outside compact mode, and bindWord uses it only outside
		// compact mode as well.
		if(!compact)
			clickArea = (RelativeLayout)rootView.findViewById(R.id.click_area);
		
			// Expanded shows the grade text, compact hides the title and the icon, and the default
			// mode sets up the toggle button when a word is set.
			if (expanded) {
				titleText.setBackgroundDrawable(null);
				gradeText.setVisibility(View.VISIBLE);
			} else if(compact){
				titleText.setBackgroundDrawable(null);
				titleText.setVisibility(View.GONE);
				hideRemoveIcon();
			} else if (word != null) {
				updateToggleButton();
			}
		expanded = false;

			if (word != null) {
				bindWord();
			}

			iconIds = new int[2];
			if (NetworkUtils.isAvailable()) {
			iconIds[0] = R.drawable.article_have_not_voice;
			iconIds[1] = R.drawable.article_have_voice;
		}else{
			iconIds[0] = R.drawable.article_have_not_voice;
			iconIds[1] = R.drawable.article_have_voice;
		}
		
		return rootView;
	}

	/**
	 * 转换layout文件为view，默认的
	 * 
	 * @see #onCreateView
	 */
	private void inflateDefaultLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 将XML View转换成view or viewGroup
		rootView = inflater.inflate(R.layout.fragment_word_detail, null);
	}

	/**
	 * 转换layout文件为view，展开状态的
	 * 
	 * @see #onCreateView
	 */
	private void inflateMainLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 将XML View转换成view or viewGroup
		rootView = inflater.inflate(R.layout.fragment_word_detail, null);
	}

	/**
	 * 转换layout文件为view，紧凑的
	 * 
	 * @see #onCreateView
	 */
	private void inflateCompactLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 将XML View转换成view or viewGroup
		rootView = inflater.inflate(R.layout.fragment_word_detail_compact, null);
	}

	/**
	 * With showGrade on, the book id is first set from WordFactory's level for the word's index
	 * id, then getGrade fills the label.
	 */
	private void updateGrade(){
		if (showGrade) {
			gradeText.setVisibility(View.VISIBLE);
			word.setBook_id(WordFactory.getInstance(getActivity())
					.getLevelByWordId(word.getIndex_word_id()));
			gradeText.setText(word.getGrade());
		} else {
			gradeText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The icon is first shown when a voice file exists for the saved accent. Outside compact mode,
	 * click listeners attach only when a file exists for the accent that will actually play;
	 * otherwise the icon is hidden again. Example: accentIndex 1 with a file only for the saved
	 * accent shows the icon at first, then hides it and attaches no listener.
	 */
	private void bindWord(){
		lemmaText.setText(word.getLemma());
		if (accentIndex != -1) {
			phoneticText.setText(word.getPhonetic(accentIndex));
		} else {
			phoneticText.setText(word.getPhonetic(getActivity()));
		}
		FontHelper.getInstance(getActivity()).apply(phoneticText);

		sensesText.setText(word.getSensesSenior());

		if(ArticleFileUtil.hasVoice(getActivity(), word.getLemma(),
				AppPreferences.getAccentIndex(getActivity()))){
			showRemoveIcon();
		}else{
			hideRemoveIcon();
		}
		
		showExamples();
		
		if (!compact) {
			if (accentIndex != -1) {
				if(ArticleFileUtil.hasVoice(getActivity(), word.getLemma(),
						accentIndex)){
					actionIcon.setOnClickListener(new AccentIconClickListener(this));
					clickArea.setOnClickListener(new AccentAreaClickListener(this));
				}else{
					hideRemoveIcon();
				}
			}else {
				if(ArticleFileUtil.hasVoice(getActivity(), word.getLemma(),
						AppPreferences.getAccentIndex(getActivity()))){
					actionIcon.setOnClickListener(new IconClickListener(this));
					clickArea.setOnClickListener(new AreaClickListener(this));
				}else{
					hideRemoveIcon();
				}
			}
		}
		
		updateGrade();
	}
	
	public void showExamples(){
		WordExampleBinder.bind(examplesLayout, word, getActivity());
	}
	
	private void showRemoveIcon() {
		actionIcon.setVisibility(View.VISIBLE);
	}

	void hideRemoveIcon() {
		actionIcon.setVisibility(View.GONE);
	}

	/**
	 * With showGrade, degree 1 or 2 hides the button; any other degree offers 加入生词, which sets
	 * degree 1. Without showGrade, degree 1 or 2 offers 设为熟词, which sets degree 3, and other
	 * degrees hide it. Example: degree 3 shows the add button with showGrade and hides the button
	 * without it.
	 */
	public void updateToggleButton(){
		if (showGrade) {
			isMastered = ( word.getVoice_degree_fm() == 2 || word
					.getVoice_degree_fm() == 1);
			currentDegree = word.getVoice_degree_fm();
			if (isMastered) {
				toggleButton.setVisibility(View.GONE);
			} else {
				toggleIcon.setVisibility(View.VISIBLE);
				toggleButton.setVisibility(View.VISIBLE);
				toggleIcon.setBackgroundResource(R.drawable.button_icon_level_up);
				toggleText.setText("加入生词");
				toggleText.setTextColor(getActivity().getResources().getColor(
						R.color.grade));
				toggleButton.setBackgroundResource(R.drawable.article_have_not_voice);
				toggleButton.setOnClickListener(new ToggleClickListener(this));
			}
			} else {
			degree = word.getVoice_degree_fm();
				if (degree == 1 || degree == 2) {
					 toggleButton.setVisibility(View.VISIBLE);
					 toggleText.setText("设为熟词");
					 toggleButton.setOnClickListener(toggleListener);
				 } else {
					 toggleButton.setVisibility(View.GONE);
				}
			}
	}

	@Override
	public void onClick(View view) {
	}
	

	/**
	 * 播放单词发音（accent 为口音），没有发音文件时不响
	 */
	void playVoice(int accent) {
		// Looks for the lemma's file in the accent's word directory and returns silently when it
		// is missing. Each call makes its own MediaPlayer, prepared synchronously and released on
		// completion or when setup throws IOException.
		File file = ArticleFileUtil.getFile(word.getLemma(), ArticleFileUtil.getWordDirectory(getActivity(), accent));
		if (!file.exists()) {
			return;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (IOException e) {
			player.release();
		}
	}

	/**
	 * 把单词改成某个熟悉程度并写入学习记录，单词列表下次重新读取
	 */
	void changeDegree(int newDegree, String tip) {
		// The new degree is written through WordFactory, DataManager is initialised again so lists
		// read it anew, and the toggle is hidden so the change is offered once per binding.
		word.setVoice_degree_fm(newDegree);
		WordFactory.getInstance(getActivity()).markWordDegree(word);
		DataManager.getInstance().init(getActivity());
		toggleButton.setVisibility(View.GONE);
		Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * “设为熟词”：生词（1、2）改为熟词（3）
	 */
	static class ToggleTouchListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		ToggleTouchListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.changeDegree(3, "已设为熟词");
		}
	}

	/**
	 * “加入生词”：改为生词（1）
	 */
	static class ToggleClickListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		ToggleClickListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.changeDegree(1, "已加入生词");
		}
	}

	/**
	 * 点击副标题：展开或收起例子
	 */
	static class SecondaryToggleListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		SecondaryToggleListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Switches between VISIBLE and GONE; a layout that is INVISIBLE becomes VISIBLE.
			fragment.examplesLayout.setVisibility(
					fragment.examplesLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	/** 发音图标：按指定口音 */
	static class AccentIconClickListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		AccentIconClickListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// accentIndex is read at click time; this listener is attached only when a file
			// existed for that accent during binding.
			fragment.playVoice(fragment.accentIndex);
		}
	}

	/** 单词区域：按指定口音 */
	static class AccentAreaClickListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		AccentAreaClickListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.playVoice(fragment.accentIndex);
		}
	}

	/** 发音图标：按设置里的口音 */
	static class IconClickListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		IconClickListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The saved accent is read at click time, while the listener was attached only if a
			// file existed for the accent saved when the word was bound.
			fragment.playVoice(AppPreferences.getAccentIndex(fragment.getActivity()));
		}
	}

	/** 单词区域：按设置里的口音 */
	static class AreaClickListener implements View.OnClickListener {
		private final WordDetailFragment fragment;

		AreaClickListener(WordDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.playVoice(AppPreferences.getAccentIndex(fragment.getActivity()));
		}
	}
}
