package app.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.model.MideNexUiResponse

/**
 * Room-style OfflineMideNexListDao over mideNexListOffline. MyDownloadsCallable runs its list
 * insert through insertionAdapter.
 */
class MideNexListDaoImpl(@JvmField val database: RoomDatabase) : OfflineMideNexListDao {

    /**
     * The key is dataSourceUrl, so saving a section again replaces the stored one.
     */
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<MideNexUiResponse>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `mideNexListOffline` (`structure`,`dataSourceUrl`,`index`,`isViewAll`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MideNexUiResponse) {
            statement.bindString(1, entity.structure)
            statement.bindString(2, entity.dataSourceUrl)
            statement.bindLong(3, entity.index.toLong())
            entity.isViewAll?.let { statement.bindLong(4, if (it) 1L else 0L) } ?: statement.bindNull(4)
        }
    }
}
