/*
 * Persists notifications in eightNotificationTable and reads them back. insert adds one row in its
 * own transaction and returns its row id. exists checks for a row that matches both a timestamp
 * and an id, and getNotificationById rebuilds one entity from its row. deleteBefore prunes old
 * rows through a shared DELETE statement that is reused across calls.
 */
package app.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.database.entity.EightNotificationEntity

/**
 * Room-style NotificationDao over eightNotificationTable. The entity's id is stored in the
 * stationId column.
 */
class NotificationDaoImpl(val database: RoomDatabase) : NotificationDao {

    /**
     * A localId of 0 binds NULL through nullif, so SQLite assigns the next id.
     */
    private val insertAdapter = object : EntityInsertionAdapter<EightNotificationEntity>(database) {
        // OR ABORT: an insert that breaks a constraint fails with an exception instead of
        // replacing the stored row.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `eightNotificationTable` (`localId`,`title`,`message`,`type`," +
                    "`timeStamp`,`firstName`,`banner`,`name`,`stationId`,`isPrivate`) " +
                    "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: EightNotificationEntity) {
            statement.bindLong(1, entity.localId)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.message)
            statement.bindLong(4, entity.type.toLong())
            statement.bindLong(5, entity.timeStamp)
            statement.bindString(6, entity.firstName)
            statement.bindString(7, entity.banner)
            statement.bindString(8, entity.name)
            // The entity's id goes into the stationId column, which is the column exists matches
            // against.
            statement.bindString(9, entity.id)
            // isPrivate is stored as 1 or 0 and read back as true for any nonzero value.
            statement.bindLong(10, if (entity.isPrivate) 1L else 0L)
        }
    }

    private val deleteBeforeStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM eightNotificationTable WHERE timeStamp < ?"
    }

    /**
     * Returns the row id of the inserted row.
     */
    override fun insert(eightNotificationEntity: EightNotificationEntity): Long =
        database.inTransaction { insertAdapter.insertAndReturnId(eightNotificationEntity) }

    /**
     * True when a row has both this timeStamp and this id, so a redelivered message is found.
     */
    override fun exists(timeStamp: Long, stationId: String): Boolean {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT * FROM eightNotificationTable WHERE timeStamp = ? AND stationId = ?)", 2
        )
        statement.bindLong(1, timeStamp)
        statement.bindString(2, stationId)
        // EXISTS yields a single row holding 1 or 0, so the first column of the first row is the
        // answer.
        return database.readQuery(statement) { it.moveToFirst() && it.getInt(0) != 0 }
    }

    /**
     * The row with this localId, or null when there is none.
     */
    override fun getNotificationById(localId: Long): EightNotificationEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM eightNotificationTable WHERE localId = ?", 1)
        statement.bindLong(1, localId)
        // Only the first matching row is read. When there is none, the lambda returns null before
        // touching any column.
        return database.readQuery(statement) { cursor ->
            if (!cursor.moveToFirst()) return@readQuery null
            fun column(name: String) = getColumnIndexOrThrow(cursor, name)
            EightNotificationEntity(
                cursor.getLong(column("localId")),
                cursor.getString(column("title")),
                cursor.getString(column("message")),
                cursor.getInt(column("type")),
                cursor.getLong(column("timeStamp")),
                cursor.getString(column("firstName")),
                cursor.getString(column("banner")),
                cursor.getString(column("name")),
                cursor.getString(column("stationId")),
                cursor.getInt(column("isPrivate")) != 0
            )
        }
    }

    /**
     * Removes every notification stamped earlier than timeStamp (milliseconds).
     */
    override fun deleteBefore(timeStamp: Long) {
        // The comparison is strict: deleteBefore(1000) removes a row stamped 999 but keeps one
        // stamped 1000.
        database.updateOrDelete(deleteBeforeStatement) { it.bindLong(1, timeStamp) }
    }
}
