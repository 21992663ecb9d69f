/*
 * Process-wide singleton whose stop asks Android, through the application context, to stop the
 * article playback service and then the listen-word service.
 */
package cn.edu.garmero.listen.manager;

import android.content.Context;
import android.content.Intent;

import cn.edu.garmero.listen.service.ListenWordService;
import cn.edu.garmero.listen.service.MediaPlayService;

/**
 * 退出程序时停掉程序的后台服务（文章播放、听单词）
 */
public class ServiceController {
	private static ServiceController instance;
	private final Context context;

	private ServiceController(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ServiceController getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceController(context);
		}
		return instance;
	}

	public void stop() {
		// stopService on a service that is not running just returns false, so stop can be called
		// whether or not the services are up.
		context.stopService(new Intent(context, MediaPlayService.class));
		context.stopService(new Intent(context, ListenWordService.class));
	}
}
