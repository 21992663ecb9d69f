/*
 * Checks that the study guide, opened for an article with no progress, inflates its four step
 * views with the right titles. Only the first two steps should be marked active, by a visible
 * selector and the highlight colour. The guide is started as ArticleDetailActivity does, through
 * launch with -1, and is built from the intent recorded on a plain caller activity, so its extras
 * are the ones launch sets. The bottom button is expected to be GONE.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

/** The study guide inflates its layout and colours through literal ids that public.xml pins. */
@RunWith(RobolectricTestRunner.class)
public class StudyProgressPinnedIdsTest {

    @Test
    public void theGuideOpensOnANewArticleWithItsFourStepsAndTheFirstTwoActive() {
        Application app = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.setId(7);
        article.setName("A New Article");
        // Stores the article so the guide can load id 7 from the word database.
        WordFactory.getInstance(app).insertToTableArticle(article);
        // ArticleDetailActivity starts the guide like this for an article not yet studied
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 is the progress passed for an article not yet studied.
        StudyProgressActivity.launch(caller, 7, -1);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        StudyProgressActivity activity = Robolectric.buildActivity(StudyProgressActivity.class, intent).setup().get();

        int[] steps = {R.id.step1, R.id.step2, R.id.step3, R.id.step4};
        String[] titles = {"听新单词", "泛听文章", "句子临摹", "全文回顾"};
        // Read from resources so the check compares against the same colour the layout applies.
        int highlight = activity.getResources().getColor(R.color.study_highlight);
        for (int i = 0; i < 4; i++) {
            View step = activity.findViewById(steps[i]);
            TextView title = (TextView) step.findViewById(R.id.step_title);
            assertEquals(titles[i], title.getText().toString());
            // Steps 1 and 2 are active; steps 3 and 4 keep an INVISIBLE selector and a title in a
            // colour other than the highlight.
            if (i < 2) {
                assertEquals(View.VISIBLE, step.findViewById(R.id.step_select).getVisibility());
                assertEquals(highlight, title.getCurrentTextColor());
            } else {
                assertEquals(View.INVISIBLE, step.findViewById(R.id.step_select).getVisibility());
                assertNotEquals(highlight, title.getCurrentTextColor());
            }
        }
        // The guide's bottom button is hidden for a new article.
        assertEquals(View.GONE, activity.findViewById(R.id.btn).getVisibility());
    }
}
