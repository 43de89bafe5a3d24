package app.database.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Returns column 0 of the first row as an Integer, or null when there is no row or the value is
 * NULL. Both kinds run the identical read.
 */
public final class FirstIntCallable implements Callable {
    public final int kind;
    public final DownloadDaoImpl dao;
    public final X1.u_2 query;

    public FirstIntCallable(DownloadDaoImpl downloadDaoImpl, X1.u_2 roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = downloadDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Integer num = null;
        switch (this.kind) {
            case 0:
                Cursor query = Z1.b_2.b(this.dao.database, this.query);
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
                Cursor query2 = Z1.b_2.b(this.dao.database, this.query);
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
     * e() on the query runs only at finalization, so call() may be repeated on the same instance.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.e();
                return;
            default:
                this.query.e();
                return;
        }
    }
}
