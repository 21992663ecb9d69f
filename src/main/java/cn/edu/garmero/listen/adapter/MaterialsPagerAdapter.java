/*
 * Supplies one MaterialsFragment per forum of the current level to a view pager, and caches each
 * fragment so getItem creates it at most once. The page count and titles come from the
 * Article.FORUM_ID and FORUM_NAME rows selected by levelIndex. setLevelIndex pushes the new level
 * into every cached fragment and refreshes it, creates any missing fragments, and then flags all
 * pages in the static updates array.
 */
package cn.edu.garmero.listen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import cn.edu.garmero.listen.app.CallbackListener;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.fragment.MaterialsFragment;
import cn.edu.garmero.listen.util.Logger;

public class MaterialsPagerAdapter extends FragmentPagerAdapter implements
		CallbackListener {

	/**
	 * getCount must not exceed seven for any level, or getItem indexes past this array.
	 */
	private MaterialsFragment[] fragments = new MaterialsFragment[7];
	private FragmentTransaction ft;
	private int fromWhich;
	private int levelIndex;

	/**
	 * Static, so the flags are shared by every instance; clear sets the first getCount entries to
	 * true.
	 */
	public static boolean[] updates = { false, false, false, false, false,
			false, false };

	public MaterialsPagerAdapter(FragmentManager fm, int fromWhich,
			int levelIndex) {
		super(fm);
		this.fromWhich = fromWhich;
		this.levelIndex = levelIndex;

		ft = fm.beginTransaction();
	}

	public void clear() {
		for (int i = 0; i < getCount(); i++) {
			updates[i] = true;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Stored in a static field on every call, so the fragment class always holds the adapter
		// that served a page most recently.
		MaterialsFragment.listenApp = this;
		if (fragments[position] == null) {
			fragments[position] = MaterialsFragment.newInstance(fromWhich,
					levelIndex, position);
		}
		return fragments[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// Existing fragments are always kept across notifyDataSetChanged; level changes reach them
		// through setLevelIndex instead.
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		return Article.FORUM_ID[levelIndex].length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Article.FORUM_NAME[levelIndex][position];
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
		for (int i = 0; i < getCount(); i++) {
			if (fragments[i] == null)
				getItem(i);
			else {
				fragments[i].setLevelIndex(levelIndex);
				fragments[i].refresh();
			}
		}
		clear();
	}

	@Override
	public void onInstantiateItem(int position) {
		// The adapter is notified only when the instantiated page's position equals levelIndex.
		if (levelIndex == position) {
			Logger.info("onInstantiateItem");
			notifyDataSetChanged();
		}
	}
}
