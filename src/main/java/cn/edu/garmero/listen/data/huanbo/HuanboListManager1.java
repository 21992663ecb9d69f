/*
 * Keeps a queue of OneWord items for repeated playback, where the head of the list is always the
 * current word. Each next() call removes that head and uses the word's counters to choose among
 * three outcomes: reinsert it at a spaced position, append it to the tail, or drop it. The
 * counters are repeat time, read time and read-time-not-repeat. Dropping a word decrements the
 * fragment's count, adjusts and stores its familiarity degree when familiarChange is set, and
 * promotes it once the degree reaches 3. pre() rotates the tail to the head, and methods that
 * touch curWordItem need a prior successful next() or pre().
 */
package cn.edu.garmero.listen.data.huanbo;

import android.content.Context;
import android.widget.Toast;

import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.fragment.ReviewWordFragment;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.List;

public class HuanboListManager1 {
	List<OneWord> words;
	public static int INTERVAL_DISPLAY_AFTER_VOCIE_PLAY = 500;
	public static int INTERVAL_PER_WORD = 2000;

	/**
	 * Indexed by the word's read time after insertCurWord increments it, so read time 1 reinserts
	 * at index 4 and 2 at index 8; the lookup stays in range only while repeat time is at most 5.
	 */
	final int[] INSERT_POSITION = { 0, 4, 8, 16, 32, 64 };
	final int REPEAT_TIME = 2;
	Context mContext;
	WordFactory wf;
	int count = -1;
	public boolean repeating;
	OneWord curWordItem = null;
	ReviewWordFragment fragment;
	int unRepeatWordCount = 0;
	private boolean familiarChange;
	boolean firstRound = true;

	public HuanboListManager1(List<OneWord> words, Context context,
			ReviewWordFragment fragment, boolean familiarChange) {
		super();
		this.words = words;
		mContext = context;
		wf = WordFactory.getInstance(context);
		this.fragment = fragment;
		this.familiarChange = familiarChange;
	}

	public boolean next() {
		boolean success = false;
		if (curWordItem != null) {
			// Index 0 holds curWordItem here because both next() and pre() leave the current word
			// at the head.
			words.remove(0);
			if (!repeating) {
				// Example: repeat time 2, read time 0 takes the first branch, read time becomes 1
				// and the word goes back in at index 4 (or the tail if the list is shorter); the
				// second pass puts it at index 8, and the third pass takes the equality branch.
				if (curWordItem.getRepeateTime() > 0) {
					if (curWordItem.getReadTime() < curWordItem
							.getRepeateTime()) {
						/*
						 * 如果这个单词需要重复而且还没有重复多次，插入这个单词
						 */
						insertCurWord();
					} else if (curWordItem.getReadTime() == curWordItem
							.getRepeateTime()) {
						/*
						 * 如果这个单词需要重复而且已经重复多次
						 */
						/*
						 * 计数归零
						 */
						curWordItem.setRepeateTime(0);
						// Both counters are reset, but read-time-not-repeat is not incremented on
						// this path, so whether the word is appended or dropped depends on what
						// earlier passes added.
						curWordItem.setReadTime(0);
						/*
						 * 如果不重复的单个计数小于REPEAT_TIME
						 */
						if (curWordItem.getReadTimeNotRepeat() < REPEAT_TIME) {
							/*
							 * 放在后面再重复
							 */
							words.add(curWordItem);
						} else {
							/*
							 * 否则不再显示
							 */
							removeCurWord();
						}
					}
				} else {
					/*
					 * 如果这个单词不需要重复
					 */
					curWordItem.addReadTimeNotRepeat();
					// With REPEAT_TIME 2, the first pass raises the count 0 to 1 and appends the
					// word; the next pass raises it to 2 and drops it.
					if (curWordItem.getReadTimeNotRepeat() < REPEAT_TIME) {
						addWord(words.size(), curWordItem);
					} else {
						removeCurWord();
					}
				}
			} else {
				/*
				 * 正在复读的单词
				 */
				addWord(words.size(), curWordItem);
			}
		}
		// An empty queue clears the current word and returns false, which tells the caller the
		// session has run out.
		if (words.size() == 0) {
			curWordItem = null;
		} else {
			curWordItem = words.get(0);
			success = true;
		}
		return success;
	}

	public void pre() {
		if (words.size() != 0) {
			// The last element becomes the current word by moving it to the head, where next()
			// will later remove it.
			curWordItem = words.get(words.size() - 1);
			if (curWordItem != null) {
				words.remove(curWordItem);
				words.add(0, curWordItem);
			}
		}
	}

	int size() {
		return words.size();
	}

	public OneWord getCurWord() {
		return curWordItem;
	}

	public void addCurWordRepeatingCount() {
		curWordItem.setRepeatingCount(curWordItem.getRepeatingCount() + 1);
	}

	int getCurWordRepeatingCount() {
		return curWordItem.getRepeatingCount();
	}

	public void onEndRepeatOneWord() {
		curWordItem.setRepeateTime(REPEAT_TIME);
		curWordItem.setReadTime(0);
		curWordItem.addReadTimeNotRepeat();
	}

	void insertCurWord() {
		curWordItem.setReadTime(curWordItem.getReadTime() + 1);
		// Read time is incremented before the lookup, so INSERT_POSITION[0] is only reached if
		// read time starts below zero.
		addWord(INSERT_POSITION[curWordItem.getReadTime()], curWordItem);
	}

	void addWord(int location, OneWord word) {
		// A position past the end falls back to appending, so short lists never throw here.
		if (location < words.size()) {
			words.add(location, word);
		} else {
			words.add(word);
		}
	}

	void removeCurWord() {
		// The fragment's count drops first; the familiarity update after it may persist the word
		// and promote it.
		fragment.decrementCount();
		updateCurWord();
	}

	void updateCurWord() {
		if (curWordItem != null) {
			int originalDegree = curWordItem.getVoice_degree_fm();
			// Without familiarChange the degree is left untouched, so the log below shows the same
			// value twice.
			if (familiarChange) {
				/*
				 * 调整熟悉度
				 */
				if (curWordItem.isRepeated()) {
					curWordItem.subVoice_degree_fm();
				} else {
					curWordItem.addVoice_degree_fm();
				}
			}
			int nextDegree = curWordItem.getVoice_degree_fm();
			if (familiarChange) {
				wf.markCurrentHuanboWord(curWordItem);
			}
			Logger.debug("familiar change mode", "" + familiarChange);
			Logger.debug(curWordItem.getLemma() + " change voice_degree_fm",
					"from " + originalDegree + " to " + nextDegree);
			// This check runs even when familiarChange is off, so a word already at degree 3 is
			// promoted and toasted again.
			if (curWordItem.getVoice_degree_fm() == 3) {
				DataManager.getInstance().changeUnFamiliarToFamiliar(
						curWordItem, mContext);
				Toast.makeText(mContext,
						curWordItem.getLemma() + "已升级为熟词", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
