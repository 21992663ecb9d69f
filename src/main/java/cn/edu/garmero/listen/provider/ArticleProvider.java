/*
 * Content provider that records listening history and returns article cursors through the shared
 * AppHolder's study log repository. onCreate injects appHolder from the application's app
 * component and registers the paths "intensive" and "extensive" under the article authority, which
 * insert uses to choose what to record. query ignores the URI and reads the article id from the
 * selection string; update, delete and getType do nothing.
 */
package cn.edu.garmero.listen.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.di.provider.ArticleComponentImpl;

import javax.inject.Inject;

import timber.log.Timber;

public class ArticleProvider extends ContentProvider {
    private UriMatcher uriMatcher;
    private final int intensiveCode = 1;
    private final int extensiveCode = 2;
    private String authority;

    @Inject AppHolder appHolder;

    @Override
    public boolean onCreate() {
        ArticleComponentImpl.builder()
                .appComponent(((App) getContext().getApplicationContext()).getAppComponent())
                .build()
                .inject(this);

        // With NO_MATCH as the root code, any URI that is not one of the two registered paths
        // falls to the default branch of insert and throws.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        authority = getContext().getString(R.string.article_provider_authority);
        uriMatcher.addURI(authority, "intensive", intensiveCode);
        uriMatcher.addURI(authority, "extensive", extensiveCode);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        switch (code) {
            case extensiveCode:
                if (values != null) {
                    // Expects "articleID" and "albumID" in the values; they are wrapped in a
                    // LisArticleID and read back as the two ids for the history log.
                    LisArticleID lisID = new LisArticleID(values.getAsInteger("articleID"), values.getAsInteger("albumID"));
                    appHolder.studyLogRepository.insertHistoryLog(lisID.getArticleId(), lisID.getAlbumId());
                }
                break;
            case intensiveCode:
                Timber.e("精听");
                if (values != null) {
                    // Only the article id is stored here (a log already kept is left as it is).
                    // The preference flag is set after the write so listeners see the new row.
                    long id = values.getAsInteger("articleID");
                    // blockingLast makes insert wait on the calling thread until the repository
                    // stream ends, and an error from that stream is rethrown out of insert.
                    appHolder.studyLogRepository.ensureIntensiveLog(id, 0).blockingLast();
                    appHolder.appPreference.markIntensiveChanged();
                }
                break;
            default:
                throw new RuntimeException(">>> 错误的uri");
        }
        // Every handled URI returns null, so callers never get a row URI back.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long articleId = 0;
        try {
            // Same selection-as-id rule as the album provider: "7" reads article 7, while null or
            // non-numeric text leaves 0 and returns null.
            articleId = Long.parseLong(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (0 != articleId) {
            return appHolder.studyLogRepository.queryArticleCursor(articleId);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
