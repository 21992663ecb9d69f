/*
 * Help centre: six title and content pairs from string resources go into a list that ends with a
 * footer view. The adapter is built when the activity object is constructed but reads the arrays
 * only when asked. onCreate loads the arrays before attaching the adapter, and getCount reports 0
 * while the titles are still null.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SettingHelpCenterActivity extends WordBaseActivity {

    /**
     * Set to this in onCreate and used as the inflater context.
     */
    SettingHelpCenterActivity activity;
    private ListView helpList;
    private View footerView;
    /**
     * Created during field initialisation, before onCreate; this works only because the adapter
     * reads the arrays later.
     */
    BaseAdapter adapter = new HelpCenterAdapter(this);

    String[] helpTitles;
    String[] helpContents;

    public static void start(Context context){
        Intent intent = new Intent(context, SettingHelpCenterActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_setting_helpcenter);
        setTitleMode(1, "帮助中心");

        helpList = (ListView) findViewById(R.id.help_list);
        helpList.setClickable(false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.listview_normal_footerview, null);
        // The footer goes in before setAdapter, the order that older ListView versions require.
        helpList.addFooterView(footerView);

        // Must run before setAdapter so that the first getCount already sees all six entries.
        loadStrings();
        helpList.setAdapter(adapter);
    }

    private void loadStrings() {
        // Titles and contents are parallel arrays: index i of one goes with index i of the other
        // in getView.
        helpTitles = new String[]{
                getResources().getString(R.string.help_title_0)
                , getResources().getString(R.string.help_title_1)
                , getResources().getString(R.string.help_title_2)
                , getResources().getString(R.string.help_title_3)
                , getResources().getString(R.string.help_title_4)
                , getResources().getString(R.string.help_title_5)
        };
        helpContents = new String[]{
                getResources().getString(R.string.help_content_0)
                , getResources().getString(R.string.help_content_1)
                , getResources().getString(R.string.help_content_2)
                , getResources().getString(R.string.help_content_3)
                , getResources().getString(R.string.help_content_4)
                , getResources().getString(R.string.help_content_5)
        };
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

    @Override
    public void onNavigateBack() {
        finish();
    }

    /**
     * 帮助条目：标题和内容
     */
    static class HelpCenterAdapter extends BaseAdapter {
        private final SettingHelpCenterActivity activity;

        HelpCenterAdapter(SettingHelpCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.helpTitles == null ? 0 : activity.helpTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return activity.helpTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and both texts are overwritten every time, so no old
            // content remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_help_center, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.help_title)).setText(activity.helpTitles[position]);
            ((TextView) convertView.findViewById(R.id.help_content)).setText(activity.helpContents[position]);
            return convertView;
        }
    }
}
