package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.network.eight.database.entity.HeroBannerCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Room-style DAO over hero_banner_cache. It holds one insert adapter and one delete adapter, both
 * built on the same database.
 */
public final class HeroBannerCacheDaoImpl implements HeroBannerCacheDao {
    public final X1.q_2 db;
    public final DeleteAdapter deleteAdapter;
    public final InsertAdapter insertAdapter;

    /**
     * The statement has no WHERE clause, so every cached banner is removed.
     */
    public static final class DeleteAdapter extends X1.y_2 {
        @Override
        @NonNull
        public final String b() {
            return "DELETE FROM hero_banner_cache";
        }

        public DeleteAdapter(X1.q_2 roomDatabase) {
            super(roomDatabase);
        }
    }

    public static final class InsertAdapter extends X1.j_2 {
        @Override
        public final void d(@NonNull b2.f_2 sqliteStatement, @NonNull Object item) {
            HeroBannerCacheEntity heroBannerCacheEntity = (HeroBannerCacheEntity) item;
            if (heroBannerCacheEntity.getId() == null) {
                sqliteStatement.C0(1);
            } else {
                sqliteStatement.x(1, heroBannerCacheEntity.getId());
            }
            if (heroBannerCacheEntity.getBannerSquare() == null) {
                sqliteStatement.C0(2);
            } else {
                sqliteStatement.x(2, heroBannerCacheEntity.getBannerSquare());
            }
            if (heroBannerCacheEntity.getType() == null) {
                sqliteStatement.C0(3);
            } else {
                sqliteStatement.x(3, heroBannerCacheEntity.getType());
            }
            if (heroBannerCacheEntity.getAccessType() == null) {
                sqliteStatement.C0(4);
            } else {
                sqliteStatement.x(4, heroBannerCacheEntity.getAccessType());
            }
            if (heroBannerCacheEntity.getContentType() == null) {
                sqliteStatement.C0(5);
            } else {
                sqliteStatement.x(5, heroBannerCacheEntity.getContentType());
            }
            if (heroBannerCacheEntity.getTitleImage() == null) {
                sqliteStatement.C0(6);
            } else {
                sqliteStatement.x(6, heroBannerCacheEntity.getTitleImage());
            }
            if (heroBannerCacheEntity.getHeroBanner() == null) {
                sqliteStatement.C0(7);
            } else {
                sqliteStatement.x(7, heroBannerCacheEntity.getHeroBanner());
            }
            if (heroBannerCacheEntity.getGenre() == null) {
                sqliteStatement.C0(8);
            } else {
                sqliteStatement.x(8, heroBannerCacheEntity.getGenre());
            }
            if (heroBannerCacheEntity.getMood() == null) {
                sqliteStatement.C0(9);
            } else {
                sqliteStatement.x(9, heroBannerCacheEntity.getMood());
            }
        }

        @Override
        @NonNull
        public final String b() {
            // OR REPLACE makes a constraint conflict replace the existing row instead of failing
            // the insert.
            return "INSERT OR REPLACE INTO `hero_banner_cache` (`id`,`bannerSquare`,`type`,`accessType`,`contentType`,`titleImage`,`heroBanner`,`genre`,`mood`) VALUES (?,?,?,?,?,?,?,?,?)";
        }

        public InsertAdapter(X1.q_2 roomDatabase) {
            super(roomDatabase);
        }
    }

    public HeroBannerCacheDaoImpl(@NonNull X1.q_2 roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new InsertAdapter(roomDatabase);
        this.deleteAdapter = new DeleteAdapter(roomDatabase);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final Object insert(final List<HeroBannerCacheEntity> list, ed.c_2<? super Unit> continuation) {
        // The whole list is inserted in one callable. c() runs first, o() runs only if e() returns
        // without throwing, and k() always runs.
        return X1.f_2.a(this.db, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                HeroBannerCacheDaoImpl.this.db.c();
                try {
                    HeroBannerCacheDaoImpl.this.insertAdapter.e(list);
                    HeroBannerCacheDaoImpl.this.db.o();
                    return Unit.INSTANCE;
                } finally {
                    HeroBannerCacheDaoImpl.this.db.k();
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final Object deleteAll(ed.c_2<? super Unit> continuation) {
        return X1.f_2.a(this.db, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                // The statement is acquired before the transaction. The outer finally hands it
                // back through c(), even when A() or the transaction steps throw.
                b2.f_2 sqliteStatementAdapterAcquire = HeroBannerCacheDaoImpl.this.deleteAdapter.a();
                try {
                    HeroBannerCacheDaoImpl.this.db.c();
                    try {
                        sqliteStatementAdapterAcquire.A();
                        HeroBannerCacheDaoImpl.this.db.o();
                        return Unit.INSTANCE;
                    } finally {
                        HeroBannerCacheDaoImpl.this.db.k();
                    }
                } finally {
                    HeroBannerCacheDaoImpl.this.deleteAdapter.c(sqliteStatementAdapterAcquire);
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.HeroBannerCacheDao
    public final ArrayList getAll() {
        // The query takes no arguments.
        X1.u_2 roomSQLiteQueryAcquire = X1.u_2.c(0, "SELECT * FROM hero_banner_cache");
        // b() runs before the cursor is opened.
        this.db.b();
        Cursor cursorQuery = Z1.b_2.b(this.db, roomSQLiteQueryAcquire);
        try {
            int columnIndexOrThrow = Z1.a_2.a(cursorQuery, "id");
            int columnIndexOrThrow2 = Z1.a_2.a(cursorQuery, "bannerSquare");
            int columnIndexOrThrow3 = Z1.a_2.a(cursorQuery, "type");
            int columnIndexOrThrow4 = Z1.a_2.a(cursorQuery, "accessType");
            int columnIndexOrThrow5 = Z1.a_2.a(cursorQuery, "contentType");
            int columnIndexOrThrow6 = Z1.a_2.a(cursorQuery, "titleImage");
            int columnIndexOrThrow7 = Z1.a_2.a(cursorQuery, "heroBanner");
            int columnIndexOrThrow8 = Z1.a_2.a(cursorQuery, "genre");
            int columnIndexOrThrow9 = Z1.a_2.a(cursorQuery, "mood");
            // An empty table gives an empty list.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Every column is nullable, and the constructor arguments follow the order id,
                // bannerSquare, type, accessType, contentType, titleImage, heroBanner, genre,
                // mood.
                arrayList.add(new HeroBannerCacheEntity(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4), cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5), cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9)));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // e() on the query runs after the cursor closes, on both the normal and the throwing
            // path.
            roomSQLiteQueryAcquire.e();
        }
    }
}
