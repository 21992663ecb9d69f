/*
 * Robolectric test of the review list screen playing two downloaded articles of album 101 one
 * after the other. Which article plays is read from the media session metadata that
 * StudyTestSupport records, and the countdown page is child 1 of the screen's view flipper. Time
 * moves on only through StudyTestSupport.advance.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;

/** The review list: two articles played in turn, with the countdown page between them. */
@RunWith(RobolectricTestRunner.class)
public class IntensiveListStudyActivityTest {
    private StudyTestSupport support;
    private ActivityController<IntensiveListStudyActivity> controller;
    private IntensiveListStudyActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new StudyTestSupport();
        support.downloaded(1001, 101);
        support.downloaded(1002, 101);
        // The list is JSON from the holder's gson in play order, 1001 then 1002; the interval
        // extra is 2 seconds, less than the 3 s advanced below.
        Intent intent = new Intent(support.app, IntensiveListStudyActivity.class)
                .putExtra("lisArticleList", support.holder.gson.toJson(
                        Arrays.asList(new LisArticle(1001, 101), new LisArticle(1002, 101))))
                .putExtra("articleListType", 2)
                .putExtra("KEY_INTERVAL_IN_SEC", 2);
        controller = Robolectric.buildActivity(IntensiveListStudyActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        support.stop();
    }

    /** The article the media session says it plays. */
    private long playingArticle() {
        // Returns -1 until the session has metadata with a media id; that id is itself JSON for a
        // LisArticleID, whose article id is returned.
        MediaMetadataCompat metadata = support.sessionMetadata;
        if (metadata == null || metadata.getDescription().getMediaId() == null) return -1;
        return support.holder.gson.fromJson(metadata.getDescription().getMediaId(), LisArticleID.class).getArticleId();
    }

    @Test
    public void playsTheFirstArticleThenCountsDownToTheSecond() throws Exception {
        StudyTestSupport.waitFor(() -> activity.getPresenter().isPlaying() && playingArticle() == 1001);
        StudyTestSupport.advance(10000);
        // the countdown page between the two articles
        StudyTestSupport.waitFor(() -> activity.viewFlipper.getDisplayedChild() == 1);
        // 3 s passes the 2 s interval, so the second article starts and the flipper is expected
        // back on child 0.
        StudyTestSupport.advance(3000);
        StudyTestSupport.waitFor(() -> activity.getPresenter().isPlaying() && playingArticle() == 1002);
        assertEquals(0, activity.viewFlipper.getDisplayedChild());
    }
}
