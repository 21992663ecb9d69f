/*
 * Runs the About screen. When the activity is created it shows the version name and binds a
 * six-entry contact list, each entry built by the model and given its own click action. The
 * website entry opens an in-app web page. Each of the other five entries places the model's value
 * on the system clipboard, labelled with the model's title, then shows a toast naming the copied
 * text. A separate action opens the disclaimer screen.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.activity.SettingDisclaimerActivity;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.bean.WebBean;
import cn.edu.garmero.listen.mvp.presenter.ContactInfoModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;
import cn.edu.garmero.listen.utils.AppInfoUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ItemListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页面管理
 */

public class AboutPresenter extends BasePresenter<ContactInfoModel, AboutActivity> {

    /**
     * The clipboard is fetched in onCreate. The list listeners use it only on click, which comes
     * after onCreate has finished.
     */
    private ClipboardManager clipboardManager;
    private AppHolder appHolder;

    public AboutPresenter(ContactInfoModel model, AboutActivity activity, AppHolder appHolder) {
        super(model, activity);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clipboard must be set before setupListItems binds the click listeners that depend on
        // it.
        clipboardManager = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        showVersion();
        setupListItems();
    }

    /** 显示版本名称 */
    private void showVersion() {
        view.versionTv.setText("版本 v" + AppInfoUtils.getVersionName());
    }

    /** 设置联系方式列表 */
    private void setupListItems() {
        // The list is fully built, with all listeners attached, before it is bound to the view.
        ItemListUtils.bindListItems(view, view.listView, buildListItems());
    }

    /** 构造联系方式列表 */
    private List<ListItem> buildListItems() {
        List<ListItem> listItems = new ArrayList<>();
        // Each entry is given the current list size as its position, so entries are numbered 0 to
        // 5 in the order they are added here. Reordering these add calls renumbers them.
        listItems.add(model.websiteItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openWebPage(view,
                                new WebBean(model.websiteUrl(), "示例应用", true));
                    }
                })
        );
        listItems.add(model.weiboItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model's title becomes the clip label and its handle becomes the
                        // copied text. The same pair is used for the toast below.
                        ClipData clip = ClipData.newPlainText(model.weiboTitle(), model.weiboHandle());
                        clipboardManager.setPrimaryClip(clip);
                        // The copy has already happened on the line above. This call only tells
                        // the user which text was copied.
                        copyToClipboard(model.weiboHandle());
                    }
                })
        );
        listItems.add(model.wechatItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText(model.wechatTitle(), model.wechatAccount());
                        clipboardManager.setPrimaryClip(clip);
                        copyToClipboard(model.wechatAccount());
                    }
                })
        );
        listItems.add(model.serviceQqItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText(model.serviceQqTitle(), model.serviceQqNumber());
                        clipboardManager.setPrimaryClip(clip);
                        copyToClipboard(model.serviceQqNumber());
                    }
                })
        );
        listItems.add(model.qqGroupItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText(model.qqGroupTitle(), model.qqGroupNumber());
                        clipboardManager.setPrimaryClip(clip);
                        copyToClipboard(model.qqGroupNumber());
                    }
                })
        );
        listItems.add(model.emailItem(listItems.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipData clip = ClipData.newPlainText(model.emailTitle(), model.emailAddress());
                        clipboardManager.setPrimaryClip(clip);
                        copyToClipboard(model.emailAddress());
                    }
                })
        );
        return listItems;
    }

    /**
     * Only shows a toast with the content in quotes; the clipboard itself is written by the
     * caller.
     */
    private void copyToClipboard(String content) {
        appHolder.toaster.show("\"" + content + "\" 已复制到剪切板");
    }

    public void openDisclaimer() {
        AppNavigator.startActivity(view, SettingDisclaimerActivity.class);
    }
}
