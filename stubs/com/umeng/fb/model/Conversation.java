// Stand-in for Umeng feedback (com.umeng.fb), which Maven Central does not serve. The conversation
// lives in memory; sync sends the user's new replies to no server and receives no developer reply.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();
    private final List<Reply> unsent = new ArrayList<>();

    public List<Reply> getReplyList() { return replies; }

    public void addUserReply(String content) {
        Reply r = new Reply(content, String.valueOf(System.nanoTime()), Reply.TYPE_USER_REPLY, System.currentTimeMillis());
        replies.add(r);
        unsent.add(r);
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>(unsent);
        unsent.clear();
        if (listener != null) {
            listener.onReceiveDevReply(new ArrayList<Reply>());
            listener.onSendUserReply(sent);
        }
    }
}
