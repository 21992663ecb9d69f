// Stand-in for Umeng analytics (com.umeng.analytics): the served SDK's classes fail bytecode
// verification on a plain JVM, so under Robolectric the events are only kept in memory here.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getName());
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + ":" + label);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + ":" + map);
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        EVENTS.add(eventId + ":" + map + ":" + value);
    }
}
