/*
 * A share card that lays out an avatar, a nickname, two punch counts and a calendar image. The
 * caller builds it, then passes a CalendarShareBean to setShareData to fill the child views.
 */
package cn.edu.garmero.listen.mvp.ui.view.calendar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.CalendarShareBean;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class CalendarShareView extends LinearLayout {

    ImageView avatarImg;
    LisTV nicknameTv;
    LisTV allPunchCountTv;
    LisTV continuousTv;
    ImageView container;

    public CalendarShareView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_calendar_share, this);
        // Binding must follow the inflate, because the view lookups only succeed once the layout's
        // children are attached to this view.
        ButterKnife.bind(this);
    }

    /**
     * Every field is read straight from the bean, and the two counts are joined to an empty string
     * to turn them into text.
     */
    public void setShareData(CalendarShareBean bean) {
        avatarImg.setImageBitmap(bean.avatarBitmap);
        nicknameTv.setText(bean.nickname);
        allPunchCountTv.setText("" + bean.allPunchCount);
        continuousTv.setText(bean.continuousPunchCount + "");
        container.setImageBitmap(bean.calendarBitmap);
    }

}
