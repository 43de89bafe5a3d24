package app.db

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import app.banner.BannerClick
import data.sqlite.SqliteQuery
import data.sqlite.SqliteQueryBinder

/**
 * The value of `type` decides how `data` is read: 0 means an array of bind arguments, and any
 * other value means a SqliteQuery.
 */
class QueryCursorFactory(
    val data: Any,
    val type: Int
) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        database: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {

        return when (type) {
            0 -> {
                // treat `data` as the bind arguments
                val args = data as Array<Any?>

                // bind the arguments to the query
                BannerClick.bindArgs(query, args)

                // return a SQLiteCursor bound to the statement
                SQLiteCursor(masterQuery, editTable, query)
            }

            else -> {
                // treat `data` as SqliteQuery
                val sqliteQuery = data as SqliteQuery

                // create the binder and bind parameters
                val binder = SqliteQueryBinder(query!!)
                // Parameters are bound onto the statement before the cursor is built over it, so
                // the cursor uses the bound values.
                sqliteQuery.bindTo(binder)

                // return a SQLiteCursor
                SQLiteCursor(masterQuery, editTable, query)
            }
        }
    }
}
