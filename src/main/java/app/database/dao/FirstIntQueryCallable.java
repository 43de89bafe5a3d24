/*
 * Reads one Integer from a Room query: the first column of the first row, or null when there is no
 * row or that value is NULL. The query is released in finalize, so call() can run any number of
 * times before that.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class FirstIntQueryCallable implements Callable<Integer> {
    public final DownloadDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FirstIntQueryCallable(DownloadDaoImpl downloadDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = downloadDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Integer call() throws Exception {
        Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            Integer num = (query.moveToFirst() && !query.isNull(0)) ? Integer.valueOf(query.getInt(0)) : null;
            // The cursor is closed before returning. On failure the catch closes it and rethrows
            // the same Throwable.
            query.close();
            return num;
        } catch (Throwable th) {
            query.close();
            throw th;
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
