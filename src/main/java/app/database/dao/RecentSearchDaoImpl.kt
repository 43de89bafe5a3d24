/*
 * Keeps the recent-search list in recentSearchTable. An insert replaces any row that shares a
 * unique key, single-row deletes match on localId, and list reads are ordered by updatedAt.
 * getSearchCount and getOldestSearch expose the table's size and its least recently updated row.
 */
package app.database.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.database.entity.SearchEntity

/**
 * Room-style SearchDao over recentSearchTable (SearchEntity's columns under the table's name).
 */
class RecentSearchDaoImpl(val database: RoomDatabase) : SearchDao {

    /**
     * OR REPLACE: the unique index on searchDataId turns a repeated search into a fresh row.
     */
    private val insertAdapter = object : EntityInsertionAdapter<SearchEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `recentSearchTable` (`localId`,`searchDataId`,`searchData`," +
                    "`searchDataType`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SearchEntity) {
            // A localId of 0 binds NULL through nullif, so a new search gets its id from SQLite.
            statement.bindLong(1, entity.localId)
            statement.bindString(2, entity.searchDataId)
            statement.bindString(3, entity.searchData)
            statement.bindString(4, entity.searchDataType)
            statement.bindLong(5, entity.updatedAt)
        }
    }

    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<SearchEntity>(database) {
        override fun createQuery(): String = "DELETE FROM `recentSearchTable` WHERE `localId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SearchEntity) {
            statement.bindLong(1, entity.localId)
        }
    }

    private val clearStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM recentSearchTable"
    }

    override fun insertSearch(search: SearchEntity) {
        // Runs the same insert as insertSearchAndGetId and drops the returned row id.
        insertSearchAndGetId(search)
    }

    override fun insertSearchAndGetId(search: SearchEntity): Long =
        database.inTransaction { insertAdapter.insertAndReturnId(search) }

    override fun hasSearch(searchDataId: String): Boolean {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT * FROM recentSearchTable WHERE searchDataId = ?)", 1
        )
        statement.bindString(1, searchDataId)
        return database.readQuery(statement) { it.moveToFirst() && it.getInt(0) != 0 }
    }

    override fun getSearchCount(): Int =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM recentSearchTable", 0)) {
            // COUNT(*) always returns one row; the 0 fallback only covers a cursor with no row.
            if (it.moveToFirst()) it.getInt(0) else 0
        }

    override fun getOldestSearch(): SearchEntity =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM recentSearchTable ORDER BY updatedAt ASC LIMIT 1", 0)) {
            // The result of moveToFirst is not checked, so on an empty table the cursor has no
            // current row and reading it throws. When several rows share the lowest updatedAt, any
            // one of them may come back.
            it.moveToFirst()
            it.toSearch()
        }

    override fun deleteSearches(search: SearchEntity) {
        database.inTransaction { deleteAdapter.handle(search) }
    }

    override fun clearSearches() {
        // Runs the shared statement with nothing to bind; the count of removed rows it returns is
        // ignored here.
        database.updateOrDelete(clearStatement)
    }

    override fun getAllSearches(): List<SearchEntity> =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM recentSearchTable ORDER BY updatedAt DESC", 0)) {
            // Rows come newest first because of the DESC order, and an empty table gives an empty
            // list.
            val list = ArrayList<SearchEntity>(it.count)
            while (it.moveToNext()) list.add(it.toSearch())
            list
        }

    /**
     * Reads columns by name, so it works on any SELECT * row from this table; both getOldestSearch
     * and getAllSearches use it.
     */
    private fun Cursor.toSearch() = SearchEntity(
        getLong(getColumnIndexOrThrow(this, "localId")),
        getString(getColumnIndexOrThrow(this, "searchDataId")),
        getString(getColumnIndexOrThrow(this, "searchData")),
        getString(getColumnIndexOrThrow(this, "searchDataType")),
        getLong(getColumnIndexOrThrow(this, "updatedAt"))
    )
}
