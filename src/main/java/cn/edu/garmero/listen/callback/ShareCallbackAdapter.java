/*
 * Implements UMShareListener with an empty body for each of its four callbacks, so a subclass
 * overrides only the share events it cares about and ignores the rest.
 */
package cn.edu.garmero.listen.callback;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCallbackAdapter implements UMShareListener {



    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
