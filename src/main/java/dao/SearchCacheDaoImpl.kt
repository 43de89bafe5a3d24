/*
 * Caches search tags and trending carousels in two tables. saveSearchTags replaces the whole
 * search_tags_cache, and getSearchTags reads it back as SearchTagsCacheEntity rows.
 * search_carousel_cache is only read here, by getTrendingSearches. The insert adapter and the
 * delete statement are built once per instance and reused on every call.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.dao.SearchCacheDao2
import app.database.dao.inTransaction
import app.database.dao.readQuery
import com.network.eight.database.entity.SearchCarouselCacheEntity
import com.network.eight.database.entity.SearchTagsCacheEntity
import com.network.eight.database.entity.SearchTagsResponse

/**
 * Room-style SearchCacheDao2 over search_tags_cache and search_carousel_cache.
 */
class SearchCacheDaoImpl(val database: RoomDatabase) : SearchCacheDao2 {

    private val insertTagAdapter = object : EntityInsertionAdapter<SearchTagsResponse>(database) {
        // INSERT OR REPLACE makes a row that clashes with an existing key replace it instead of
        // failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `search_tags_cache` (`value`,`name`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SearchTagsResponse) {
            // Placeholder indices start at 1, so value fills the first one and name the second, in
            // the order of the column list.
            statement.bindString(1, entity.value)
            statement.bindString(2, entity.name)
        }
    }

    private val deleteTagsStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM search_tags_cache"
    }

    /**
     * The old tags are deleted and the new ones inserted in one transaction, so a reader sees one
     * set or the other.
     */
    override fun saveSearchTags(tags: List<SearchTagsResponse>) {
        database.inTransaction {
            // Releasing the statement in finally returns it to the shared statement even when the
            // delete throws.
            val statement = deleteTagsStatement.acquire()
            try {
                statement.executeUpdateDelete()
            } finally {
                deleteTagsStatement.release(statement)
            }
            // The insert runs after the delete, so an empty list leaves the table empty.
            insertTagAdapter.insert(tags)
        }
    }

    override fun getSearchTags(): List<SearchTagsCacheEntity> =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM search_tags_cache", 0)) { cursor ->
            val valueIndex = getColumnIndexOrThrow(cursor, "value")
            // Indices are looked up once, before the loop. A missing column throws instead of
            // reading the wrong one.
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val list = ArrayList<SearchTagsCacheEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(SearchTagsCacheEntity(cursor.getString(valueIndex), cursor.getString(nameIndex)))
            }
            list
        }

    override fun getTrendingSearches(): List<SearchCarouselCacheEntity> =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM search_carousel_cache", 0)) { cursor ->
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val contentsIndex = getColumnIndexOrThrow(cursor, "contents")
            val list = ArrayList<SearchCarouselCacheEntity>(cursor.count)
            // The query has no ORDER BY, so the list keeps whatever row order the cursor returns.
            // An empty table gives an empty list.
            while (cursor.moveToNext()) {
                list.add(
                    SearchCarouselCacheEntity(
                        cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(contentsIndex)
                    )
                )
            }
            list
        }
}
