/*
 * Stores station categories in the stationCategory table. deleteAll empties the table, and insert
 * writes one category through a reused insertion adapter. Before binding, Converters turns the
 * tags and posters lists into strings.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.converters.Converters
import app.database.dao.StationCategoryDao
import app.database.dao.inTransaction
import app.database.dao.updateOrDelete
import com.network.eight.database.entity.StationCategory

/**
 * Room-style StationCategoryDao over stationCategory. tags and posters are stored as JSON text.
 */
class StationCategoryDaoImpl(val database: RoomDatabase) : StationCategoryDao {

    private val converter = Converters()

    /**
     * category is unique, so a category listed twice keeps its last entry.
     */
    private val insertAdapter = object : EntityInsertionAdapter<StationCategory>(database) {
        // nullif(?, 0) binds a localId of 0 as NULL instead of 0. For example, localId 5 is
        // written as 5.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `stationCategory` (`localId`,`category`,`description`,`tags`,`posters`) " +
                    "VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StationCategory) {
            statement.bindLong(1, entity.localId.toLong())
            statement.bindString(2, entity.category)
            statement.bindString(3, entity.description)
            // The !! makes a null result from listToString throw NullPointerException before the
            // row is written.
            statement.bindString(4, converter.listToString(entity.tags)!!)
            statement.bindString(5, converter.listToString(entity.posters)!!)
        }
    }

    private val deleteAllStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM stationCategory"
    }

    override fun deleteAll() {
        // The statement has no WHERE clause, so every category row is removed.
        database.updateOrDelete(deleteAllStatement)
    }

    override fun insert(category: StationCategory) {
        database.inTransaction { insertAdapter.insert(category) }
    }
}
