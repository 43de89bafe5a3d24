/*
 * Buffers analytics events in eightOfflineAnalyticEvents. insert and deleteEvent each run one
 * adapter call in its own transaction. getAllEvents reads every row back with its stored localId,
 * and deleteEvent later matches rows on that localId. Nullable fields are written as NULL and read
 * back with the OrNull cursor getters, so the bind list and the read list have to agree field for
 * field.
 */
package app.database.dao

import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.database.entity.OfflineAnalyticsEventsEntity

/**
 * Room-style OfflineAnalyticsDao over eightOfflineAnalyticEvents. Every insert is a new row, so
 * identical events are all kept.
 */
class OfflineAnalyticsEventsDaoImpl(val database: RoomDatabase) : OfflineAnalyticsDao {

    /**
     * localId goes through nullif, so an event built with localId 0 binds NULL there, which the
     * class relies on to give every insert a new row. OR ABORT makes any other constraint clash
     * throw.
     */
    private val insertAdapter = object : EntityInsertionAdapter<OfflineAnalyticsEventsEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `eightOfflineAnalyticEvents` (`localId`,`eventName`,`contentId`," +
                    "`parentId`,`isGuest`,`contentName`,`contentType`,`parentName`,`source`," +
                    "`accessType`,`banner`,`deepLink`,`category`,`primaryGenre`,`totalDuration`," +
                    "`duration`,`lastPlayedDuration`,`carouselName`,`serialNumber`,`reason`," +
                    "`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Parameters are numbered from 1 in the column list's order, so adding or moving a column
        // means renumbering every later bind.
        override fun bind(statement: SupportSQLiteStatement, entity: OfflineAnalyticsEventsEntity) {
            statement.bindLong(1, entity.localId)
            statement.bindString(2, entity.eventName)
            statement.bindString(3, entity.contentId)
            statement.bindString(4, entity.parentId)
            // Each nullable field binds NULL when it is absent. Otherwise isGuest becomes 1 or 0.
            entity.isGuest?.let { statement.bindLong(5, if (it) 1L else 0L) } ?: statement.bindNull(5)
            statement.bindString(6, entity.contentName)
            statement.bindString(7, entity.contentType)
            statement.bindString(8, entity.parentName)
            entity.source?.let { statement.bindString(9, it) } ?: statement.bindNull(9)
            entity.accessType?.let { statement.bindString(10, it) } ?: statement.bindNull(10)
            entity.banner?.let { statement.bindString(11, it) } ?: statement.bindNull(11)
            entity.deepLink?.let { statement.bindString(12, it) } ?: statement.bindNull(12)
            entity.category?.let { statement.bindString(13, it) } ?: statement.bindNull(13)
            entity.primaryGenre?.let { statement.bindString(14, it) } ?: statement.bindNull(14)
            // totalDuration and createdAt are required and always bound as numbers, while
            // duration, lastPlayedDuration and serialNumber may be NULL.
            statement.bindLong(15, entity.totalDuration.toLong())
            entity.duration?.let { statement.bindLong(16, it.toLong()) } ?: statement.bindNull(16)
            entity.lastPlayedDuration?.let { statement.bindLong(17, it.toLong()) } ?: statement.bindNull(17)
            entity.carouselName?.let { statement.bindString(18, it) } ?: statement.bindNull(18)
            entity.serialNumber?.let { statement.bindLong(19, it.toLong()) } ?: statement.bindNull(19)
            entity.reason?.let { statement.bindString(20, it) } ?: statement.bindNull(20)
            statement.bindLong(21, entity.createdAt)
        }
    }

    /**
     * Matches on localId alone, so every other field of the event passed in is ignored.
     */
    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<OfflineAnalyticsEventsEntity>(database) {
        override fun createQuery(): String = "DELETE FROM `eightOfflineAnalyticEvents` WHERE `localId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: OfflineAnalyticsEventsEntity) {
            statement.bindLong(1, entity.localId)
        }
    }

    override fun insert(event: OfflineAnalyticsEventsEntity) {
        database.inTransaction { insertAdapter.insert(event) }
    }

    /**
     * Deletes the row with the event's localId, so the event must have been read back from here.
     */
    override fun deleteEvent(event: OfflineAnalyticsEventsEntity) {
        // handle returns the number of deleted rows, which is discarded here. An event whose
        // localId matches no row deletes nothing and raises no error.
        database.inTransaction { deleteAdapter.handle(event) }
    }

    /**
     * There is no ORDER BY, so SQLite promises no row order, not even insertion order.
     */
    override fun getAllEvents(): List<OfflineAnalyticsEventsEntity> =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM eightOfflineAnalyticEvents", 0)) { cursor ->
            fun column(name: String) = getColumnIndexOrThrow(cursor, name)
            val list = ArrayList<OfflineAnalyticsEventsEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // Required fields use the plain getters and nullable ones the OrNull getters,
                // mirroring the binds. isGuest reads any nonzero integer as true and NULL as null.
                list.add(
                    OfflineAnalyticsEventsEntity(
                        localId = cursor.getLong(column("localId")),
                        eventName = cursor.getString(column("eventName")),
                        contentId = cursor.getString(column("contentId")),
                        parentId = cursor.getString(column("parentId")),
                        isGuest = cursor.getIntOrNull(column("isGuest"))?.let { it != 0 },
                        contentName = cursor.getString(column("contentName")),
                        contentType = cursor.getString(column("contentType")),
                        parentName = cursor.getString(column("parentName")),
                        source = cursor.getStringOrNull(column("source")),
                        accessType = cursor.getStringOrNull(column("accessType")),
                        banner = cursor.getStringOrNull(column("banner")),
                        deepLink = cursor.getStringOrNull(column("deepLink")),
                        category = cursor.getStringOrNull(column("category")),
                        primaryGenre = cursor.getStringOrNull(column("primaryGenre")),
                        totalDuration = cursor.getInt(column("totalDuration")),
                        duration = cursor.getIntOrNull(column("duration")),
                        lastPlayedDuration = cursor.getIntOrNull(column("lastPlayedDuration")),
                        carouselName = cursor.getStringOrNull(column("carouselName")),
                        serialNumber = cursor.getIntOrNull(column("serialNumber")),
                        reason = cursor.getStringOrNull(column("reason")),
                        createdAt = cursor.getLong(column("createdAt"))
                    )
                )
            }
            list
        }
}
