/*
 * Shows the launch screen while app data is prepared on a background task, then moves on after at
 * least two seconds. PrepareDataTask runs initAppData off the main thread, and its first step,
 * checkDailyReset, picks an ad image either from a file URI saved in preferences or by starting an
 * AdDownloader thread. Every ad source ends by posting MSG_AD_LOADED with a bitmap to the
 * main-looper WelcomeHandler, which hands it to showAd, where only the first image is displayed.
 * When preparation finishes, the task schedules openNext on the same handler, which opens the
 * guide on first launch and the current task otherwise, then finishes this screen.
 */
package cn.edu.garmero.listen.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.BroadcastReceiver.AlarmReceiver;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.user.ActivityStats;
import cn.edu.garmero.listen.util.AdType;
import cn.edu.garmero.listen.util.ChannelUtils;
import cn.edu.garmero.listen.util.DataVersionUtils;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class WelcomeActivity extends Activity {

	/**
	 * Base for every ad image URL; each ad kind appends its own file name.
	 */
	private final String adBaseUrl = "http://ads.example/app_ads/";

	/**
	 * What code for ad-image messages; WelcomeHandler acts only on this value and only when the
	 * message carries a non-null bitmap.
	 */
	private final int MSG_AD_LOADED = 100;
	private final int MSG_RETRY = 101;

	/**
	 * Set once the first ad image is on screen; later images arriving from a saved file or another
	 * download are then ignored by showAd.
	 */
	private boolean adShown = false;

	/**
	 * Bound to the main looper, so messages posted from the data task or download threads are
	 * handled on the UI thread; it also runs the delayed openNext.
	 */
	Handler handler = new WelcomeHandler(this);

	private PushAgent pushAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView or the window rejects it;
		// the fullscreen flag hides the status bar on the launch screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		AnalyticsConfig.setChannel(ChannelUtils.getChannel(this));
		initPush();
		// Starts data preparation and the ad choice in the background; navigation happens from the
		// task's onPostExecute, not from here.
		new PrepareDataTask(this).execute();
		NetworkStateChecker.getInstance(this).checkState();
		// Resets the first five entries of ActivityStats.counts, indices 0 through 4, on every
		// launch.
		for (int i = 0; i < 5; i++) {
			ActivityStats.counts[i] = 0;
		}
		DataVersionUtils.refresh();
	}

	private void initPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.setDebugMode(false);
		pushAgent.enable();
		// Logs the device token reported by the push registrar.
		Logger.info("友盟推送,device_token=" + UmengRegistrar.getRegistrationId(this));
	}

	/**
	 * 初始化应用程序数据
	 * 
	 * @return 耗时（毫秒）
	 */
	final long initAppData() {
		// Runs on the PrepareDataTask background thread; the returned elapsed milliseconds let the
		// task pad the launch screen to its two-second minimum.
		long start = System.currentTimeMillis();
		// Runs first so the ad image starts loading, by file decode or download thread, before the
		// database and account steps below.
		checkDailyReset();
		// The ready mark is written only after the files are prepared, so an interrupted
		// preparation is retried on the next launch.
		if (!ArticleFileUtil.isDataReady(1)) {
			ArticleFileUtil.prepareFiles();
			ArticleFileUtil.markReady(this, 1);
		}
		WordFactory.getInstance(this); // 初始化词汇数据库
		AlarmReceiver.scheduleNextAlarm(this); // 安排闹钟
		if (AppPreferences.getVersionCode(this) >= 0)
			DataManager.getInstance().init(this); // 初始化应用数据
		updateArticleLogFlag();
		// Fetches server user info when needed, then syncs the local account data.
		syncUserAccount();
		AccountManager.syncLocal(this);
		return System.currentTimeMillis() - start;
	}

	/**
	 * 数据版本升级时更新文章阅读记录标记
	 */
	private void updateArticleLogFlag() {
		// Runs once per data-version upgrade: stored 50 with current 60 sets the article-log flag
		// (50 < 56) and stores 60, so the next launch skips the block; stored 58 only stores the
		// new version.
		if (AppPreferences.getDataVersion(this) < DataVersionUtils.getVersion()) {
			if (AppPreferences.getDataVersion(this) < 56) {
				AppPreferences.setArticleLogFlag(this,
						WordFactory.getInstance(this).getArticlesLog().size() > 0);
			}
			AppPreferences.setDataVersion(this, DataVersionUtils.getVersion());
		}
	}

	/**
	 * 同步用户帐户数据
	 */
	private void syncUserAccount() {
		// Fetches user info only for a logged-in account whose stored user id is still -1 or whose
		// token is null or empty.
		if (cn.edu.garmero.listen.account.AccountManager.getInstance(this).isLoggedIn()
				&& (AppPreferences.getUserId(this) == -1 || StringUtils.isEmpty(AppPreferences.getToken(this)))) {
			cn.edu.garmero.listen.account.AccountManager.getInstance(this).fetchUserInfo();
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

	/**
	 * 检查是否跨天
	 * 如果跨天，则清空保存的广告并下载优先展示的广告
	 * 否则加载已保存的广告并展示出来
	 */
	private void checkDailyReset() {
		int today = DateUtil.getToday();
		// A new calendar day clears the priority URI and all three saved ad URIs and downloads a
		// fresh priority ad; today is saved last, so the reset happens once per day.
		if (today != AppPreferences.getLastDate(this)) {
			AppPreferences.setPendingUri(this, null);
			AppPreferences.setPendingAd1(this, null);
			AppPreferences.setPendingAd2(this, null);
			AppPreferences.setPendingAd3(this, null);
			showPriorityAd();
			AppPreferences.setLastDate(this, today);
		} else {
			// Same day: a saved priority ad file wins; without it one of the three regular ads is
			// picked at random.
			String pendingUri = AppPreferences.getPendingUri(this);
			if (pendingUri != null) {
				loadAdFromUri(Uri.parse(pendingUri));
			} else {
				showRandomAd();
			}
		}
	}

	/**
	 * 随机显示三张广告之一
	 */
	final void showRandomAd() {
		// Math.random() is in [0,1), so r is 0, 1 or 2; for example 0.7 gives 2.1, cast to 2, the
		// third ad.
		int r = (int) (Math.random() * 3d);
		switch (r) {
		case 0:
			String ad1 = AppPreferences.getPendingAd1(this);
			// Uses the saved file when its URI is stored; otherwise downloads it, and the
			// downloader stores the URI for later launches until the next daily reset.
			if (ad1 != null) {
				loadAdFromUri(Uri.parse(ad1));
				break;
			}
			downloadAd(adBaseUrl + "app_android_listen_ad1.jpg", AdType.ad1);
			break;
		case 1:
			String ad2 = AppPreferences.getPendingAd2(this);
			if (ad2 != null) {
				loadAdFromUri(Uri.parse(ad2));
				break;
			}
			downloadAd(adBaseUrl + "app_android_listen_ad2.jpg", AdType.ad2);
			break;
		case 2:
			String ad3 = AppPreferences.getPendingAd3(this);
			if (ad3 != null) {
				loadAdFromUri(Uri.parse(ad3));
				break;
			}
			downloadAd(adBaseUrl + "app_android_listen_ad3.jpg", AdType.ad3);
			break;
		}
	}

	/**
	 * 显示优先展示的广告
	 */
	private void showPriorityAd() {
		// The downloader stores this file's URI as the pending priority ad, which later launches
		// on the same day show first.
		downloadAd(adBaseUrl + "app_android_listen__priority.jpg", AdType.adPro);
	}

	/**
	 * 展示广告图
	 * @param adBitmap 广告图片
	 */
	private void showAd(Bitmap adBitmap) {
		// Double-checked: the outer test skips the lock once an ad is shown, and the inner one
		// makes sure only the first caller sets the image.
		if (!adShown) {
			synchronized (this) {
				// has anyone processed the message?
				if (!adShown) {
					adShown = true;
					((ImageView) findViewById(R.id.ad_view)).setImageBitmap(adBitmap); 
					Animation alpha = AnimationUtils.loadAnimation(this, R.anim.fade_out);
					findViewById(R.id.ad_view).startAnimation(alpha);
				}
			}
		}
	}

	/**
	 * 从URI解析广告图
	 * @param uri 图片地址
	 */
	private void loadAdFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Decodes synchronously on the calling thread, which here is the data task's
			// background thread.
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent even when decoding failed; WelcomeHandler drops a null bitmap, so nothing is shown
		// then.
		handler.obtainMessage(MSG_AD_LOADED, bitmap).sendToTarget();
	}

	/**
	 * 从指定的url下载广告展示图片
	 * @param url 图片地址
	 * @param type 广告类型
	 */
	private void downloadAd(String url, AdType type) {
		// Each download gets its own thread; the result reaches the screen only through the
		// handler.
		new Thread(new AdDownloader(this, url, type)).start();
	}

	/**
	 * 数据准备好、启动页至少停留两秒后进入下一页：首次启动进新手引导，否则进当前任务
	 */
	final void openNext() {
		// Stops a second call, or one arriving after the screen was closed, from starting another
		// screen.
		if (isFinishing()) {
			return;
		}
		if (AppPreferences.isFirstLaunch(this)) {
			GuideActivity.start(this, true, true);
		} else {
			CurrentTaskActivity.start(this, 1);
		}
		// Finishing removes the launch screen, so going back does not return to it.
		finish();
	}

	/**
	 * 启动页的消息：广告图加载完成（obj 为图片，读取失败时为 null）时展示
	 */
	static class WelcomeHandler extends Handler {
		/**
		 * Weak reference so queued messages do not keep a destroyed activity alive; a cleared
		 * reference drops the message.
		 */
		private final WeakReference<WelcomeActivity> activityRef;

		WelcomeHandler(WelcomeActivity activity) {
			super(Looper.getMainLooper());
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WelcomeActivity activity = activityRef.get();
			if (activity != null && msg.what == activity.MSG_AD_LOADED && msg.obj != null) {
				activity.showAd((Bitmap) msg.obj);
			}
		}
	}

	/**
	 * 后台初始化应用数据，完成后进入下一页
	 */
	static class PrepareDataTask extends AsyncTask<Void, Void, Long> {
		/**
		 * Minimum time in milliseconds the launch screen stays up.
		 */
		private static final long MIN_SHOW_TIME = 2000;
		private final WelcomeActivity activity;

		PrepareDataTask(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Long doInBackground(Void... params) {
			// Runs off the main thread and returns the elapsed milliseconds of preparation.
			return activity.initAppData();
		}

		@Override
		protected void onPostExecute(Long spent) {
			// Pads to the minimum: spent 1500 gives a 500 ms delay; spent 2500 gives max(0, -500)
			// = 0, so openNext is posted at once.
			activity.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.openNext();
				}
			}, Math.max(0, MIN_SHOW_TIME - spent));
		}
	}

	/**
	 * 下载一张广告图到缓存目录，记下它的地址（按广告种类），再交给启动页展示
	 */
	static class AdDownloader implements Runnable {
		private final WelcomeActivity activity;
		private final String url;
		private final AdType type;

		AdDownloader(WelcomeActivity activity, String url, AdType type) {
			this.activity = activity;
			this.url = url;
			this.type = type;
		}

		@Override
		public void run() {
			// One cache file per ad kind, so a new download of the same kind overwrites the
			// previous one.
			File file = new File(activity.getCacheDir(), "welcome_" + type.name() + ".jpg");
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Five-second connect and read timeouts bound how long this thread can wait.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				// A non-200 response stores nothing and posts nothing, so no ad is shown from this
				// download.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies the body in 8 KB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				Logger.info("广告下载失败: " + e.getMessage());
				return;
			}
			String uri = Uri.fromFile(file).toString();
			// Saves the file URI in the slot matching the ad kind; the priority kind uses the
			// pending URI that checkDailyReset checks first.
			switch (type) {
			case ad1:
				AppPreferences.setPendingAd1(activity, uri);
				break;
			case ad2:
				AppPreferences.setPendingAd2(activity, uri);
				break;
			case ad3:
				AppPreferences.setPendingAd3(activity, uri);
				break;
			case adPro:
				AppPreferences.setPendingUri(activity, uri);
				break;
			}
			// decodeFile returns null for an undecodable file, which the handler then ignores.
			activity.handler.obtainMessage(activity.MSG_AD_LOADED, BitmapFactory.decodeFile(file.getPath())).sendToTarget();
		}
	}
}
