/*
 * Runs a prepared Room query against the DAO's database and returns the first column of the first
 * row as an Integer, or null. The kind chosen at construction picks a switch branch, but both
 * branches run the same open, read and close steps. The query object outlives each call and is
 * released only when the instance is finalized.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class FirstIntCallable implements Callable<Integer> {
    /**
     * Selects the branch in call() and finalize(); any value other than 0 takes the default
     * branch.
     */
    public final int kind;
    public final DownloadDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FirstIntCallable(DownloadDaoImpl downloadDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = downloadDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Integer call() {
        Integer num = null;
        switch (this.kind) {
            case 0:
                // Example: a result whose first row holds 7 gives 7. No rows gives null, and so
                // does a first row whose column 0 is NULL. Rows after the first are never read.
                Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            num = Integer.valueOf(query.getInt(0));
                        }
                        return num;
                    }
                    return null;
                } finally {
                    query.close();
                }
            default:
                Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    if (query2.moveToFirst()) {
                        if (!query2.isNull(0)) {
                            num = Integer.valueOf(query2.getInt(0));
                        }
                        return num;
                    }
                    return null;
                } finally {
                    query2.close();
                }
        }
    }

    /**
     * release() on the query runs only at finalization, so call() may be repeated on one instance.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
