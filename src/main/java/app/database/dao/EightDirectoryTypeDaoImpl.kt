package app.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.database.entity.EightDirectoryType

/**
 * Stores each directory type it is handed in eightDirectoryTypes. name is unique, so a type sent
 * again replaces the stored one.
 */
class EightDirectoryTypeDaoImpl(val database: RoomDatabase) : DirectoryTypeListener {

    private val insertAdapter = object : EntityInsertionAdapter<EightDirectoryType>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `eightDirectoryTypes` (`localId`,`name`,`value`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: EightDirectoryType) {
            statement.bindLong(1, entity.localId)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.value)
        }
    }

    override fun onDirectoryType(directoryType: EightDirectoryType) {
        database.inTransaction { insertAdapter.insert(directoryType) }
    }
}
