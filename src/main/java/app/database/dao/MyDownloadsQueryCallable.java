/*
 * Maps the rows of a downloads query into a list of MyDownloadsEntity, each wrapping a
 * ParentEntity built from the same row. call() opens a cursor on the DAO's database, finds every
 * column by name, reads each row with per-column NULL rules, closes the cursor and returns the
 * list. The DAO's converter turns the genre and mood strings into lists. The query is kept across
 * calls and released only when this object is finalized.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.converters.Converters;

import com.network.eight.database.entity.MyDownloadsEntity;
import com.network.eight.database.entity.ParentEntity;
import com.network.eight.model.Banners;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MyDownloadsQueryCallable implements Callable<List<MyDownloadsEntity>> {
    /**
     * Supplies both the database to query and the converter used for the list columns.
     */
    public final DownloadDaoImpl dao;
    /**
     * The caller prepares this query with any bind arguments; this class only runs it and releases
     * it at finalization.
     */
    public final RoomSQLiteQuery query;

    public MyDownloadsQueryCallable(DownloadDaoImpl downloadDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = downloadDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<MyDownloadsEntity> call() throws Exception {
        DownloadDaoImpl downloadDaoImpl = this.dao;
        RoomDatabase roomDatabase = downloadDaoImpl.database;
        Converters converters = downloadDaoImpl.converter;
        // The cursor is not copied (false) and has no cancellation signal (null). It is closed in
        // the finally on both the normal and the throwing path.
        Cursor query = DBUtil.query(roomDatabase, this.query, false, null);
        try {
            // Indexes are resolved once and by name, so the query may return its columns in any
            // order. A missing name throws before any row is mapped, and extra columns are
            // ignored.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "parentId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "about");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "contentType");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "accessType");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "intimatorName");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "subscribers");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "streams");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "episodeCount");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "secondaryGenre");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "primaryGenre");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "rating");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "isTrailerExist");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "displayTitle");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "trailerId");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "genre");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "mood");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shortLink");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "exclusiveColor");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "allowRating");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "review");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "reviewersCount");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "userRating");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "comments");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "sm");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "xlg");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "xsm");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "lg");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "md");
            // The list is presized to the row count, and zero rows give an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                // updatedAt is read as a long with no NULL check and passed as the last
                // MyDownloadsEntity argument.
                long j = query.getLong(columnIndexOrThrow2);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                Integer valueOf = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                // streams and displayTitle are the two ParentEntity fields read as primitives with
                // no NULL check. The other integer columns turn NULL into null.
                int num = query.getInt(columnIndexOrThrow11);
                Integer valueOf2 = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                String string9 = query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13);
                String string10 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                String string11 = query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15);
                // These flag columns are stored as integers. NULL maps to null, 0 to false and any
                // nonzero value to true, so a stored 2 reads as true.
                Integer valueOf3 = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                Boolean valueOf4 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                boolean z = query.getInt(columnIndexOrThrow17) != 0;
                String string12 = query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18);
                String string13 = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                // Throws NullPointerException if the converter is null; the conversion itself goes
                // through the static stringToList.
                converters.getClass();
                ArrayList stringToList = Converters.stringToList(string13);
                // mood is read and converted in a single expression, the same way genre is just
                // above.
                ArrayList stringToList2 = Converters.stringToList(query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20));
                String string14 = query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21);
                String string15 = query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22);
                Integer valueOf5 = query.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow23));
                Boolean valueOf6 = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                Integer valueOf7 = query.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow24));
                Integer valueOf8 = query.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow25));
                Integer valueOf9 = query.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow26));
                Integer valueOf10 = query.isNull(columnIndexOrThrow27) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow27));
                // banners is null only when all five columns sm, xlg, xsm, lg and md are NULL. A
                // row with only xlg set, for example, gets a Banners holding that value and four
                // nulls.
                Banners banners = (query.isNull(columnIndexOrThrow28) && query.isNull(columnIndexOrThrow29) && query.isNull(columnIndexOrThrow30) && query.isNull(columnIndexOrThrow31) && query.isNull(columnIndexOrThrow32)) ? null : new Banners(query.isNull(columnIndexOrThrow28) ? null : query.getString(columnIndexOrThrow28), query.isNull(columnIndexOrThrow29) ? null : query.getString(columnIndexOrThrow29), query.isNull(columnIndexOrThrow30) ? null : query.getString(columnIndexOrThrow30), query.isNull(columnIndexOrThrow31) ? null : query.getString(columnIndexOrThrow31), query.isNull(columnIndexOrThrow32) ? null : query.getString(columnIndexOrThrow32));
                // The arguments follow the ParentEntity constructor order rather than the column
                // order, so banners comes sixth, after contentType. parentId and updatedAt go to
                // the outer MyDownloadsEntity.
                arrayList.add(new MyDownloadsEntity(string, new ParentEntity(string2, string3, string4, string5, string6, banners, string7, string8, valueOf, num, valueOf2, string9, string10, string11, valueOf4, z, string12, stringToList, stringToList2, string14, string15, valueOf6, valueOf7, valueOf8, valueOf9, valueOf10), j));
            }
            // Rows keep the order in which the cursor returns them.
            return arrayList;
        } finally {
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // This is the only place the class hands the query back; call() never releases it, so each
        // call runs the same query object.
        this.query.release();
    }
}
