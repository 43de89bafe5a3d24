/*
 * Implements DownloadsDao by hand on Room, across two tables. eightDownloads holds parent rows
 * keyed by parentId, and downloadedEpisodesEntity holds episode rows that point back to a
 * parentId. Two insertion adapters map MyDownloadsEntity and MyEpisodeDownloadsEntity field by
 * field onto positional placeholders, and getByParentId maps the episode columns back the other
 * way, so column names, bind positions and stored enum strings must change together on both sides.
 * Each blocking write takes a shared statement, binds it, runs it inside its own transaction and
 * releases it in finally. The LiveData and Flow observers rerun their queries when the table they
 * name changes.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.core.DownloadStatus
import app.core.MediaState
import app.database.converters.Converters
import com.network.eight.database.entity.EpisodeEntity
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.model.AudioProgressData
import com.network.eight.model.Banners
import kotlinx.coroutines.flow.Flow

/**
 * The adapters, shared statements and invalidation tracker used below are all built against this
 * one database when the instance is created, and every method runs its SQL on it directly.
 */
class DownloadDaoImpl(
    @JvmField val database: RoomDatabase
) : DownloadsDao {

    /**
     * One Converters instance, shared by both insert adapters, that flattens the genre and mood
     * lists into a single text column. getByParentId reverses this with Converters.stringToList.
     */
    @JvmField val converter = Converters()

    /**
     * Insert adapter for parent rows. Because the statement uses INSERT OR IGNORE, a row that
     * would break a key or uniqueness constraint is skipped and the stored row is kept, so
     * inserting the same parent again does not refresh its metadata.
     */
    val insertDownloadAdapter = object : EntityInsertionAdapter<MyDownloadsEntity>(database) {
        override fun createQuery(): String {
            // The 32 column names and 32 placeholders are positional. bind writes index 1 to
            // parentId, 2 to updatedAt and so on through 32 for md, so adding or reordering a
            // column means editing this list, the placeholder count and every index in bind
            // together.
            return "INSERT OR IGNORE INTO `eightDownloads` (" +
                    "`parentId`,`updatedAt`,`id`,`name`,`about`,`type`,`contentType`,`accessType`," +
                    "`intimatorName`,`subscribers`,`streams`,`episodeCount`,`secondaryGenre`," +
                    "`primaryGenre`,`rating`,`isTrailerExist`,`displayTitle`,`trailerId`," +
                    "`genre`,`mood`,`shortLink`,`exclusiveColor`,`allowRating`,`review`," +
                    "`reviewersCount`,`userRating`,`comments`," +
                    "`sm`,`xlg`,`xsm`,`lg`,`md`" +
                    ") VALUES " +
                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        // Each nullable field goes through let with bindNull as the fallback, so a null Kotlin
        // value becomes SQL NULL at the same index. Booleans are stored as integers:
        // isTrailerExist true gives 1, false gives 0 and null gives NULL. displayTitle is not
        // nullable, so it always gets 1 or 0.
        override fun bind(statement: SupportSQLiteStatement, entity: MyDownloadsEntity) {
            entity.parentId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            statement.bindLong(2, entity.updatedAt)
            entity.parentData.id?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            entity.parentData.name?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            entity.parentData.about?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
            entity.parentData.type?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
            entity.parentData.contentType?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
            entity.parentData.accessType?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
            entity.parentData.intimatorName?.let { statement.bindString(9, it) } ?: statement.bindNull(9)
            // Int counts are widened to Long because SQLite integer binding takes a Long. A null
            // count is stored as NULL, not as 0.
            entity.parentData.subscribers?.let { statement.bindLong(10, it.toLong()) } ?: statement.bindNull(10)
            statement.bindLong(11, entity.parentData.streams.toLong())
            entity.parentData.episodeCount?.let { statement.bindLong(12, it.toLong()) } ?: statement.bindNull(12)
            entity.parentData.secondaryGenre?.let { statement.bindString(13, it) } ?: statement.bindNull(13)
            entity.parentData.primaryGenre?.let { statement.bindString(14, it) } ?: statement.bindNull(14)
            entity.parentData.rating?.let { statement.bindString(15, it) } ?: statement.bindNull(15)
            entity.parentData.isTrailerExist?.let { statement.bindLong(16, if (it) 1L else 0L) } ?: statement.bindNull(16)
            statement.bindLong(17, if (entity.parentData.displayTitle) 1L else 0L)
            entity.parentData.trailerId?.let { statement.bindString(18, it) } ?: statement.bindNull(18)
            // The converter flattens the list to one string. When it returns null, the column
            // stores NULL.
            converter.listToString(entity.parentData.genre)?.let { statement.bindString(19, it) } ?: statement.bindNull(19)
            converter.listToString(entity.parentData.mood)?.let { statement.bindString(20, it) } ?: statement.bindNull(20)
            entity.parentData.shortLink?.let { statement.bindString(21, it) } ?: statement.bindNull(21)
            entity.parentData.exclusiveColor?.let { statement.bindString(22, it) } ?: statement.bindNull(22)
            entity.parentData.allowRating?.let { statement.bindLong(23, if (it) 1L else 0L) } ?: statement.bindNull(23)
            entity.parentData.review?.let { statement.bindLong(24, it.toLong()) } ?: statement.bindNull(24)
            entity.parentData.reviewersCount?.let { statement.bindLong(25, it.toLong()) } ?: statement.bindNull(25)
            entity.parentData.userRating?.let { statement.bindLong(26, it.toLong()) } ?: statement.bindNull(26)
            entity.parentData.comments?.let { statement.bindLong(27, it.toLong()) } ?: statement.bindNull(27)
            // When bannerSquare is null, all five banner columns from 28 to 32 become NULL.
            // Otherwise each size is bound separately, so a banner with only md set stores four
            // NULLs and one string.
            val bannerData = entity.parentData.bannerSquare
            bannerData?.sm?.let { statement.bindString(28, it) } ?: statement.bindNull(28)
            bannerData?.xlg?.let { statement.bindString(29, it) } ?: statement.bindNull(29)
            bannerData?.xsm?.let { statement.bindString(30, it) } ?: statement.bindNull(30)
            bannerData?.lg?.let { statement.bindString(31, it) } ?: statement.bindNull(31)
            bannerData?.md?.let { statement.bindString(32, it) } ?: statement.bindNull(32)
        }
    }

    /**
     * Insert adapter for episode rows, with the same positional contract over 29 columns and the
     * same INSERT OR IGNORE behaviour. episodeId and parentId come from the wrapper entity, and
     * every other column comes from episodeData.
     */
    val insertEpisodeAdapter = object : EntityInsertionAdapter<MyEpisodeDownloadsEntity>(database) {
        override fun createQuery(): String {
            return "INSERT OR IGNORE INTO `downloadedEpisodesEntity` (" +
                    "`episodeId`,`parentId`,`songId`,`name`,`about`,`serialNumber`,`banner2`,`audio`," +
                    "`streams`,`duration`,`likes`,`releaseDate`,`mood`,`genre`,`isGuest`," +
                    "`secondaryGenre`,`isLiked`,`mediaState`,`parentType`,`downloadStatus`," +
                    "`downloadPercentage`," +
                    "`sm`,`xlg`,`xsm`,`lg`,`md`,`listenedDuration`,`isFinished`,`isActive`" +
                    ") VALUES " +
                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        // getByParentId unwraps episodeId, parentId, songId, name and audio with !!, so a row
        // stored here with NULL in any of those columns cannot be loaded back through that method.
        override fun bind(statement: SupportSQLiteStatement, entity: MyEpisodeDownloadsEntity) {
            entity.episodeId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            entity.parentId?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
            entity.episodeData.songId?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            entity.episodeData.name?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            entity.episodeData.about?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
            entity.episodeData.serialNumber?.let { statement.bindLong(6, it.toLong()) } ?: statement.bindNull(6)
            entity.episodeData.banner2?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
            entity.episodeData.audio?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
            // streams, duration and downloadPercentage are not nullable and are always bound,
            // which is why getByParentId reads them with getInt and no null check.
            statement.bindLong(9, entity.episodeData.streams.toLong())
            statement.bindLong(10, entity.episodeData.duration.toLong())
            entity.episodeData.likes?.let { statement.bindLong(11, it.toLong()) } ?: statement.bindNull(11)
            entity.episodeData.releaseDate?.let { statement.bindString(12, it) } ?: statement.bindNull(12)
            converter.listToString(entity.episodeData.mood)?.let { statement.bindString(13, it) } ?: statement.bindNull(13)
            converter.listToString(entity.episodeData.genre)?.let { statement.bindString(14, it) } ?: statement.bindNull(14)
            entity.episodeData.isGuest?.let { statement.bindLong(15, if (it) 1L else 0L) } ?: statement.bindNull(15)
            entity.episodeData.secondaryGenre?.let { statement.bindString(16, it) } ?: statement.bindNull(16)
            entity.episodeData.isLiked?.let { statement.bindLong(17, if (it) 1L else 0L) } ?: statement.bindNull(17)
            // The enum is stored by its name. getByParentId maps these exact strings back and
            // throws on any other, so renaming a constant makes existing rows unreadable.
            val mediaState = entity.episodeData.mediaState
            if (mediaState == null) {
                statement.bindNull(18)
            } else {
                // The when is used as an expression, so it must cover every MediaState value.
                // Adding a value stops this from compiling until a branch and its string are added
                // here, and the same string is added to the read side.
                statement.bindString(
                    18,
                    when (mediaState) {
                        MediaState.Playing -> "Playing"
                        MediaState.Paused -> "Paused"
                        MediaState.Stopped -> "Stopped"
                        MediaState.Loading -> "Loading"
                    }
                )
            }
            entity.episodeData.parentType?.let { statement.bindString(19, it) } ?: statement.bindNull(19)
            // Stored by name, like mediaState. Every string written here must appear in the
            // read-side when in getByParentId.
            val downloadStatus = entity.episodeData.downloadStatus
            // A null status is stored as NULL and read back as null. It does not become
            // NOT_STARTED.
            if (downloadStatus == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(
                    20,
                    when (downloadStatus) {
                        DownloadStatus.NOT_STARTED -> "NOT_STARTED"
                        DownloadStatus.IN_QUEUE -> "IN_QUEUE"
                        DownloadStatus.PAUSED -> "PAUSED"
                        DownloadStatus.IN_PROGRESS -> "IN_PROGRESS"
                        DownloadStatus.COMPLETED -> "COMPLETED"
                    }
                )
            }
            statement.bindLong(21, entity.episodeData.downloadPercentage.toLong())
            val bannerData = entity.episodeData.bannerSquare
            bannerData?.sm?.let { statement.bindString(22, it) } ?: statement.bindNull(22)
            bannerData?.xlg?.let { statement.bindString(23, it) } ?: statement.bindNull(23)
            bannerData?.xsm?.let { statement.bindString(24, it) } ?: statement.bindNull(24)
            bannerData?.lg?.let { statement.bindString(25, it) } ?: statement.bindNull(25)
            bannerData?.md?.let { statement.bindString(26, it) } ?: statement.bindNull(26)

            // BIND AUDIO PROGRESS DATA LAST
            val audioData = entity.episodeData.audioProgressData
            // When audioProgressData is null, all three progress columns become NULL, and
            // getByParentId reads that back as a null AudioProgressData. When it is present,
            // listenedDuration and isFinished always get values, and only isActive may still be
            // NULL.
            audioData?.let { statement.bindLong(27, it.listenedDuration.toLong()) } ?: statement.bindNull(27)
            audioData?.let { statement.bindLong(28, if (it.isFinished) 1L else 0L) } ?: statement.bindNull(28)
            audioData?.isActive?.let { statement.bindLong(29, if (it) 1L else 0L) } ?: statement.bindNull(29)
        }
    }
    /**
     * updatedAt drives the ordering in observeAll and observeDownloadList. Writing a newer value
     * moves that parent to the front, and into the top three of observeAll.
     */
    val updateTimestampStatement = object : SharedSQLiteStatement(database) {
        // Binds updatedAt at position 1 and parentId at position 2. A NULL parentId matches no
        // row, so the update then changes nothing.
        override fun createQuery(): String = "UPDATE eightDownloads SET updatedAt= ? WHERE parentId= ?"
    }

    /**
     * Sets listenedDuration and isFinished on every episode row with the given songId, whatever
     * its parent, and leaves isActive as it was. updateProgress binds the three placeholders in
     * this order.
     */
    val updateProgressStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "UPDATE downloadedEpisodesEntity SET listenedDuration= ?, isFinished =? WHERE songId= ?"
        }

    private val deleteAllDownloadsStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM eightDownloads"
        }

    private val deleteDownloadsByParentStatement =
        object : EntityDeletionOrUpdateAdapter<MyDownloadsEntity>(database) {
            override fun createQuery(): String = "DELETE FROM `eightDownloads` WHERE `parentId` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: MyDownloadsEntity) {
                entity.parentId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            }
        }

    private val deleteEpisodesByParentStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM downloadedEpisodesEntity WHERE parentId = ?"
        }

    /**
     * Removes one episode only when both parentId and episodeId match. deleteEpisode binds them in
     * that order.
     */
    val deleteEpisodeStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM downloadedEpisodesEntity WHERE parentId = ? AND episodeId= ?"
        }

    /**
     * Removes a parent row by parentId. It is bound and run by deleteSeries.
     */
    val deleteDownloadStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM eightDownloads WHERE parentId = ?"
        }

    /**
     * Returns LiveData of at most three parent rows, newest updatedAt first. For example, four
     * parents with updatedAt 5, 9, 2 and 7 yield 9, 7, 5. The query is acquired once per call and
     * handed to the callable, and the tracker reruns it whenever eightDownloads changes. The false
     * argument means it does not run inside a transaction.
     */
    override fun observeAll(): LiveData<List<MyDownloadsEntity>> {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM eightDownloads ORDER BY updatedAt DESC LIMIT 3",
                0
            )
        val tracker = database.invalidationTracker
        val liveData =
            tracker.createLiveData(
                arrayOf("eightDownloads"),
                false,
                MyDownloadsQueryCallable(this, statement)
            )
        return liveData
    }

    /**
     * LiveData counting the rows in eightDownloads, recomputed whenever that table changes.
     * count(*) yields 0 for an empty table rather than no row.
     */
    override fun observeActive(): LiveData<Int> {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT count(*) FROM eightDownloads",
                0
            )
        val tracker = database.invalidationTracker
        val liveData =
            tracker.createLiveData(
                arrayOf("eightDownloads"),
                false,
                FirstIntCallable(this, statement, 0)
            )
        return liveData
    }

    /**
     * Flow of how many episodes are stored under one parentId, queried again whenever
     * downloadedEpisodesEntity changes. A null trailerId is bound as NULL, and parentId = NULL is
     * never true in SQL, so the count is then 0.
     */
    override fun getEpisodeCount(trailerId: String?): Flow<Int> {
        val statement =
            RoomSQLiteQuery.acquire(
                "select count(*) from downloadedEpisodesEntity where parentId= ?",
                1
            )
        trailerId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
        val flow =
            CoroutinesRoom.createFlow(
                database,
                false,
                arrayOf("downloadedEpisodesEntity"),
                FirstIntCallable(this, statement, 1)
            )
        return flow
    }

    /**
     * Flow of the total number of episode rows across all parents, so parents holding 3 and 4
     * episodes give 7. It is refreshed on any change to downloadedEpisodesEntity.
     */
    override fun getDownloadCount(): Flow<Int> {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM downloadedEpisodesEntity",
                0
            )
        val flow =
            CoroutinesRoom.createFlow(
                database,
                false,
                arrayOf("downloadedEpisodesEntity"),
                FirstIntQueryCallable(this, statement)
            )
        return flow
    }

    /**
     * LiveData counterpart of getEpisodeCount, with the same query and the same null trailerId
     * behaviour giving 0.
     */
    override fun observeForShow(trailerId: String?): LiveData<Int> {
        val statement =
            RoomSQLiteQuery.acquire(
                "select count(*) from downloadedEpisodesEntity where parentId= ?",
                1
            )
        trailerId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
        val tracker = database.invalidationTracker
        val liveData =
            tracker.createLiveData(
                arrayOf("downloadedEpisodesEntity"),
                false,
                MyDownloadsCallable(1, this, statement)
            ) as LiveData<Int>
        return liveData
    }

    /**
     * Blocking check for any stored episode with this songId. SELECT EXISTS always returns one row
     * holding 1 or 0, so a match gives true and no match gives false. A null songId compares
     * against NULL and so gives false.
     */
    override fun exists(songId: String?): Boolean {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT EXISTS(SELECT * FROM downloadedEpisodesEntity WHERE songId = ?)",
                1
            )
        songId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
        val _db = database
        // These synchronous calls run on the calling thread, and Room's check rejects them when
        // called from inside a suspending transaction.
        _db.assertNotSuspendingTransaction()
        val _cursor = query(_db, statement, false, null)
        try {
            return if (_cursor.moveToFirst()) {
                val _existsValue = _cursor.getInt(0)
                _existsValue != 0
            } else {
                false
            }
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so they run
            // even if reading the row throws.
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Blocking load of every episode of one parent in ascending serialNumber order, each row
     * rebuilt into an EpisodeEntity wrapped in MyEpisodeDownloadsEntity. SQLite sorts NULL before
     * any number, so serial numbers 3, NULL, 1 come back as NULL, 1, 3.
     */
    override fun getByParentId(trailerId: String): ArrayList<MyEpisodeDownloadsEntity> {
        val _sql: String = "select * from downloadedEpisodesEntity where parentId=? ORDER BY serialNumber ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, trailerId)
        val _db = database
        _db.assertNotSuspendingTransaction()
        val _cursor = query(_db, _statement, false, null)
        try {
            // Column indexes are resolved by name once, before the loop, so the physical column
            // order does not matter here. A renamed or missing column throws
            // IllegalArgumentException before any row is read.
            val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_cursor, "episodeId")
            val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentId")
            val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_cursor, "songId")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _columnIndexOfAbout: Int = getColumnIndexOrThrow(_cursor, "about")
            val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serialNumber")
            val _columnIndexOfBanner2: Int = getColumnIndexOrThrow(_cursor, "banner2")
            val _columnIndexOfAudio: Int = getColumnIndexOrThrow(_cursor, "audio")
            val _columnIndexOfStreams: Int = getColumnIndexOrThrow(_cursor, "streams")
            val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
            val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_cursor, "likes")
            val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_cursor, "releaseDate")
            val _columnIndexOfMood: Int = getColumnIndexOrThrow(_cursor, "mood")
            val _columnIndexOfGenre: Int = getColumnIndexOrThrow(_cursor, "genre")
            val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_cursor, "isGuest")
            val _columnIndexOfSecondaryGenre: Int = getColumnIndexOrThrow(_cursor, "secondaryGenre")
            val _columnIndexOfIsLiked: Int = getColumnIndexOrThrow(_cursor, "isLiked")
            val _columnIndexOfMediaState: Int = getColumnIndexOrThrow(_cursor, "mediaState")
            val _columnIndexOfParentType: Int = getColumnIndexOrThrow(_cursor, "parentType")
            val _columnIndexOfDownloadStatus: Int = getColumnIndexOrThrow(_cursor, "downloadStatus")
            val _columnIndexOfDownloadPercentage: Int = getColumnIndexOrThrow(_cursor, "downloadPercentage")
            val _columnIndexOfSm: Int = getColumnIndexOrThrow(_cursor, "sm")
            val _columnIndexOfXlg: Int = getColumnIndexOrThrow(_cursor, "xlg")
            val _columnIndexOfXsm: Int = getColumnIndexOrThrow(_cursor, "xsm")
            val _columnIndexOfLg: Int = getColumnIndexOrThrow(_cursor, "lg")
            val _columnIndexOfMd: Int = getColumnIndexOrThrow(_cursor, "md")

            val _columnIndexOfListenedDuration: Int = getColumnIndexOrThrow(_cursor, "listenedDuration")
            val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_cursor, "isFinished")
            val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_cursor, "isActive")

            // The list is presized from the cursor's row count. A parent with no stored episodes
            // yields an empty list, never null.
            val _result: ArrayList<MyEpisodeDownloadsEntity> = ArrayList<MyEpisodeDownloadsEntity>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: MyEpisodeDownloadsEntity
                val _tmpEpisodeId: String?
                if (_cursor.isNull(_columnIndexOfEpisodeId)) {
                    _tmpEpisodeId = null
                } else {
                    _tmpEpisodeId = _cursor.getString(_columnIndexOfEpisodeId)
                }
                val _tmpParentId: String?
                if (_cursor.isNull(_columnIndexOfParentId)) {
                    _tmpParentId = null
                } else {
                    _tmpParentId = _cursor.getString(_columnIndexOfParentId)
                }
                val _tmpSongId: String?
                if (_cursor.isNull(_columnIndexOfSongId)) {
                    _tmpSongId = null
                } else {
                    _tmpSongId = _cursor.getString(_columnIndexOfSongId)
                }
                val _tmpName: String?
                if (_cursor.isNull(_columnIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_columnIndexOfName)
                }
                val _tmpAbout: String?
                if (_cursor.isNull(_columnIndexOfAbout)) {
                    _tmpAbout = null
                } else {
                    _tmpAbout = _cursor.getString(_columnIndexOfAbout)
                }
                val _tmpSerialNumber: Int?
                if (_cursor.isNull(_columnIndexOfSerialNumber)) {
                    _tmpSerialNumber = null
                } else {
                    _tmpSerialNumber = _cursor.getInt(_columnIndexOfSerialNumber)
                }
                val _tmpBanner2: String?
                if (_cursor.isNull(_columnIndexOfBanner2)) {
                    _tmpBanner2 = null
                } else {
                    _tmpBanner2 = _cursor.getString(_columnIndexOfBanner2)
                }
                val _tmpAudio: String?
                if (_cursor.isNull(_columnIndexOfAudio)) {
                    _tmpAudio = null
                } else {
                    _tmpAudio = _cursor.getString(_columnIndexOfAudio)
                }
                val _tmpStreams: Int
                // streams and duration are read without a null check. On Android's SQLite cursor,
                // getInt returns 0 for a NULL column.
                _tmpStreams = _cursor.getInt(_columnIndexOfStreams)
                val _tmpDuration: Int
                _tmpDuration = _cursor.getInt(_columnIndexOfDuration)
                val _tmpLikes: Int?
                if (_cursor.isNull(_columnIndexOfLikes)) {
                    _tmpLikes = null
                } else {
                    _tmpLikes = _cursor.getInt(_columnIndexOfLikes)
                }
                val _tmpReleaseDate: String?
                if (_cursor.isNull(_columnIndexOfReleaseDate)) {
                    _tmpReleaseDate = null
                } else {
                    _tmpReleaseDate = _cursor.getString(_columnIndexOfReleaseDate)
                }
                val _tmpMood: ArrayList<String>?
                val _moodValue: String?
                if (_cursor.isNull(_columnIndexOfMood)) {
                    _moodValue = null
                } else {
                    _moodValue = _cursor.getString(_columnIndexOfMood)
                }
                // The stored text goes back through Converters.stringToList, the reverse of the
                // listToString call in the insert adapter, and a NULL column is passed in as null.
                _tmpMood = Converters.stringToList(_moodValue)

                val _tmpGenre: ArrayList<String>?
                val _genreValue: String?
                if (_cursor.isNull(_columnIndexOfGenre)) {
                    _genreValue = null
                } else {
                    _genreValue = _cursor.getString(_columnIndexOfGenre)
                }
                _tmpGenre = Converters.stringToList(_genreValue)

                val _tmpIsGuest: Boolean?
                val _isGuestValue: Int?
                if (_cursor.isNull(_columnIndexOfIsGuest)) {
                    _isGuestValue = null
                } else {
                    _isGuestValue = _cursor.getInt(_columnIndexOfIsGuest)
                }
                // Any non-zero integer counts as true, so 1 gives true, 0 gives false and NULL
                // gives null. This keeps the three states the insert adapter writes.
                val _isGuestFlag: Boolean?
                if (_isGuestValue == null) {
                    _isGuestFlag = null
                } else {
                    _isGuestFlag = _isGuestValue != 0
                }
                _tmpIsGuest = _isGuestFlag

                val _tmpSecondaryGenre: String?
                if (_cursor.isNull(_columnIndexOfSecondaryGenre)) {
                    _tmpSecondaryGenre = null
                } else {
                    _tmpSecondaryGenre = _cursor.getString(_columnIndexOfSecondaryGenre)
                }
                val _tmpIsLiked: Boolean?
                val _isLikedValue: Int?
                if (_cursor.isNull(_columnIndexOfIsLiked)) {
                    _isLikedValue = null
                } else {
                    _isLikedValue = _cursor.getInt(_columnIndexOfIsLiked)
                }
                val _isLikedFlag: Boolean?
                if (_isLikedValue == null) {
                    _isLikedFlag = null
                } else {
                    _isLikedFlag = _isLikedValue != 0
                }
                _tmpIsLiked = _isLikedFlag

                val _tmpMediaState: MediaState?
                val _mediaStateValue: String?
                if (_cursor.isNull(_columnIndexOfMediaState)) {
                    _mediaStateValue = null
                } else {
                    _mediaStateValue = _cursor.getString(_columnIndexOfMediaState)
                }
                // Reverses the names written by insertEpisodeAdapter, with NULL staying null. Any
                // other string throws, which ends the whole call without returning a partial list.
                _tmpMediaState =
                    _mediaStateValue?.let { mediaState ->
                        when (mediaState) {
                            "Playing" -> MediaState.Playing
                            "Paused" -> MediaState.Paused
                            "Stopped" -> MediaState.Stopped
                            "Loading" -> MediaState.Loading
                            else -> throw IllegalArgumentException(
                                "Can't convert value to enum, unknown value: $mediaState"
                            )
                        }
                    }

                val _tmpParentType: String?
                if (_cursor.isNull(_columnIndexOfParentType)) {
                    _tmpParentType = null
                } else {
                    _tmpParentType = _cursor.getString(_columnIndexOfParentType)
                }
                val _tmpDownloadStatus: DownloadStatus?
                val _downloadStatusValue: String?
                if (_cursor.isNull(_columnIndexOfDownloadStatus)) {
                    _downloadStatusValue = null
                } else {
                    _downloadStatusValue = _cursor.getString(_columnIndexOfDownloadStatus)
                }
                // Same mapping as for mediaState. For example, "PAUSED" becomes
                // DownloadStatus.PAUSED, NULL stays null, and an unknown string throws.
                _tmpDownloadStatus =
                    _downloadStatusValue?.let { downloadStatus ->
                        when (downloadStatus) {
                            "NOT_STARTED" -> DownloadStatus.NOT_STARTED
                            "IN_QUEUE" -> DownloadStatus.IN_QUEUE
                            "PAUSED" -> DownloadStatus.PAUSED
                            "IN_PROGRESS" -> DownloadStatus.IN_PROGRESS
                            "COMPLETED" -> DownloadStatus.COMPLETED
                            else -> throw IllegalArgumentException(
                                "Can't convert value to enum, unknown value: $downloadStatus"
                            )
                        }
                    }

                val _tmpDownloadPercentage: Int
                _tmpDownloadPercentage = _cursor.getInt(_columnIndexOfDownloadPercentage)

                // Banners is null only when all five size columns are NULL, which matches a null
                // bannerSquare on insert. If any one is set, a Banners is built with null for the
                // rest, passed positionally in column order sm, xlg, xsm, lg, md. For example, a
                // row with only md stored gives Banners(null, null, null, null, md).
                val _tmpBannerSquare: Banners?
                if (_cursor.isNull(_columnIndexOfSm) &&
                    _cursor.isNull(_columnIndexOfXlg) &&
                    _cursor.isNull(_columnIndexOfXsm) &&
                    _cursor.isNull(_columnIndexOfLg) &&
                    _cursor.isNull(_columnIndexOfMd)
                ) {
                    _tmpBannerSquare = null
                } else {
                    val _tmpSmallBanner: String?
                    if (_cursor.isNull(_columnIndexOfSm)) {
                        _tmpSmallBanner = null
                    } else {
                        _tmpSmallBanner = _cursor.getString(_columnIndexOfSm)
                    }
                    val _tmpExtraLargeBanner: String?
                    if (_cursor.isNull(_columnIndexOfXlg)) {
                        _tmpExtraLargeBanner = null
                    } else {
                        _tmpExtraLargeBanner = _cursor.getString(_columnIndexOfXlg)
                    }
                    val _tmpExtraSmallBanner: String?
                    if (_cursor.isNull(_columnIndexOfXsm)) {
                        _tmpExtraSmallBanner = null
                    } else {
                        _tmpExtraSmallBanner = _cursor.getString(_columnIndexOfXsm)
                    }
                    val _tmpLargeBanner: String?
                    if (_cursor.isNull(_columnIndexOfLg)) {
                        _tmpLargeBanner = null
                    } else {
                        _tmpLargeBanner = _cursor.getString(_columnIndexOfLg)
                    }
                    val _tmpMediumBanner: String?
                    if (_cursor.isNull(_columnIndexOfMd)) {
                        _tmpMediumBanner = null
                    } else {
                        _tmpMediumBanner = _cursor.getString(_columnIndexOfMd)
                    }
                    _tmpBannerSquare =
                        Banners(
                            _tmpSmallBanner,
                            _tmpExtraLargeBanner,
                            _tmpExtraSmallBanner,
                            _tmpLargeBanner,
                            _tmpMediumBanner
                        )
                }

                // Progress is null only when all three columns are NULL. Otherwise
                // listenedDuration and isFinished are read with getInt and no null check, so a
                // NULL there becomes 0 and false, and only isActive keeps a null.
                val _tmpAudioProgressData: AudioProgressData?
                if (_cursor.isNull(_columnIndexOfListenedDuration) &&
                    _cursor.isNull(_columnIndexOfIsFinished) &&
                    _cursor.isNull(_columnIndexOfIsActive)
                ) {
                    _tmpAudioProgressData = null
                } else {
                    val tempDuration = _cursor.getInt(_columnIndexOfListenedDuration)
                    val tempFinished = _cursor.getInt(_columnIndexOfIsFinished) != 0

                    val tempActive: Boolean?
                    if (_cursor.isNull(_columnIndexOfIsActive)) {
                        tempActive = null
                    } else {
                        tempActive = _cursor.getInt(_columnIndexOfIsActive) != 0
                    }
                    _tmpAudioProgressData = AudioProgressData(
                        listenedDuration = tempDuration,
                        isFinished = tempFinished,
                        isActive = tempActive
                    )
                }

                // songId, name and audio are asserted non-null, so a row with NULL in any of them
                // throws NullPointerException and the whole call fails.
                val _tmpEpisodeData: EpisodeEntity =
                    EpisodeEntity(
                        songId = _tmpSongId!!,
                        name = _tmpName!!,
                        about = _tmpAbout,
                        serialNumber = _tmpSerialNumber,
                        banner2 = _tmpBanner2,
                        bannerSquare = _tmpBannerSquare,
                        audio = _tmpAudio!!,
                        streams = _tmpStreams,
                        duration = _tmpDuration,
                        likes = _tmpLikes,
                        releaseDate = _tmpReleaseDate,
                        mood = _tmpMood,
                        genre = _tmpGenre,
                        isGuest = _tmpIsGuest,
                        secondaryGenre = _tmpSecondaryGenre,
                        audioProgressData = _tmpAudioProgressData,
                        isLiked = _tmpIsLiked,
                        mediaState = _tmpMediaState,
                        parentType = _tmpParentType,
                        downloadStatus = _tmpDownloadStatus,
                        downloadPercentage = _tmpDownloadPercentage
                    )
                // episodeId and parentId get the same non-null assertion before the row is added
                // to the result.
                _item =
                    MyEpisodeDownloadsEntity(
                        episodeId = _tmpEpisodeId!!,
                        parentId = _tmpParentId!!,
                        episodeData = _tmpEpisodeData
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // Runs whether the loop finishes or a conversion throws, so the cursor is always
            // closed and the query returned to Room's pool.
            _statement.release()
        }
    }

    /**
     * Inserts one parent row in its own transaction and returns the new SQLite row id, or -1 when
     * INSERT OR IGNORE skipped the row. If the adapter throws, setTransactionSuccessful is never
     * reached and endTransaction rolls the transaction back.
     */
    override fun insertDownload(entity: MyDownloadsEntity): Long {
        val _db = database
        _db.assertNotSuspendingTransaction()
        _db.beginTransaction()
        try {
            val result = insertDownloadAdapter.insertAndReturnId(entity)
            _db.setTransactionSuccessful()
            return result
        } finally {
            _db.endTransaction()
        }
    }

    /**
     * Same contract as insertDownload. An ignored duplicate leaves the stored episode, including its
     * progress columns, unchanged.
     */
    override fun insertEpisodeDownload(entity: MyEpisodeDownloadsEntity): Long {
        val _db = database
        _db.assertNotSuspendingTransaction()
        _db.beginTransaction()
        try {
            val result = insertEpisodeAdapter.insertAndReturnId(entity)
            _db.setTransactionSuccessful()
            return result
        } finally {
            _db.endTransaction()
        }
    }

    /**
     * Sets updatedAt to key for the parent with this parentId, and a null trailerId updates
     * nothing. The shared statement is acquired and bound first. The inner finally always ends the
     * transaction and the outer finally always releases the statement, so a failed update neither
     * leaves a transaction open nor keeps the statement checked out.
     */
    override fun updateDownloadTime(key: Long, trailerId: String?) {
        val _db = database
        _db.assertNotSuspendingTransaction()
        val _stmt = updateTimestampStatement.acquire()
        _stmt.bindLong(1, key)
        trailerId?.let { _stmt.bindString(2, it) } ?: _stmt.bindNull(2)
        try {
            _db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                _db.setTransactionSuccessful()
            } finally {
                _db.endTransaction()
            }
        } finally {
            updateTimestampStatement.release(_stmt)
        }
    }

    /**
     * Writes the listened position and the finished flag, stored as 1 or 0, to every episode row
     * sharing this songId, even across different parents. A null songId changes nothing. It uses
     * the same acquire, transaction and release nesting as updateDownloadTime.
     */
    override fun updateProgress(songId: String?, listenedDuration: Int, isFinished: Boolean) {
        val _db = database
        _db.assertNotSuspendingTransaction()
        val _stmt = updateProgressStatement.acquire()
        _stmt.bindLong(1, listenedDuration.toLong())
        _stmt.bindLong(2, if (isFinished) 1L else 0L)
        songId?.let { _stmt.bindString(3, it) } ?: _stmt.bindNull(3)
        try {
            _db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                _db.setTransactionSuccessful()
            } finally {
                _db.endTransaction()
            }
        } finally {
            updateProgressStatement.release(_stmt)
        }
    }

    /**
     * Deletes the parent row in eightDownloads; the foreign key's ON DELETE CASCADE removes its rows
     * in downloadedEpisodesEntity with it.
     */
    override fun deleteSeries(trailerId: String?) {
        val _db = database
        _db.assertNotSuspendingTransaction()
        // Same acquire, bind, transaction and release nesting as updateDownloadTime. A null
        // trailerId is bound as NULL and deletes nothing.
        val _stmt = deleteDownloadStatement.acquire()
        trailerId?.let { _stmt.bindString(1, it) } ?: _stmt.bindNull(1)
        try {
            _db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                _db.setTransactionSuccessful()
            } finally {
                _db.endTransaction()
            }
        } finally {
            deleteDownloadStatement.release(_stmt)
        }
    }

    /**
     * getByParentId again whenever downloadedEpisodesEntity changes.
     */
    override fun observeByParentId(parentId: String): LiveData<List<MyEpisodeDownloadsEntity>> =
        database.invalidationTracker.createLiveData(arrayOf("downloadedEpisodesEntity"), false) { getByParentId(parentId) }

    /**
     * The full parent list, newest updatedAt first, without observeAll's limit of three. It reruns
     * whenever eightDownloads changes.
     */
    override fun observeDownloadList(): LiveData<List<MyDownloadsEntity>> {
        val _statement: String = "select * from eightDownloads ORDER BY updatedAt DESC"
        val _sqlStatement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_statement, 0)
        val _tracker = database.invalidationTracker
        return _tracker.createLiveData(
            arrayOf("eightDownloads"),
            false,
            MyDownloadsCallable(0, this, _sqlStatement)
        ) as LiveData<List<MyDownloadsEntity>>
    }

    /**
     * Deletes the single episode row whose parentId and episodeId both match, leaving its parent
     * row in place. A null in either argument is bound as NULL and matches nothing. It uses the
     * same acquire, transaction and release nesting as the other writes.
     */
    override fun deleteEpisode(seriesId: String?, episodeId: String?) {
        val _db = database
        _db.assertNotSuspendingTransaction()
        val _stmt = deleteEpisodeStatement.acquire()
        seriesId?.let { _stmt.bindString(1, it) } ?: _stmt.bindNull(1)
        episodeId?.let { _stmt.bindString(2, it) } ?: _stmt.bindNull(2)
        try {
            _db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                _db.setTransactionSuccessful()
            } finally {
                _db.endTransaction()
            }
        } finally {
            deleteEpisodeStatement.release(_stmt)
        }
    }
}
