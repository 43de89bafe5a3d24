/*
 * Stores and reads cached hero banner rows in the hero_banner_cache table through Room. insert
 * binds each entity's nine string fields into an INSERT OR REPLACE statement, deleteAll empties
 * the table with one shared DELETE statement, and getAll maps every row back into a
 * HeroBannerCacheEntity. The two writes suspend and run through CoroutinesRoom.execute inside a
 * transaction, while getAll runs synchronously on the calling thread. The database and both
 * adapters are created once in the constructor and shared by every call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.network.eight.database.entity.HeroBannerCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HeroBannerCacheDaoImpl implements HeroBannerCacheDao {
    /**
     * Shared by both adapters and all three operations; the transactions in insert and deleteAll
     * begin and end on it.
     */
    public final RoomDatabase db;
    public final DeleteAdapter deleteAdapter;
    public final InsertAdapter insertAdapter;

    /**
     * Holds a DELETE with no WHERE clause, so executing it removes every row. The compiled
     * statement is lent out by acquire() and handed back by release().
     */
    public static final class DeleteAdapter extends SharedSQLiteStatement {
        @Override
        @NonNull
        public final String createQuery() {
            return "DELETE FROM hero_banner_cache";
        }

        public DeleteAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }
    }

    /**
     * Turns one HeroBannerCacheEntity into the placeholder values of the insert statement. The
     * bind indexes 1 to 9 follow the column list in createQuery, so reordering one without the
     * other would store fields in the wrong columns.
     */
    public static final class InsertAdapter extends EntityInsertionAdapter {
        @Override
        public final void bind(@NonNull SupportSQLiteStatement sqliteStatement, @NonNull Object item) {
            // The cast throws ClassCastException if an item handed to insert is not a
            // HeroBannerCacheEntity.
            HeroBannerCacheEntity heroBannerCacheEntity = (HeroBannerCacheEntity) item;
            // Each field maps a null getter to bindNull and any other value to bindString. For
            // example, an entity with id "a1" and a null mood binds "a1" at index 1 and NULL at
            // index 9.
            if (heroBannerCacheEntity.getId() == null) {
                sqliteStatement.bindNull(1);
            } else {
                sqliteStatement.bindString(1, heroBannerCacheEntity.getId());
            }
            if (heroBannerCacheEntity.getBannerSquare() == null) {
                sqliteStatement.bindNull(2);
            } else {
                sqliteStatement.bindString(2, heroBannerCacheEntity.getBannerSquare());
            }
            if (heroBannerCacheEntity.getType() == null) {
                sqliteStatement.bindNull(3);
            } else {
                sqliteStatement.bindString(3, heroBannerCacheEntity.getType());
            }
            if (heroBannerCacheEntity.getAccessType() == null) {
                sqliteStatement.bindNull(4);
            } else {
                sqliteStatement.bindString(4, heroBannerCacheEntity.getAccessType());
            }
            if (heroBannerCacheEntity.getContentType() == null) {
                sqliteStatement.bindNull(5);
            } else {
                sqliteStatement.bindString(5, heroBannerCacheEntity.getContentType());
            }
            if (heroBannerCacheEntity.getTitleImage() == null) {
                sqliteStatement.bindNull(6);
            } else {
                sqliteStatement.bindString(6, heroBannerCacheEntity.getTitleImage());
            }
            if (heroBannerCacheEntity.getHeroBanner() == null) {
                sqliteStatement.bindNull(7);
            } else {
                sqliteStatement.bindString(7, heroBannerCacheEntity.getHeroBanner());
            }
            if (heroBannerCacheEntity.getGenre() == null) {
                sqliteStatement.bindNull(8);
            } else {
                sqliteStatement.bindString(8, heroBannerCacheEntity.getGenre());
            }
            if (heroBannerCacheEntity.getMood() == null) {
                sqliteStatement.bindNull(9);
            } else {
                sqliteStatement.bindString(9, heroBannerCacheEntity.getMood());
            }
        }

        @Override
        @NonNull
        public final String createQuery() {
            // OR REPLACE means that a row clashing with a stored row on a unique or primary-key
            // column replaces that row instead of failing the insert. Two entities that clash this
            // way leave only the later one.
            return "INSERT OR REPLACE INTO `hero_banner_cache` (`id`,`bannerSquare`,`type`,`accessType`,`contentType`,`titleImage`,`heroBanner`,`genre`,`mood`) VALUES (?,?,?,?,?,?,?,?,?)";
        }

        public InsertAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }
    }

    /**
     * Both adapters are bound to the database passed in here, so the statements they compile run
     * on that database.
     */
    public HeroBannerCacheDaoImpl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new InsertAdapter(roomDatabase);
        this.deleteAdapter = new DeleteAdapter(roomDatabase);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final Object insert(final List<HeroBannerCacheEntity> list, Continuation<? super Unit> continuation) {
        // The whole list is inserted in one transaction, marked successful only if the insert
        // returns without throwing; endTransaction() always runs.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                HeroBannerCacheDaoImpl.this.db.beginTransaction();
                try {
                    HeroBannerCacheDaoImpl.this.insertAdapter.insert(list);
                    HeroBannerCacheDaoImpl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HeroBannerCacheDaoImpl.this.db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                // The statement is acquired before the transaction. The outer finally hands it
                // back through release(), even when the delete or the transaction steps throw.
                SupportSQLiteStatement sqliteStatementAdapterAcquire = HeroBannerCacheDaoImpl.this.deleteAdapter.acquire();
                try {
                    HeroBannerCacheDaoImpl.this.db.beginTransaction();
                    try {
                        sqliteStatementAdapterAcquire.executeUpdateDelete();
                        HeroBannerCacheDaoImpl.this.db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HeroBannerCacheDaoImpl.this.db.endTransaction();
                    }
                } finally {
                    HeroBannerCacheDaoImpl.this.deleteAdapter.release(sqliteStatementAdapterAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final ArrayList getAll() {
        // The 0 is the number of bind arguments, because this SELECT has none.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM hero_banner_cache", 0);
        // The suspending-transaction check runs before the cursor is opened.
        this.db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null passes no cancellation
        // signal.
        Cursor cursorQuery = DBUtil.query(this.db, roomSQLiteQueryAcquire, false, null);
        try {
            // Columns are found by name, so the order in which SELECT * returns them does not
            // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bannerSquare");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "accessType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "contentType");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "titleImage");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "heroBanner");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "genre");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mood");
            // The list is presized to the cursor's row count. An empty table yields an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Each of the nine columns becomes null when the stored value is NULL and its
                // string otherwise. The values go to the constructor in the same order as the
                // insert's columns.
                arrayList.add(new HeroBannerCacheEntity(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4), cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5), cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // release() on the query runs after the cursor closes, on both the normal and the throwing
            // path.
            roomSQLiteQueryAcquire.release();
        }
    }
}
