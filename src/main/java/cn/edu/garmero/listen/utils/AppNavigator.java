/*
 * Starts screens and outside apps through Intents. The plain start helpers build an explicit
 * Intent from the application context, copy only the first Bundle given and differ only in their
 * task flags; the higher-level handlers build on them. Recommendation items and push messages are
 * dispatched by an integer type to a web page, an album detail, an article study screen, an album
 * list or another app. Several helpers add FLAG_ACTIVITY_NEW_TASK so they can start from a
 * non-Activity context such as the application context. The launch and market helpers fall back
 * from one target to the next when the first is missing.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.UmengPushBean;
import cn.edu.garmero.listen.bean.WebBean;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppNavigator {

    /**
     * The application context only supplies the package for the component; the launch itself goes
     * through the caller's context. Only bundles[0] is copied, so later bundles are ignored, and a
     * call with no bundle adds no extras.
     */
    public static void startActivity(Context context, Class cls, Bundle... bundles) {
        Intent intent = new Intent(context.getApplicationContext(), cls);
        if (bundles != null && bundles.length > 0) {
            intent.putExtras(bundles[0]);
        }
        context.startActivity(intent);
    }

    /**
     * Works like startActivity, but the given Activity receives the result in onActivityResult
     * under the request code.
     */
    public static void startActivityForResult(Activity context, Class cls, int request, Bundle... bundles) {
        Intent intent = new Intent(context.getApplicationContext(), cls);
        if (bundles != null && bundles.length > 0) {
            intent.putExtras(bundles[0]);
        }
        context.startActivityForResult(intent, request);
    }

    public static void startActivityNewTask(Context context, Class activity, Bundle... bundles) {
        Intent intent = new Intent(context.getApplicationContext(), activity);
        // setFlags replaces any earlier flags, so the Intent carries FLAG_ACTIVITY_NEW_TASK alone;
        // openMainWithPush uses this from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundles != null && bundles.length > 0) {
            intent.putExtras(bundles[0]);
        }
        context.startActivity(intent);
    }

    public static void startActivityClearTop(Context context, Class activity, Bundle... bundles) {
        Intent intent = new Intent(context.getApplicationContext(), activity);
        if (bundles != null && bundles.length > 0) {
            intent.putExtras(bundles[0]);
        }
        // CLEAR_TASK together with NEW_TASK removes every activity in the target task and starts
        // this one as its only root, which is not what FLAG_ACTIVITY_CLEAR_TOP does.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityFromHost(LyricViewMarker host,
                                             Class activity, Bundle bundle) {
        // The Context comes from ContextResolver for the host, and the single bundle arrives in
        // startActivity as bundles[0].
        Context context = ContextResolver.resolveContext(host);
        startActivity(context, activity, bundle);
    }

    public static void openWebPage(Context context, WebBean bean) {
        Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
        // The bean travels as a Gson JSON string under the key "web_bean", so the receiving screen
        // must read that key and parse it back.
        intent.putExtra("web_bean", new Gson().toJson(bean));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleRecommendItem(final AppHolder holder, final LyricViewMarker host,
                                           RecommendListItem listItem, final int articleIndex, RecommendItem item) {
        // Dispatches on the item type; a type outside 1 to 5 matches no case and does nothing.
        switch (item.getType()) {
            case 1://h5页
                openUrlIfHttp(
                        ContextResolver.resolveContext(host),
                        item.getContent());
                break;
            case 2://专辑
                LisAlbum album = new LisAlbum(item.getRelativeAlbum(), false);
                AlbumHelper.openAlbumDetail(album, host, holder);
                break;
            case 3://文章
                // With the surrounding list and a non-negative index, every item of the list
                // becomes an article, so the study screen can page through all of them starting at
                // articleIndex. The conversion keeps list order, so articleIndex must be the
                // tapped item's position in listItem.getList(); for example, tapping the third of
                // five items passes index 2 with a five-article list.
                if (listItem != null && articleIndex >= 0) {
                    Observable.fromIterable(listItem.getList())
                            .compose(RxTransformers.bindLifecycle(host))
                            .map(new Function<RecommendItem, LisArticle>() {
                                @Override
                                public LisArticle apply(RecommendItem recommendItem) throws Exception {
                                    LisArticle article = new LisArticle(
                                            recommendItem.getRelativeArticle().getId(),
                                            recommendItem.getParent());
                                    article.setArticle(recommendItem.getRelativeArticle());
                                    return article;
                                }
                            }).toList().toObservable().subscribe(new ErrorToastObserver<List<LisArticle>>() {
                        @Override
                        public void onData(List<LisArticle> list) {
                            ArticleStudyUtils.startExtensiveStudy(holder,
                                    list,
                                    articleIndex,
                                    ContextResolver.resolveContext(host));
                        }
                    });
                } else {
                    // Without list context, the article opens alone as a mutable one-element list
                    // at index 0.
                    LisArticle article = new LisArticle(item.getRelativeArticle().getId(), item.getParent());
                    article.setArticle(item.getRelativeArticle());
                    ArticleStudyUtils.startExtensiveStudy(holder,
                            new ArrayList<>(Arrays.asList(article)),
                            0,
                            ContextResolver.resolveContext(host));
                }
                break;
            case 4://专辑列表
                // Content should be a numeric tag id; if parsing fails, the error is printed and
                // the id stays 0, so content "abc" opens the list with tagId 0.
                int typeId = 0;
                try {
                    typeId = Integer.parseInt(item.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getName());
                // Uses list type 10 when the item arrived without its list.
                bundle.putInt("type", listItem != null ?
                        listItem.getType() : 10);
                bundle.putLong("tagId", typeId);
                bundle.putInt("albumListType", 0);
                startActivityFromHost(host, AlbumListActivity.class, bundle);
                break;
            case 5://跳转
                // Content is treated as a package name: the app launches if it is installed,
                // otherwise its market page opens. This uses the holder's application context, not
                // the host.
                launchAppOrMarket(holder.appContext, item.getContent());
                break;
        }
    }

    public static void openUrlIfHttp(Context context, String url) {
        // The prefix check is case-sensitive, and a null or empty url returns without doing
        // anything.
        if (!StringHelper.isHttpUrl(url)) {
            return;
        }
        WebBean bean = new WebBean(url, null, true);
        openWebPage(context, bean);
    }

    public static void handlePushMessage(Context context,
                                         UmengPushBean pushBean,
                                         AppHolder holder) {
        int type = pushBean.getType();
        // Push type 1 opens a URL, type 2 an album and type 3 an article; any other type is
        // ignored.
        switch (type) {
            case 1:
                if (!StringHelper.isHttpUrl(pushBean.getUrl())) {
                    return;
                }
                // Unlike recommendation links, push URLs open in whatever outside app handles
                // ACTION_VIEW, not in WebActivity; non-http URLs are dropped.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.getUrl())));
                break;
            case 2:
                AlbumHelper.launchAlbumDetail(context, pushBean.getAlbumId(), false);
                break;
            case 3://文章
                // Only the ids are known here, so the article is built without its content, unlike
                // the recommendation path, which attaches the article object.
                LisArticle article = new LisArticle(pushBean.getArticleId(), pushBean.getAlbumId());
                ArticleStudyUtils.startExtensiveStudy(holder,
                        new ArrayList<>(Arrays.asList(article)),
                        0,
                        context);
                break;
        }
    }

    public static void openMainWithPush(Context context, AppHolder holder, UmengPushBean pushBean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("openUmengPush", true);
        // The push payload is serialized for MainActivity, but it is attached only on the last
        // branch; the login and welcome screens start without it.
        bundle.putString("umengPushBean", holder.gson.toJson(pushBean));

        // Login is checked before setup state, so a user who must log in never reaches the welcome
        // screen from here.
        if (holder.appPreference.isLoginRequired()) {
            startActivityNewTask(context, LoginActivity.class);
        } else if (holder.appPreference.getSetupState() == -1) {
            startActivityNewTask(context, WelcomeActivity.class);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with NEW_TASK removes the activities above an existing MainActivity in its
            // task, so the push extras arrive on the main screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void rateApp(AppHolder holder) {
        List<Intent> targetShareIntents = new ArrayList<>();
        Uri uri = Uri.parse("market://details?id=cn.edu.garmero.listen");
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Lists every installed app that can open this app's own market page, so each can be
        // offered as an explicit choice.
        List<ResolveInfo> resInfos = holder.appContext.getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        // An empty result means no market app can open the link, so only a toast is shown.
        if(resInfos.isEmpty()){
            holder.toaster.show("您未安装合适的应用市场软件");
        }else {
            for (ResolveInfo resInfo : resInfos) {
                Intent targeted = new Intent(Intent.ACTION_VIEW, uri);
                targeted.setPackage(resInfo.activityInfo.packageName);
                targetShareIntents.add(targeted);
            }
            if(targetShareIntents.size() == 0){
                holder.toaster.show("您未安装合适的应用市场软件");
                return;
            }
            // The first targeted intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS; for example, three markets give one base plus two initial
            // intents, so all three are listed.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                    "选择要使用的应用");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[]{}));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.appContext.startActivity(chooserIntent);
        }
    }

    public static void openAppSettings(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // out of the recents list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public static void shareText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // The chooser wrapper shows the app picker every time, even when the user has set a
        // default app for plain text.
        context.startActivity(Intent.createChooser(sendIntent, "分享到"));
    }

    public static void launchAppOrMarket(Context context, String appName) {
        // The market page opens only when launchApp reports false.
        if (!launchApp(context, appName)) {
            openMarketDetail(context, appName);
        }
    }

    public static boolean launchApp(Context context, String appPackageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity; that case gives false.
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // setFlags replaces the flags of the returned launch intent with NEW_TASK alone, which
            // starting from an application context requires.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when the intent does not resolve or any step throws; every failure turns into
        // false, so the caller falls back to the market.
        return false;
    }

    public static void openMarketDetail(Context context, String appPackageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //存在手机没有安装应用市场的情况 跳转会包异常 做一个接收判断
        } catch (Exception e) {
            // Reached when starting the market intent throws, for example when no app handles
            // market links; the fallback opens an http store page in a browser. This second start
            // is not wrapped, so its failure reaches the caller.
            Uri uri = Uri.parse("http://app.mi.com/details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
