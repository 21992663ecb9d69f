/*
 * Lets the user pick one of five listening difficulty levels, with a checkmark on the chosen row
 * and a confirm button in a list footer. The launch mode decides the title and what confirm does.
 * Confirm always saves the choice as both study stage and level index. In select mode it also
 * opens the current task, clears the first-launch flag and closes any open guide.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.app.AppPreferences;

import com.umeng.analytics.MobclickAgent;

public class SettingStudyDegreeActivity extends WordBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Plain public static ints, compared by value with the startMode extra.
     */
    public static int MODE_SELECT = 0;
    public static int MODE_MODIFY = 1;
    Context context;
    /**
     * A list position from 0 to 4, or -1 while nothing is chosen.
     */
    int selectedDegree;
    String[] degreeNames;
    /**
     * Created during field initialisation and reads degreeNames only when asked, so it works once
     * initData has filled the array.
     */
    BaseAdapter adapter = new StudyDegreeAdapter(this);
    private ListView degreeList;
    private Button confirmButton;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, SettingStudyDegreeActivity.class);
        intent.putExtra("startMode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_studydegree);
        // Must be set before bindViews, since initFooter inflates the footer with this context.
        context = this;
        // A missing extra defaults to modify mode, so only an explicit MODE_SELECT counts as the
        // first selection.
        if (MODE_SELECT == getIntent().getIntExtra("startMode", MODE_MODIFY)) {
            setTitleMode(2, "选择听力难度等级");
        } else {
            setTitleMode(1, "修改听力难度等级");
        }
        // bindViews must come first: initData enables or disables confirmButton, which initFooter
        // creates.
        bindViews();
        initData();
    }

    private void bindViews() {
        degreeList = (ListView) findViewById(R.id.degree_list);
        initFooter();
    }

    private void initData() {
        degreeNames = new String[]{getResources().getString(R.string.degree1)
                , getResources().getString(R.string.degree2)
                , getResources().getString(R.string.degree3)
                , getResources().getString(R.string.degree4)
                , getResources().getString(R.string.degree5)
        };
        degreeList.setOnItemClickListener(this);

        // A stored -1 means no degree has been chosen yet; confirm stays disabled until a row is
        // tapped.
        if (AppPreferences.getStudyDegree(this) == -1) {
            selectedDegree = -1;
            confirmButton.setEnabled(false);
        } else {
            selectedDegree = AppPreferences.getStudyDegree(this);
            confirmButton.setEnabled(true);
        }

        degreeList.setAdapter(adapter);
    }

    private void initFooter() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.listview_sttingstudydegree_footerview, null);
        confirmButton = (Button) footerView.findViewById(R.id.settingstudydegree_confirm_button);
        confirmButton.setOnClickListener(new StudyDegreeConfirmClickListener(this));
        degreeList.addFooterView(footerView);
    }

    final void notifyGuideFinished() {
        // Closes the guide only if one is still registered; GuideActivity.close() also clears the
        // reference.
        if (GuideActivity.instance != null) {
            GuideActivity.instance.close();
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position becomes the degree; redrawing moves the checkmark, and confirm is
        // enabled from then on.
        this.selectedDegree = position;
        adapter.notifyDataSetChanged();
        confirmButton.setEnabled(true);
    }

    @Override
    public void onNavigateBack() {
        finish();
    }

    /**
     * 五个难度等级，选中的一项打勾
     */
    static class StudyDegreeAdapter extends BaseAdapter {
        private final SettingStudyDegreeActivity activity;

        StudyDegreeAdapter(SettingStudyDegreeActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.degreeNames == null ? 0 : activity.degreeNames.length;
        }

        @Override
        public Object getItem(int position) {
            return activity.degreeNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_study_degree, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.degree_name)).setText(activity.degreeNames[position]);
            // INVISIBLE rather than GONE keeps every row's layout the same whether it is checked
            // or not.
            convertView.findViewById(R.id.degree_check).setVisibility(
                    position == activity.selectedDegree ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * 保存选中的难度（同时作为文章的等级）；首次选择时进入今日任务并关闭引导页
     */
    static class StudyDegreeConfirmClickListener implements View.OnClickListener {
        private final SettingStudyDegreeActivity activity;

        StudyDegreeConfirmClickListener(SettingStudyDegreeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while nothing is selected, although the button is disabled in that
            // state.
            if (activity.selectedDegree < 0) {
                return;
            }
            // setStudyStage(int) 保存学习难度
            new AppPreferences(activity).setStudyStage(activity.selectedDegree);
            // The same value is saved as the level index, so both settings move together.
            AppPreferences.setLevelIndex(activity, activity.selectedDegree);
            // Reads the mode from the launch intent again; modify mode just saves and finishes.
            if (MODE_SELECT == activity.getIntent().getIntExtra("startMode", MODE_MODIFY)) {
                CurrentTaskActivity.start(activity, 3);
                AppPreferences.setFirstLaunch(activity, false);
                activity.notifyGuideFinished();
            }
            activity.finish();
        }
    }
}
