// Stand-in for Umeng push's tags (see com.umeng.message.PushAgent): no push service keeps them;
// adding reports success.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... values) {
        callBack.onMessage(true, new ITagManager.Result());
    }
}
