package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.wordsnet_d.db.WordFactory;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CurrentTaskActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        OldScreensTestSupport.registerThroughLoginScreen("tasks@example.com", "secret12");
    }

    @After
    public void tearDown() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void todaysArticleIsListedAndOpensItsWordsStep() throws Exception {
        // the study degree picked on SettingStudyDegreeActivity, and an article begun on ArticleDetailActivity
        new AppPreferences(app).p(1);
        Article article = new Article();
        article.setId(7001);
        article.setName("春天的声音");
        article.setLevel(20);
        WordFactory words = WordFactory.getInstance(app);
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(7001);
        words.updateArticleStudyDegree(7001, 0);
        AppPreferences.setCurrentArticleId(app, 7001);
        DataManager.getInstance().init(app);

        // as WelcomeActivity opens it: CurrentTaskActivity.start(this, 1)
        Intent intent = new Intent(app, CurrentTaskActivity.class);
        intent.putExtra("fromWhich", 1);
        CurrentTaskActivity a = Robolectric.buildActivity(CurrentTaskActivity.class, intent).setup().get();

        assertFalse(a.isFinishing());
        assertEquals("春天的声音", ((TextView) a.findViewById(R.id.textview_article_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textview_level).getVisibility());
        assertEquals(Article.LEVEL_NAME[1], ((TextView) a.findViewById(R.id.textview_level)).getText().toString());

        a.findViewById(R.id.layout_study_task).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyWordsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7001, next.getIntExtra("articleId", -1));
    }
}
