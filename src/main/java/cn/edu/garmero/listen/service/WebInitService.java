/*
 * IntentService that starts the X5 web kernel setup through QbSdk and logs when either init
 * callback fires. The static start method launches it from any context.
 */
package cn.edu.garmero.listen.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 初始化TBS内核，完成后停止服务
 */
public class WebInitService extends IntentService {

  public static void start(Context context) {
    context.startService(new Intent(context, WebInitService.class));
  }

  public WebInitService() {
    super("WebInitService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    //x5内核初始化接口
    QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
      @Override
      public void onCoreInitFinished() {
        Log.e(">>>", ">>>腾讯TBS加载成功");
        // Either callback stops the service, whichever one arrives first.
        stopSelf();
      }

      @Override
      public void onViewInitFinished(boolean isSuccess) {
        Log.e(">>>", ">>>腾讯TBS onViewInitFinished " + isSuccess);
        stopSelf();
      }
    });
  }


}
