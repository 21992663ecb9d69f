/*
 * Tracks running download tasks by URL, so screens can ask whether a URL is still downloading and
 * rebind their listener to it. addTask and removeTask keep the map current, and removeTask also
 * tells every registered StringCallback which URL left it. queryDownloadState and detachListeners
 * run on the RxJava io scheduler and swap the inner listener of a WeakDownloadListener, so a task
 * can outlive the screen that started it. The map belongs to the single instance, while the
 * callback list is static.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.callback.DownloadTaskListener;
import cn.edu.garmero.listen.callback.StringCallback;
import cn.edu.garmero.listen.callback.WeakDownloadListener;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {

    private static DownloadTaskManager instance;

    /**
     * The key is the task's URL, so adding a second task with the same URL replaces the first.
     */
    private Map<String, BaseDownloadTask> taskMap = new HashMap<>();

    private static List<StringCallback> listeners = new ArrayList<>();

    private DownloadTaskManager() {};

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void addTask(BaseDownloadTask task) {
        taskMap.put(task.getUrl(), task);
    }

    public void removeTask(BaseDownloadTask task) {
        taskMap.remove(task.getUrl());
        // Iterates over a copy, so a callback may call removeListener during notification without
        // breaking the loop.
        for (StringCallback callback : new ArrayList<>(listeners)) {
            callback.onResult(task.getUrl());
        }
    }

    private BaseDownloadTask getTask(String path) {
        return taskMap.get(path);
    }

    /**
     * path must be the task URL, because addTask stores tasks by getUrl. Emits true only for the
     * statuses listed below, and false for any other status or an unknown key.
     */
    public Observable<Boolean> queryDownloadState(String path, final DownloadTaskListener listener) {
        return Observable.just(path).subscribeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String path) throws Exception {
                byte status = -1;
                BaseDownloadTask task = getTask(path);
                if (task != null) {
                    status = FileDownloader.getImpl()
                            .getStatus(task.getUrl(), task.getPath());
                    switch (status) {
                        // 以下状态视为任务仍在下载, 重新绑定监听
                        case -4:
                        case 1:
                        case 3:
                        case 6:

                            // The listener is swapped only when a new one is given and the task
                            // was built with a WeakDownloadListener; otherwise the state is still
                            // reported.
                            if (listener != null && task.getListener() instanceof WeakDownloadListener) {
                                ((WeakDownloadListener) task.getListener()).setListener(listener);
                            }

                            return Observable.just(true);

                        default:
                            return Observable.just(false);
                    }
                }
                return Observable.just(false);
            }
        });
    }

    public static void addListener(StringCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(StringCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Clears the inner listener of each task found by URL but leaves the task in the map, so
     * downloads keep running without calling back into the departing screen; unknown URLs are
     * skipped.
     */
    public void detachListeners(List<String> paths) {
        Observable.fromIterable(paths)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastObserver<String>() {
                    @Override
                    public void onData(String s) {
                        BaseDownloadTask task = taskMap.get(s);
                        if (task != null && task.getListener() instanceof WeakDownloadListener) {
                            ((WeakDownloadListener) task.getListener()).setListener(null);
                        }
                    }
                });
    }
}
