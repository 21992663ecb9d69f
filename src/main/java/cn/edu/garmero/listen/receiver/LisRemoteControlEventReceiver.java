/*
 * Turns hardware media-button broadcasts into service commands: only ACTION_MEDIA_BUTTON intents
 * carrying a key-down event are handled, and the play/pause, stop and next keys each start
 * MediaPlayService with a matching action string.
 */
package cn.edu.garmero.listen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.edu.garmero.listen.service.MediaPlayService;

/**
 * 接收系统媒体控制事件的广播接收器
 */

public class LisRemoteControlEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press delivers both a key-down and a key-up, so acting only on key-down keeps one
        // press from sending its command twice.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                Intent playAction = new Intent(context, MediaPlayService.class);
                playAction.setAction("PLAY_PAUSE_ACTION");
                context.startService(playAction);
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP: {
                Intent stopAction = new Intent(context, MediaPlayService.class);
                stopAction.setAction("STOP_ACTION");
                context.startService(stopAction);
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                Intent nextAction = new Intent(context, MediaPlayService.class);
                nextAction.setAction("NEXT_ACTION");
                context.startService(nextAction);
                break;
            }
            // Any other key, such as previous, is ignored.
            default: {
                break;
            }
        }
    }
}
