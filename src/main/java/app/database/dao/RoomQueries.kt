package app.database.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Runs a blocking read and hands the cursor to read; the cursor is closed and the query released
 * on every path.
 */
internal fun <T> RoomDatabase.readQuery(statement: RoomSQLiteQuery, read: (Cursor) -> T): T {
    assertNotSuspendingTransaction()
    val cursor = query(this, statement, false, null)
    try {
        return read(cursor)
    } finally {
        cursor.close()
        statement.release()
    }
}

/**
 * Binds and runs a shared UPDATE/DELETE in its own transaction, then returns the statement to its
 * pool. Gives the number of rows changed.
 */
internal fun RoomDatabase.updateOrDelete(
    shared: SharedSQLiteStatement,
    bind: (SupportSQLiteStatement) -> Unit = {}
): Int {
    assertNotSuspendingTransaction()
    val statement = shared.acquire()
    bind(statement)
    try {
        return runInTransaction<Int> { statement.executeUpdateDelete() }
    } finally {
        shared.release(statement)
    }
}

/**
 * Runs block in its own transaction, as Room does for an insert or delete through an adapter.
 */
internal fun <T> RoomDatabase.inTransaction(block: () -> T): T {
    assertNotSuspendingTransaction()
    return runInTransaction<T> { block() }
}
