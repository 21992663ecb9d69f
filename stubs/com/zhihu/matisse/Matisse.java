// Stand-in for Matisse (com.zhihu.matisse), which Maven Central does not serve. No picker screen:
// forResult(...) picks nothing; obtainPathResult gives what a test set with setResultForTest.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private static List<String> testResult = new ArrayList<>();
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity);
    }

    public static List<String> obtainPathResult(Intent data) {
        // The intent is ignored here, unlike Matisse, which reads the picked paths from it.
        return new ArrayList<>(testResult);
    }

    /** Paths the next obtainPathResult returns (tests only). */
    public static void setResultForTest(List<String> paths) {
        testResult = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
    }
}
