/*
 * Bundles three database jobs into one Callable and picks one by kind: mapping a downloads query
 * into MyDownloadsEntity rows, reading a single Integer, or inserting a list through a
 * MideNexListDaoImpl in a transaction. owner and arg are untyped and cast inside each branch. The
 * pair handed to the constructor must therefore match the kind, or call() throws
 * ClassCastException. The query-based kinds keep their query across calls and release it only in
 * finalize.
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

import kotlin.Unit;

public final class MyDownloadsCallable implements Callable {
    // 0: downloads list query, 1: single int query, otherwise: list insert into owner's table
    public final int kind;
    /**
     * Holds a RoomSQLiteQuery for kinds 0 and 1, and the List of items to insert for any other
     * kind.
     */
    public final Object arg;
    /**
     * Holds a DownloadDaoImpl for kinds 0 and 1, which supplies the database and the converter.
     * Any other kind needs a MideNexListDaoImpl.
     */
    public final Object owner;

    public MyDownloadsCallable(int i, Object owner, Object arg) {
        this.kind = i;
        this.owner = owner;
        this.arg = arg;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                DownloadDaoImpl downloadDaoImpl = (DownloadDaoImpl) this.owner;
                RoomDatabase roomDatabase = downloadDaoImpl.database;
                Converters converters = downloadDaoImpl.converter;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.arg;
                // false skips copying the cursor into memory, and null gives no cancellation
                // signal. The finally closes the cursor whether the mapping finishes or throws.
                Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // All 32 column indexes are looked up by name once, before the loop, so each
                    // row is read by index. A column missing from the result makes the lookup
                    // throw.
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
                    // The five columns sm through md are the values later grouped into one Banners
                    // object.
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "sm");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "xlg");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "xsm");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "lg");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "md");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        // Unlike most columns, updatedAt is read with getLong and no NULL check.
                        // It becomes the last MyDownloadsEntity argument.
                        long j = query.getLong(columnIndexOrThrow2);
                        String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                        String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                        // Nullable integer columns turn a stored NULL into a null Integer rather
                        // than 0.
                        Integer valueOf = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                        // streams is read as a primitive int with no NULL check and reaches
                        // ParentEntity as an int.
                        int num = query.getInt(columnIndexOrThrow11);
                        Integer valueOf2 = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                        String string9 = query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13);
                        String string10 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                        String string11 = query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15);
                        // isTrailerExist is stored as an integer. NULL gives a null Boolean, 0
                        // gives false, and any other value, such as 1 or 5, gives true.
                        Integer valueOf3 = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                        Boolean valueOf4 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                        // displayTitle instead becomes a primitive boolean with no NULL check,
                        // where any nonzero value means true.
                        boolean z = query.getInt(columnIndexOrThrow17) != 0;
                        String string12 = query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18);
                        String string13 = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                        // getClass() throws NullPointerException if the DAO's converter is null,
                        // even though stringToList is then called statically.
                        converters.getClass();
                        // genre and mood arrive as single strings and are turned into lists by
                        // Converters.stringToList before they reach ParentEntity.
                        ArrayList stringToList = Converters.stringToList(string13);
                        ArrayList stringToList2 = Converters.stringToList(query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20));
                        String string14 = query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21);
                        String string15 = query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22);
                        Integer valueOf5 = query.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow23));
                        // allowRating follows the same integer-to-Boolean rule as isTrailerExist.
                        Boolean valueOf6 = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                        Integer valueOf7 = query.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow24));
                        Integer valueOf8 = query.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow25));
                        Integer valueOf9 = query.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow26));
                        Integer valueOf10 = query.isNull(columnIndexOrThrow27) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow27));
                        // Banners is null only when all five banner columns are NULL. If any one
                        // is set, for example only md, the object is built with that value and
                        // null in the other four places.
                        Banners banners = (query.isNull(columnIndexOrThrow28) && query.isNull(columnIndexOrThrow29) && query.isNull(columnIndexOrThrow30) && query.isNull(columnIndexOrThrow31) && query.isNull(columnIndexOrThrow32)) ? null : new Banners(query.isNull(columnIndexOrThrow28) ? null : query.getString(columnIndexOrThrow28), query.isNull(columnIndexOrThrow29) ? null : query.getString(columnIndexOrThrow29), query.isNull(columnIndexOrThrow30) ? null : query.getString(columnIndexOrThrow30), query.isNull(columnIndexOrThrow31) ? null : query.getString(columnIndexOrThrow31), query.isNull(columnIndexOrThrow32) ? null : query.getString(columnIndexOrThrow32));
                        // parentId and updatedAt wrap the ParentEntity in a MyDownloadsEntity. The
                        // ParentEntity arguments follow the constructor's order, not the column
                        // order, so banners sits sixth and streams tenth.
                        arrayList.add(new MyDownloadsEntity(string, new ParentEntity(string2, string3, string4, string5, string6, banners, string7, string8, valueOf, num, valueOf2, string9, string10, string11, valueOf4, z, string12, stringToList, stringToList2, string14, string15, valueOf6, valueOf7, valueOf8, valueOf9, valueOf10), j));
                    }
                    // A query that returns no rows gives an empty list, not null.
                    return arrayList;
                } finally {
                    query.close();
                }
            case 1:
                // Only the first row's column 0 is read. No row or a NULL value yields null;
                // otherwise the int is returned, for example 3.
                Cursor query2 = DBUtil.query(((DownloadDaoImpl) this.owner).database, (RoomSQLiteQuery) this.arg, false, null);
                try {
                    Integer valueOf11 = (query2.moveToFirst() && !query2.isNull(0)) ? Integer.valueOf(query2.getInt(0)) : null;
                    // The cursor is closed here on success and in the catch on failure, which
                    // rethrows the original Throwable.
                    query2.close();
                    return valueOf11;
                } catch (Throwable th) {
                    query2.close();
                    throw th;
                }
            default:
                // owner must be a MideNexListDaoImpl and arg a List.
                MideNexListDaoImpl mideNexListDaoImpl = (MideNexListDaoImpl) this.owner;
                RoomDatabase roomDatabase2 = mideNexListDaoImpl.database;
                // beginTransaction() runs first and endTransaction() always runs in the finally. The
                // transaction is marked successful only if the insert returns without throwing.
                roomDatabase2.beginTransaction();
                try {
                    // All elements of arg go into one transaction, so a failure on any element
                    // rolls back the elements inserted before it, because the transaction is never
                    // marked successful.
                    mideNexListDaoImpl.insertionAdapter.insert((List) this.arg);
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }

    /**
     * For kinds 0 and 1, release() on the query runs only here, never in call(), so the same callable
     * can be called more than once. Other kinds defer to Object.finalize.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.arg).release();
                return;
            case 1:
                ((RoomSQLiteQuery) this.arg).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
