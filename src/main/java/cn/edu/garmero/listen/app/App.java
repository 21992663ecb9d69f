/*
 * Application subclass that also serves legacy code, which reaches it as WordApp. It builds the
 * Dagger AppComponent lazily, because a ContentProvider may ask for it before onCreate. It then
 * sets up logging, icon fonts, notification channels and the downloader. Push and web setup run
 * only when the privacy policy was already agreed; otherwise initAfterAgreePrivacy is called
 * later.
 */
package cn.edu.garmero.listen.app;

import cn.edu.garmero.listen.config.fonts.LisIconFontDescriptor;
import cn.edu.garmero.listen.di.AppModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.app.DaggerAppComponent;
import cn.edu.garmero.listen.service.WebInitService;
import cn.edu.garmero.listen.utils.NotificationChannels;
import cn.edu.garmero.listen.utils.ProcessUtils;
import cn.edu.garmero.listen.utils.PushHelper;

import com.joanzapata.iconify.Iconify;
import com.liulishuo.filedownloader.FileDownloader;

import timber.log.Timber;

/**
 * 应用入口：继承旧版的 WordApp，旧代码的 WordApp.getInstance() 与新代码的 App 指向同一个对象。
 * AppComponent 按需创建：ContentProvider 在 Application.onCreate 之前就会取它。
 */
public class App extends WordApp {

	/**
	 * Volatile together with the double-checked lock below ensures the component is built only
	 * once, even if the first requests come from two threads.
	 */
	private volatile AppComponent appComponent;

	public AppComponent getAppComponent() {
		if (appComponent == null) {
			synchronized (this) {
				if (appComponent == null) {
					appComponent = DaggerAppComponent.builder()
							.setAppModule(new AppModule(this))
							.build();
				}
			}
		}
		return appComponent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Plants the debug tree only when no tree exists, so running onCreate again does not log
		// each line twice.
		if (Timber.treeCount() == 0) {
			Timber.plant(new Timber.DebugTree());
		}
		Iconify.with(new LisIconFontDescriptor());
		NotificationChannels.createChannels(this);
		FileDownloader.setup(this);
		// 用户此前已同意隐私政策时，直接初始化第三方服务；否则等启动页同意后再调
		if (getAppComponent().getAppManager().isPrivacyAgreed()) {
			initAfterAgreePrivacy();
		}
	}

	/**
	 * 同意隐私政策后才初始化的部分（推送、X5 内核），只在主进程做。
	 */
	public void initAfterAgreePrivacy() {
		// Every process of the app runs onCreate. Returning early here keeps push registration and
		// web setup to the main process only.
		if (!getPackageName().equals(ProcessUtils.currentProcessName(this))) {
			return;
		}
		PushHelper.registerPush(this);
		PushHelper.setupClickHandler(this, getAppComponent().getAppHolder());
		WebInitService.start(this);
	}
}
