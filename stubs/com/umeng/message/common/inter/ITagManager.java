// Stand-in for Umeng push's tag result (see com.umeng.message.PushAgent).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
