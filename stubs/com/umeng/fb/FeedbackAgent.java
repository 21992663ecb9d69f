// Stand-in for Umeng feedback (com.umeng.fb), which Maven Central does not serve (see Conversation).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation CONVERSATION = new Conversation();
    private static UserInfo userInfo = new UserInfo();

    public FeedbackAgent(Context context) {
    }

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo info) { userInfo = info; }

    public Conversation getDefaultConversation() { return CONVERSATION; }
}
