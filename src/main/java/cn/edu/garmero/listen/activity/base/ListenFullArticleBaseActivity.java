package cn.edu.garmero.listen.activity.base;

import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ListenFullArticleBaseActivity extends WordBaseActivity {
    public static int instanceCount = 0;
    public boolean isPaused = false;
    public boolean isListening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // 监听来电状态
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Every created instance registers its own CallStateListener and asks only for
            // call-state changes.
            tm.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * These call and playback hooks do nothing here; subclasses override them. getCurrentPosition
     * defaults to 0.
     */
    public void onCallStarted() {

    }

    public void onCallStateChange(int state) {

    }

    public void onCallEnded() {

    }

    public void setListeningState(boolean state) {

    }

    public void refreshPlayState() {
    }

    public int getCurrentPosition() {
        return 0;
    }

    /**
     * 来电监听：响铃或通话时通知页面暂停，挂断后通知恢复
     */
    static class CallStateListener extends PhoneStateListener {
        private final ListenFullArticleBaseActivity activity;

        CallStateListener(ListenFullArticleBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            activity.onCallStateChange(state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.onCallStarted();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    activity.onCallEnded();
                    break;
                default:
                    break;
            }
        }
    }
}
