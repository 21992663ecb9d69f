/*
 * Drives a three-page vocabulary pager with one page per word group, where the group number is the
 * pager position plus one. instantiateItem fetches a refreshed word list from DataManager, builds
 * a WordListAdapter and ListView for it, and uses a ViewFlipper to show either the list (child 0)
 * or two empty-group messages (child 1). Only page 0 also shows a train-words button that opens
 * WordReviewActivity with argument 1. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop and re-create its live pages. onInstantiateItem
 * reloads one group's list and flips that page according to its adapter's count.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.WordDetailActivity;
import cn.edu.garmero.listen.activity.WordReviewActivity;
import cn.edu.garmero.listen.app.InstantiateListener;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.view.pageindicator.PageIndicator;

import java.util.ArrayList;

public class MainPagerAdapter extends PagerAdapter implements
        InstantiateListener {

    /**
     * These arrays are indexed by pager position 0 to 2, and a slot is filled only when
     * instantiateItem runs for that position.
     */
    private ListView[] mGroupListView = new ListView[3];
    private ViewFlipper[] mFlipper = new ViewFlipper[3];
    private RelativeLayout trainWordBtn;
    private WordListAdapter[] adapters = new WordListAdapter[3];
    /**
     * Creating a raw generic array gives an unchecked warning; each slot holds one group's word
     * list.
     */
    ArrayList<OneWord>[] list = new ArrayList[3];

    private String[] noWordStr1;
    private String[] noWordStr2;
    Context mContext;
    private PageIndicator mPageIndicator;
    private TextView divider;

    public MainPagerAdapter(Context context, PageIndicator mPageIndicator) {
        mContext = context;
        this.mPageIndicator = mPageIndicator;
        // Both message arrays are indexed by pager position and are used only when that group has
        // no words.
        noWordStr1 = new String[]{
                mContext.getResources().getString(R.string.no_new_word_in_group_1),
                mContext.getResources().getString(R.string.no_new_word_in_group_2),
                mContext.getResources().getString(R.string.no_new_word_in_group_3)
        };
        noWordStr2 = new String[]{
                mContext.getResources().getString(R.string.no_new_word_in_group_1_add_word),
                mContext.getResources().getString(R.string.no_new_word_in_group_2_add_word),
                mContext.getResources().getString(R.string.no_new_word_in_group_3_add_word),
        };
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {  //viewpager创建view
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The group is position + 1; for example, the third page (position 2) loads group 3.
        list[position] = DataManager.getInstance().getRefreshedWordList(position + 1, mContext);
        View view = mInflater.inflate(R.layout.malin_page_vocabulary_pager, null);
        TextView tv1 = (TextView) view.findViewById(R.id.default_no_new_word_1);
        TextView tv2 = (TextView) view.findViewById(R.id.default_no_new_word_2);

        mFlipper[position] = (ViewFlipper) view.findViewById(R.id.view_flipper);
        mGroupListView[position] = (ListView) view.findViewById(R.id.word_vocabulary_list);

        adapters[position] = new WordListAdapter(mContext, list[position]);
        mGroupListView[position].setAdapter(adapters[position]);

        // The clicked row index is looked up in list[position] as it stands at click time, and
        // that word's id goes to WordDetailActivity.
        mGroupListView[position].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                WordDetailActivity.start(mContext, list[position].get(itemPosition).getIndex_word_id(), false);
            }
        });
        // For an empty group, flipper child 1 shows this position's two messages; otherwise child
        // 0 shows the list.
        if (adapters[position].getCount() == 0) {
            mFlipper[position].setDisplayedChild(1);
            tv1.setText(noWordStr1[position]);
            tv2.setText(noWordStr2[position]);
        } else {
            mFlipper[position].setDisplayedChild(0);
        }
        // Only the first page binds trainWordBtn and divider, so those fields stay null until
        // position 0 is instantiated.
        if (position == 0) {
            trainWordBtn = (RelativeLayout) view.findViewById(R.id.word_train_words);
            divider = (TextView) view.findViewById(R.id.divider_for_train_words);
            divider.setVisibility(View.VISIBLE);
            trainWordBtn.setVisibility(View.VISIBLE);
            trainWordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordReviewActivity.start(mContext, 1);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 fall back to the PagerAdapter default title.
        CharSequence title = "";
        switch (position) {
            case 0:
                title = "生词";
                break;
            case 1:
                title = "熟词";
                break;
            case 2:
                title = "太简单";
                break;
            default:
                title = super.getPageTitle(position);
                break;
        }
        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes notifyDataSetChanged destroy and re-create the live
        // pages through instantiateItem, which fetches the refreshed list again.
        return POSITION_NONE;
    }

    @Override
    public void onInstantiateItem(int position) {
        // This loads with getWordList rather than getRefreshedWordList. adapters and mFlipper are
        // read without null checks, so instantiateItem must have run for this position first.
        list[position] = DataManager.getInstance().getWordList(position + 1, mContext);
        notifyDataSetChanged();
        if (adapters[position].getCount() == 0) {
            mFlipper[position].setDisplayedChild(1);
        } else {
            mFlipper[position].setDisplayedChild(0);
        }
    }

    public void onAdapterReset(int position) {

    }

    public void onWordDegreeChange(int position, OneWord word) {    //更改单词等级
    }
}
