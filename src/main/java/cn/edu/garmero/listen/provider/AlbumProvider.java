/*
 * Read-only content provider that returns a cursor for one album, looked up through the shared
 * AppHolder's study log repository. onCreate builds the album component from the application's app
 * component and injects appHolder before anything else, so query can rely on it; insert, update,
 * delete and getType do nothing.
 */
package cn.edu.garmero.listen.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.provider.AlbumComponentImpl;

import javax.inject.Inject;

public class AlbumProvider extends ContentProvider {
    private String authority;
    @Inject AppHolder appHolder;

    @Override
    public boolean onCreate() {
        AlbumComponentImpl.builder()
                .appComponent(((App) getContext().getApplicationContext()).getAppComponent())
                .build()
                .inject(this);
        authority = getContext().getString(R.string.album_provider_authority);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long albumId = 0;
        try {
            // The album id comes from the selection string, not from the URI: selection "42"
            // queries album 42, while a null or non-numeric selection leaves the id at 0 and the
            // method returns null.
            albumId = Long.parseLong(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (0 != albumId) {
            return appHolder.studyLogRepository.queryAlbumCursor(albumId);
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
