package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * Returns column 0 of the first row as an Integer.
 */
public final class FirstIntQueryCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final X1.u_2 query;

    public FirstIntQueryCallable(DownloadDaoImpl downloadDaoImpl, X1.u_2 roomSQLiteQuery) {
        this.dao = downloadDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        Cursor query = Z1.b_2.b(this.dao.database, this.query);
        try {
            // No row, or NULL in column 0, gives null.
            Integer num = (query.moveToFirst() && !query.isNull(0)) ? Integer.valueOf(query.getInt(0)) : null;
            // The cursor is closed here and in the catch, so it closes once whichever way call()
            // exits.
            query.close();
            return num;
        } catch (Throwable th) {
            query.close();
            throw th;
        }
    }

    @Override
    public final void finalize() {
        this.query.e();
    }
}
