/*
 * Caches the continue-listening entries for offline use in continue_listening_cache. getAll reads
 * every row with SELECT * and builds one entity per row, looking each column up by name.
 * replaceAll swaps the whole table inside one transaction: it deletes every row, then inserts the
 * new list through insertionAdapter. The adapter binds the 26 fields in the same order as its
 * column list, so the reader, the column list and the bind list have to change together when a
 * column is added.
 */
package app.database.dao

import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.network.eight.database.entity.ContinueListeningEntity

/**
 * Room-style ContinueListeningDao over continue_listening_cache.
 */
class ContinueListeningDaoImpl(val database: RoomDatabase) : ContinueListeningDao {

    override fun getAll(): List<ContinueListeningEntity> =
        database.readQuery(RoomSQLiteQuery.acquire("SELECT * FROM continue_listening_cache", 0)) { cursor ->
            fun string(name: String) = cursor.getStringOrNull(getColumnIndexOrThrow(cursor, name))
            // Columns are looked up by name on each call, so their order in the table does not
            // matter; a missing column throws, while a NULL value comes back as null.
            fun int(name: String) = cursor.getIntOrNull(getColumnIndexOrThrow(cursor, name))
            // Sized from the cursor's row count, so the list does not grow during the loop.
            val list = ArrayList<ContinueListeningEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // id and streams are read with !!, so a NULL in either column throws here. The
                // boolean columns hold 1 or 0, and any nonzero value reads as true.
                list.add(
                    ContinueListeningEntity(
                        id = string("id")!!,
                        name = string("name"),
                        about = string("about"),
                        type = string("type"),
                        contentType = string("contentType"),
                        bannerSquare = string("bannerSquare"),
                        accessType = string("accessType"),
                        intimatorName = string("intimatorName"),
                        subscribers = int("subscribers"),
                        streams = int("streams")!!,
                        episodeCount = int("episodeCount"),
                        secondaryGenre = string("secondaryGenre"),
                        primaryGenre = string("primaryGenre"),
                        rating = string("rating"),
                        isTrailerExist = int("isTrailerExist")?.let { it != 0 },
                        displayTitle = int("displayTitle") != 0,
                        trailerId = string("trailerId"),
                        genre = string("genre"),
                        mood = string("mood"),
                        shortLink = string("shortLink"),
                        exclusiveColor = string("exclusiveColor"),
                        allowRating = int("allowRating")?.let { it != 0 },
                        review = int("review"),
                        reviewersCount = int("reviewersCount"),
                        userRating = int("userRating"),
                        comments = int("comments")
                    )
                )
            }
            list
        }

    /**
     * INSERT OR REPLACE, so a row that conflicts on a unique key overwrites the stored row instead
     * of failing.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<ContinueListeningEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `continue_listening_cache` (`id`,`name`,`about`,`type`,`contentType`,`bannerSquare`,`accessType`,`intimatorName`,`subscribers`,`streams`,`episodeCount`,`secondaryGenre`,`primaryGenre`,`rating`,`isTrailerExist`,`displayTitle`,`trailerId`,`genre`,`mood`,`shortLink`,`exclusiveColor`,`allowRating`,`review`,`reviewersCount`,`userRating`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds the fields in the column list's order, at placeholder i + 1 because SQLite
        // parameters count from 1. For example, id binds to 1 and comments binds to 26. Booleans
        // become 1 or 0, and any other non-null value must be an Int or the cast throws.
        override fun bind(statement: SupportSQLiteStatement, entity: ContinueListeningEntity) = with(entity) {
            listOf<Any?>(
                id, name, about, type, contentType, bannerSquare,
                accessType, intimatorName, subscribers, streams, episodeCount, secondaryGenre,
                primaryGenre, rating, isTrailerExist, displayTitle, trailerId, genre,
                mood, shortLink, exclusiveColor, allowRating, review, reviewersCount,
                userRating, comments
            ).forEachIndexed { i, value ->
                when (value) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindString(i + 1, value)
                    is Boolean -> statement.bindLong(i + 1, if (value) 1L else 0L)
                    else -> statement.bindLong(i + 1, (value as Int).toLong())
                }
            }
        }
    }

    /**
     * The delete and the insert share one transaction, so if the insert fails, the delete is
     * rolled back with it and the old rows stay.
     */
    override fun replaceAll(list: List<ContinueListeningEntity>) = database.runInTransaction {
        database.openHelper.writableDatabase.execSQL("DELETE FROM continue_listening_cache")
        insertionAdapter.insert(list)
    }
}
