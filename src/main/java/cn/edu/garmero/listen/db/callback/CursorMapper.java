/*
 * Declares one callback that turns a database Cursor into an object.
 */
package cn.edu.garmero.listen.db.callback;

import android.database.Cursor;

/**
 * Cursor映射器, 将Cursor映射为对应的对象
 */
public interface CursorMapper {

    Object mapCursor(Cursor cursor);
}
