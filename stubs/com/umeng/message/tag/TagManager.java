// Stand-in for Umeng push's tags (see com.umeng.message.PushAgent): tags are kept in memory.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... values) {
        synchronized (tags) {
            Collections.addAll(tags, values);
        }
        callBack.onMessage(true, new ITagManager.Result());
    }
}
