/*
 * Builds and runs the app's Room SQLite database of 18 tables. It creates them on first open,
 * drops and recreates them on a destructive migration, checks after a migration that each table's
 * live columns, foreign keys and indices match the expected shape, and deletes every row on
 * demand. createOpenHelper wraps a RoomOpenHelper delegate in the SQLite open helper, and the
 * library then calls the delegate's createAllTables, onCreate, onPreMigrate, onValidateSchema and
 * onOpen as the file is created, upgraded or opened. onOpen stores the live database handle, turns
 * on foreign-key enforcement and starts the invalidation tracker, whose table list names the same
 * tables the SQL creates. Each DAO getter returns one instance, built lazily on first use, and all
 * of them share this database.
 */
package com.network.eight.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.dao.ContinueListeningDao
import app.database.dao.ContinueListeningDaoImpl
import app.database.dao.DirectoryTypeListener
import app.database.dao.DownloadDaoImpl
import app.database.dao.DownloadsDao
import app.database.dao.DownloadsDao2
import app.database.dao.EightDirectoryTypeDaoImpl
import app.database.dao.HeroBannerCacheDao
import app.database.dao.HeroBannerCacheDaoImpl
import app.database.dao.IplUserDao
import app.database.dao.NotificationDao
import app.database.dao.NotificationDaoImpl
import app.database.dao.OfflineAnalyticsDao
import app.database.dao.OfflineAnalyticsEventsDaoImpl
import app.database.dao.OfflineMideNexListDao
import app.database.dao.RecentSearchDaoImpl
import app.database.dao.SearchCacheDao2
import dao.SearchCacheDaoImpl
import app.database.dao.SearchDao
import app.database.dao.MideNexCacheDao
import dao.ServerDrivenCacheDaoImpl
import app.database.dao.MideNexListDaoImpl
import app.database.dao.StationCategoryDao
import dao.StationCategoryDaoImpl
import app.database.dao.StationPlaylistDao
import java.util.Collections

/**
 * Concrete EightDatabase that Room instantiates. Every table name appears in five places here:
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 * Adding, renaming or removing a table means editing all five together and raising the schema
 * version. If the identity hash changes while the version stays the same, RoomOpenHelper rejects
 * existing files on open because their stored hash no longer matches.
 */
@Suppress("UNCHECKED_CAST")
public class EightDatabase_Impl : EightDatabase() {
  /**
   * Holds a StationCategoryDaoImpl bound to this database, and getPlaylistDao returns it. Kotlin's
   * lazy defaults to synchronized mode, so concurrent first calls still build exactly one
   * instance, and nothing is built until the getter is first used.
   */
  private val _playlistDao: Lazy<StationCategoryDao> = lazy {
    // Passing this gives the DAO the database it runs its queries and transactions against. The
    // DAO is constructed inside lazy, so at that point the open helper may not have opened the
    // file yet.
    StationCategoryDaoImpl(this)
  }

  /**
   * Holds an OfflineAnalyticsEventsDaoImpl behind the OfflineAnalyticsDao type. getAnalyticsDao
   * returns this single shared instance on every call.
   */
  private val _analyticsDao: Lazy<OfflineAnalyticsDao> = lazy {
    OfflineAnalyticsEventsDaoImpl(this)
  }

  /**
   * Holds a ContinueListeningDaoImpl behind the ContinueListeningDao type, and getCategoryDao
   * returns it. The field name and the getter name are used as they stand; the stored type is what
   * callers receive.
   */
  private val _categoryDao: Lazy<ContinueListeningDao> = lazy {
    ContinueListeningDaoImpl(this)
  }

  /**
   * Holds a DownloadDaoImpl behind the DownloadsDao type, and getDirectoryTypeDao returns it. The
   * eightDownloads and downloadedEpisodesEntity tables it presumably reads are linked by a
   * cascading foreign key, declared in createAllTables.
   */
  private val _directoryTypeDao: Lazy<DownloadsDao> = lazy {
    DownloadDaoImpl(this)
  }

  /**
   * Holds an EightDirectoryTypeDaoImpl behind the DirectoryTypeListener type, and getUserDao
   * returns it.
   */
  private val _userDao: Lazy<DirectoryTypeListener> = lazy {
    EightDirectoryTypeDaoImpl(this)
  }

  /**
   * Holds a HeroBannerCacheDaoImpl behind the HeroBannerCacheDao type, and getDownloadDao returns
   * it.
   */
  private val _downloadDao: Lazy<HeroBannerCacheDao> = lazy {
    HeroBannerCacheDaoImpl(this)
  }

  /**
   * Holds a NotificationDaoImpl behind the NotificationDao type, and getContinueListeningDao
   * returns it.
   */
  private val _continueListeningDao: Lazy<NotificationDao> = lazy {
    NotificationDaoImpl(this)
  }

  /**
   * Holds a RecentSearchDaoImpl behind the SearchDao type, and getRecentSearchDao returns it.
   */
  private val _recentSearchDao: Lazy<SearchDao> = lazy {
    RecentSearchDaoImpl(this)
  }

  /**
   * Holds a SearchCacheDaoImpl, imported from the dao package, behind the SearchCacheDao2 type.
   * getMideNexDao returns it.
   */
  private val _mideNexDao: Lazy<SearchCacheDao2> = lazy {
    SearchCacheDaoImpl(this)
  }

  /**
   * Holds a ServerDrivenCacheDaoImpl behind the MideNexCacheDao type, and getNotificationDao
   * returns it.
   */
  private val _notificationDao: Lazy<MideNexCacheDao> = lazy {
    ServerDrivenCacheDaoImpl(this)
  }

  /**
   * Holds a MideNexListDaoImpl behind the OfflineMideNexListDao type, and getCacheDao returns it.
   */
  private val _cacheDao: Lazy<OfflineMideNexListDao> = lazy {
    MideNexListDaoImpl(this)
  }

  /**
   * RoomDatabase calls this once during initialisation with the builder's configuration and keeps
   * the result as openHelper. The returned helper does not touch the file yet. The first readable
   * or writable database request opens it, and that is when the RoomOpenHelper callback decides
   * between create, upgrade and plain open.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 10 passed to Delegate is the schema version this code expects. If the file's stored
    // version is lower, RoomOpenHelper takes the upgrade path: it runs the builder's migrations,
    // or, when destructive fallback is allowed and no path exists, calls dropAllTables and then
    // createAllTables; otherwise it throws. For example, a file at version 9 needs a 9-to-10
    // migration registered on the builder, because getAutoMigrations supplies none.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(10) {
      // Runs when a fresh file is created, and again after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so it also runs over a file that already
      // holds these tables. In that case RoomOpenHelper validates the non-empty file with
      // onValidateSchema and throws if it does not match.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // localId uses AUTOINCREMENT, so SQLite records the highest id ever handed out in
        // sqlite_sequence and never reuses an id, even after rows are deleted. All ten columns are
        // NOT NULL, so binding a null to any of them makes the insert fail with a constraint
        // error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eightNotificationTable` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `type` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `banner` TEXT NOT NULL, `name` TEXT NOT NULL, `stationId` TEXT NOT NULL, `isPrivate` INTEGER NOT NULL)")
        // avatar and lastName are the only nullable columns. The other four must be present on
        // every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `friendsTable` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `avatar` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT, `phoneNumber` TEXT NOT NULL)")
        // The unique index allows at most one row per userId. A second insert with the same userId
        // violates it, and the DAO's conflict strategy decides whether that aborts, is ignored or
        // replaces the earlier row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_friendsTable_userId` ON `friendsTable` (`userId`)")
        // songId, songName, songPath and directoryType are required. image, albumName and
        // artistName may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stationPlaylist` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` TEXT NOT NULL, `songName` TEXT NOT NULL, `songPath` TEXT NOT NULL, `image` TEXT, `albumName` TEXT, `artistName` TEXT, `directoryType` TEXT NOT NULL)")
        // Unique on songId, so one song appears at most once in stationPlaylist even though each
        // row also gets its own autoincrementing localId.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stationPlaylist_songId` ON `stationPlaylist` (`songId`)")
        // Every column is NOT NULL, including tags and posters.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stationCategory` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT NOT NULL, `description` TEXT NOT NULL, `tags` TEXT NOT NULL, `posters` TEXT NOT NULL)")
        // Unique on category, so two rows can differ in localId but never share the same category
        // text.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stationCategory_category` ON `stationCategory` (`category`)")
        // The table stores name/value pairs, and both columns are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eightDirectoryTypes` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL)")
        // Unique on name, so each name maps to a single value row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_eightDirectoryTypes_name` ON `eightDirectoryTypes` (`name`)")
        // Unlike most tables here, the primary key is the caller-supplied text userId, with no
        // autoincrement. localId is an ordinary nullable INTEGER column, not a key, and selected
        // is also nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ipl_user_entity` (`userId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT, `avatar` TEXT, `selected` INTEGER, `localId` INTEGER, PRIMARY KEY(`userId`))")
        // updatedAt is a required INTEGER, next to the text columns searchDataId, searchData and
        // searchDataType.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recentSearchTable` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchDataId` TEXT NOT NULL, `searchData` TEXT NOT NULL, `searchDataType` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // Unique on searchDataId, so re-recording the same search id collides with the existing
        // row rather than adding a duplicate entry.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recentSearchTable_searchDataId` ON `recentSearchTable` (`searchDataId`)")
        // 15 columns. Only localId, contentId, contentName, parentName and createdAt are NOT NULL;
        // every other field may be absent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eightAnalyticEvents` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` TEXT NOT NULL, `contentName` TEXT NOT NULL, `parentName` TEXT NOT NULL, `accessType` TEXT, `banner` TEXT, `deepLink` TEXT, `category` TEXT, `primaryGenre` TEXT, `duration` INTEGER, `lastPlayedDuration` INTEGER, `carouselName` TEXT, `serialNumber` INTEGER, `reason` TEXT, `createdAt` INTEGER NOT NULL)")
        // 32 columns keyed by the text parentId. This table is the parent side of the foreign key
        // from downloadedEpisodesEntity, so a row here must exist before any episode that names
        // its parentId is inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eightDownloads` (`parentId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `about` TEXT, `type` TEXT, `contentType` TEXT, `accessType` TEXT, `intimatorName` TEXT, `subscribers` INTEGER, `streams` INTEGER NOT NULL, `episodeCount` INTEGER, `secondaryGenre` TEXT, `primaryGenre` TEXT, `rating` TEXT, `isTrailerExist` INTEGER, `displayTitle` INTEGER NOT NULL, `trailerId` TEXT, `genre` TEXT, `mood` TEXT, `shortLink` TEXT, `exclusiveColor` TEXT, `allowRating` INTEGER, `review` INTEGER, `reviewersCount` INTEGER, `userRating` INTEGER, `comments` INTEGER, `sm` TEXT, `xlg` TEXT, `xsm` TEXT, `lg` TEXT, `md` TEXT, PRIMARY KEY(`parentId`))")
        // Episodes are keyed by episodeId and point to eightDownloads through parentId. ON DELETE
        // CASCADE removes every episode of a download when its eightDownloads row is deleted, but
        // only while foreign keys are enabled, which onOpen does. With enforcement on, inserting
        // an episode whose parentId has no parent row fails. downloadPercentage, streams and
        // duration are required integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloadedEpisodesEntity` (`episodeId` TEXT NOT NULL, `parentId` TEXT NOT NULL, `songId` TEXT NOT NULL, `name` TEXT NOT NULL, `about` TEXT, `serialNumber` INTEGER, `banner2` TEXT, `audio` TEXT NOT NULL, `streams` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `likes` INTEGER, `releaseDate` TEXT, `mood` TEXT, `genre` TEXT, `isGuest` INTEGER, `secondaryGenre` TEXT, `isLiked` INTEGER, `mediaState` TEXT, `parentType` TEXT, `downloadStatus` TEXT, `downloadPercentage` INTEGER NOT NULL, `sm` TEXT, `xlg` TEXT, `xsm` TEXT, `lg` TEXT, `md` TEXT, `listenedDuration` INTEGER, `isFinished` INTEGER, `isActive` INTEGER, PRIMARY KEY(`episodeId`), FOREIGN KEY(`parentId`) REFERENCES `eightDownloads`(`parentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // A non-unique index, because many episodes share one parentId. It speeds up finding the
        // children of a parent, both for queries and for the cascade delete.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloadedEpisodesEntity_parentId` ON `downloadedEpisodesEntity` (`parentId`)")
        // 21 columns: the 15 of eightAnalyticEvents plus eventName, parentId, isGuest,
        // contentType, source and totalDuration. Of the additions, eventName, parentId,
        // contentType and totalDuration are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eightOfflineAnalyticEvents` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT NOT NULL, `contentId` TEXT NOT NULL, `parentId` TEXT NOT NULL, `isGuest` INTEGER, `contentName` TEXT NOT NULL, `contentType` TEXT NOT NULL, `parentName` TEXT NOT NULL, `source` TEXT, `accessType` TEXT, `banner` TEXT, `deepLink` TEXT, `category` TEXT, `primaryGenre` TEXT, `totalDuration` INTEGER NOT NULL, `duration` INTEGER, `lastPlayedDuration` INTEGER, `carouselName` TEXT, `serialNumber` INTEGER, `reason` TEXT, `createdAt` INTEGER NOT NULL)")
        // Keyed by the text dataSourceUrl, so writing the same URL again collides with the
        // existing row. The column named index must stay backtick-quoted in any hand-written SQL,
        // since INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mideNexListOffline` (`structure` TEXT NOT NULL, `dataSourceUrl` TEXT NOT NULL, `index` INTEGER NOT NULL, `isViewAll` INTEGER, PRIMARY KEY(`dataSourceUrl`))")
        // dataIndex and structure are required and structureData may be null. Rows are keyed by an
        // autoincrementing localId, so nothing in the schema prevents two rows with the same
        // dataIndex.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mideNexCache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dataIndex` INTEGER NOT NULL, `structure` TEXT NOT NULL, `structureData` TEXT)")
        // Keyed by the text id. Every other column is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hero_banner_cache` (`id` TEXT NOT NULL, `bannerSquare` TEXT, `type` TEXT, `accessType` TEXT, `contentType` TEXT, `titleImage` TEXT, `heroBanner` TEXT, `genre` TEXT, `mood` TEXT, PRIMARY KEY(`id`))")
        // Keyed by the text id, and title and contents are both required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_carousel_cache` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `contents` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by value rather than name. Both columns are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_tags_cache` (`value` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`value`))")
        // Keyed by an INTEGER id without AUTOINCREMENT. The four data columns are nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trending_search_cache` (`id` INTEGER NOT NULL, `firstData` TEXT, `secondData` TEXT, `thirdData` TEXT, `fourthData` TEXT, PRIMARY KEY(`id`))")
        // 26 columns: the 25 columns of eightDownloads from id through comments, plus
        // bannerSquare. Only id, streams and displayTitle are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `continue_listening_cache` (`id` TEXT NOT NULL, `name` TEXT, `about` TEXT, `type` TEXT, `contentType` TEXT, `bannerSquare` TEXT, `accessType` TEXT, `intimatorName` TEXT, `subscribers` INTEGER, `streams` INTEGER NOT NULL, `episodeCount` INTEGER, `secondaryGenre` TEXT, `primaryGenre` TEXT, `rating` TEXT, `isTrailerExist` INTEGER, `displayTitle` INTEGER NOT NULL, `trailerId` TEXT, `genre` TEXT, `mood` TEXT, `shortLink` TEXT, `exclusiveColor` TEXT, `allowRating` INTEGER, `review` INTEGER, `reviewersCount` INTEGER, `userRating` INTEGER, `comments` INTEGER, PRIMARY KEY(`id`))")
        // room_master_table is Room's own bookkeeping table and is not part of any entity. It
        // holds the identity hash that RoomOpenHelper compares on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed row id keeps the table at one row, so running
        // createAllTables again after a destructive migration overwrites the hash instead of
        // adding a second row. The value written must equal the identity hash passed to
        // RoomOpenHelper together with this delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3bc2dd19f495b11e578c038a6af1714')")
      }

      // Reached only through a destructive migration, so every row in all 18 tables is lost.
      // room_master_table is not dropped here; the identity row is rewritten afterwards.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `eightNotificationTable`")
        db.execSQL("DROP TABLE IF EXISTS `friendsTable`")
        db.execSQL("DROP TABLE IF EXISTS `stationPlaylist`")
        db.execSQL("DROP TABLE IF EXISTS `stationCategory`")
        db.execSQL("DROP TABLE IF EXISTS `eightDirectoryTypes`")
        db.execSQL("DROP TABLE IF EXISTS `ipl_user_entity`")
        db.execSQL("DROP TABLE IF EXISTS `recentSearchTable`")
        db.execSQL("DROP TABLE IF EXISTS `eightAnalyticEvents`")
        db.execSQL("DROP TABLE IF EXISTS `eightDownloads`")
        db.execSQL("DROP TABLE IF EXISTS `downloadedEpisodesEntity`")
        db.execSQL("DROP TABLE IF EXISTS `eightOfflineAnalyticEvents`")
        db.execSQL("DROP TABLE IF EXISTS `mideNexListOffline`")
        db.execSQL("DROP TABLE IF EXISTS `mideNexCache`")
        db.execSQL("DROP TABLE IF EXISTS `hero_banner_cache`")
        db.execSQL("DROP TABLE IF EXISTS `search_carousel_cache`")
        db.execSQL("DROP TABLE IF EXISTS `search_tags_cache`")
        db.execSQL("DROP TABLE IF EXISTS `trending_search_cache`")
        db.execSQL("DROP TABLE IF EXISTS `continue_listening_cache`")
        // Reads the callbacks registered on the builder at the moment the drop happens.
        val _callbacks: List<RoomDatabase.Callback>? =
            this@EightDatabase_Impl.mCallbacks
        // The list is null when the builder registered no callbacks, and then this step does
        // nothing.
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            // Called after all 18 drops, so a callback sees a database with none of these tables
            // left.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables has run and the identity hash is stored,
      // so builder callbacks see the complete, empty schema. This makes it a point where seed rows
      // can be inserted.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? =
            this@EightDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Runs on every open, after any create or upgrade has finished. The order matters: the
      // handle is stored first, then foreign keys are enabled and invalidation tracking is set up,
      // and the user callbacks run last, when both are in place.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stores the open database in the base class so later base-class calls find the live
        // connection.
        this@EightDatabase_Impl.mDatabase = db
        // SQLite turns foreign-key enforcement off by default, and the setting applies per
        // connection, so it is set on each open. Without it, deleting an eightDownloads row would
        // leave its episodes behind, and episodes with a missing parent could be inserted.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Prepares invalidation tracking on this connection, so writes to the 18 tables can later
        // be reported to observers registered through createInvalidationTracker's tracker.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? =
            this@EightDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Called before the builder's migrations run. It removes any FTS content-sync triggers in
      // the file, so migrations that rebuild tables do not trip over them.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // RoomOpenHelper calls this after migrations, and also when createAllTables runs over a file
      // that already has tables. For each table, in creation order, it builds the expected
      // TableInfo, reads the live one with TableInfo.read and compares them. The first mismatch
      // returns an invalid result, and Room then throws with its message, so a broken
      // eightNotificationTable hides any mismatch further down.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The capacity of 10 equals the table's column count. Each Column takes the name, the
        // declared type, notNull, the primary-key position (1 for the first key column, 0 for a
        // non-key column), the default value (null here) and where it came from.
        val _columnsEightNotificationTable: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(10)
        // Position 1 marks localId as the sole primary-key column, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT in createAllTables.
        _columnsEightNotificationTable.put("localId", TableInfo.Column("localId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("message", TableInfo.Column("message", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("banner", TableInfo.Column("banner", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("stationId", TableInfo.Column("stationId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightNotificationTable.put("isPrivate", TableInfo.Column("isPrivate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets still count in the comparison. An extra foreign key on the live table makes
        // it differ from this expectation.
        val _foreignKeysEightNotificationTable: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        // Also empty. An index created on eightNotificationTable by some migration would make the
        // live table report one index where none is expected, and validation would fail.
        val _indicesEightNotificationTable: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEightNotificationTable: TableInfo = TableInfo("eightNotificationTable",
            _columnsEightNotificationTable, _foreignKeysEightNotificationTable,
            _indicesEightNotificationTable)
        val _existingEightNotificationTable: TableInfo = TableInfo.read(db, "eightNotificationTable")
        // Equality checks the table name, column set, foreign keys and indices. Column order is
        // not checked, because the columns sit in a map keyed by name.
        if (!_infoEightNotificationTable.equals(_existingEightNotificationTable)) {
          // The message names the table and the entity class, then prints the expected and found
          // descriptions. For example, a migration that left title nullable would show
          // notNull=true under Expected and false under Found.
          return RoomOpenHelper.ValidationResult(false,
              "eightNotificationTable(com.network.eight.database.entity.EightNotificationEntity).\n Expected:\n" +
              _infoEightNotificationTable + "\n Found:\n" + _existingEightNotificationTable)
        }
        // Six columns, matching friendsTable in createAllTables.
        val _columnsFriendsTable: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        _columnsFriendsTable.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFriendsTable.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // false for notNull, because avatar was created without NOT NULL. The flag must agree with
        // the CREATE statement in both directions.
        _columnsFriendsTable.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFriendsTable.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFriendsTable.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFriendsTable.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFriendsTable: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        // Capacity 1 for the single expected index.
        val _indicesFriendsTable: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // The index must match by exact name, uniqueness, column list and ASC order. A unique
        // index on userId under a different name would still fail validation.
        _indicesFriendsTable.add(TableInfo.Index("index_friendsTable_userId", true,
            listOf("userId"), listOf("ASC")))
        val _infoFriendsTable: TableInfo = TableInfo("friendsTable", _columnsFriendsTable,
            _foreignKeysFriendsTable, _indicesFriendsTable)
        // Reads the live friendsTable description for comparison.
        val _existingFriendsTable: TableInfo = TableInfo.read(db, "friendsTable")
        if (!_infoFriendsTable.equals(_existingFriendsTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "friendsTable(com.network.eight.database.entity.FriendsEntity).\n Expected:\n" +
              _infoFriendsTable + "\n Found:\n" + _existingFriendsTable)
        }
        // Eight columns, matching stationPlaylist.
        val _columnsStationPlaylist: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(8)
        _columnsStationPlaylist.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("songName", TableInfo.Column("songName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("songPath", TableInfo.Column("songPath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("albumName", TableInfo.Column("albumName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("artistName", TableInfo.Column("artistName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationPlaylist.put("directoryType", TableInfo.Column("directoryType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStationPlaylist: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        // Holds the one expected index of stationPlaylist.
        val _indicesStationPlaylist: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Expects the unique songId index under its exact name.
        _indicesStationPlaylist.add(TableInfo.Index("index_stationPlaylist_songId", true,
            listOf("songId"), listOf("ASC")))
        val _infoStationPlaylist: TableInfo = TableInfo("stationPlaylist", _columnsStationPlaylist,
            _foreignKeysStationPlaylist, _indicesStationPlaylist)
        // Reads the live stationPlaylist description.
        val _existingStationPlaylist: TableInfo = TableInfo.read(db, "stationPlaylist")
        if (!_infoStationPlaylist.equals(_existingStationPlaylist)) {
          return RoomOpenHelper.ValidationResult(false,
              "stationPlaylist(com.network.eight.database.entity.MusicData).\n Expected:\n" +
              _infoStationPlaylist + "\n Found:\n" + _existingStationPlaylist)
        }
        // Five columns, all NOT NULL except none. Every flag below is true, matching the CREATE
        // statement.
        val _columnsStationCategory: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsStationCategory.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationCategory.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationCategory.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationCategory.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStationCategory.put("posters", TableInfo.Column("posters", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStationCategory: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesStationCategory: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Expects the unique category index under its exact name.
        _indicesStationCategory.add(TableInfo.Index("index_stationCategory_category", true,
            listOf("category"), listOf("ASC")))
        val _infoStationCategory: TableInfo = TableInfo("stationCategory", _columnsStationCategory,
            _foreignKeysStationCategory, _indicesStationCategory)
        val _existingStationCategory: TableInfo = TableInfo.read(db, "stationCategory")
        if (!_infoStationCategory.equals(_existingStationCategory)) {
          return RoomOpenHelper.ValidationResult(false,
              "stationCategory(com.network.eight.database.entity.StationCategory).\n Expected:\n" +
              _infoStationCategory + "\n Found:\n" + _existingStationCategory)
        }
        // Three columns, matching eightDirectoryTypes.
        val _columnsEightDirectoryTypes: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        _columnsEightDirectoryTypes.put("localId", TableInfo.Column("localId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDirectoryTypes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDirectoryTypes.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEightDirectoryTypes: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesEightDirectoryTypes: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Expects the unique name index of eightDirectoryTypes.
        _indicesEightDirectoryTypes.add(TableInfo.Index("index_eightDirectoryTypes_name", true,
            listOf("name"), listOf("ASC")))
        val _infoEightDirectoryTypes: TableInfo = TableInfo("eightDirectoryTypes",
            _columnsEightDirectoryTypes, _foreignKeysEightDirectoryTypes,
            _indicesEightDirectoryTypes)
        val _existingEightDirectoryTypes: TableInfo = TableInfo.read(db, "eightDirectoryTypes")
        if (!_infoEightDirectoryTypes.equals(_existingEightDirectoryTypes)) {
          return RoomOpenHelper.ValidationResult(false,
              "eightDirectoryTypes(com.network.eight.database.entity.EightDirectoryType).\n Expected:\n" +
              _infoEightDirectoryTypes + "\n Found:\n" + _existingEightDirectoryTypes)
        }
        // Six columns for ipl_user_entity.
        val _columnsIplUserEntity: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        // userId holds primary-key position 1. The key here is text, not an integer.
        _columnsIplUserEntity.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIplUserEntity.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIplUserEntity.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIplUserEntity.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIplUserEntity.put("selected", TableInfo.Column("selected", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // localId has key position 0 and notNull false, matching its plain INTEGER declaration.
        // Treating it as a key here would break validation.
        _columnsIplUserEntity.put("localId", TableInfo.Column("localId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIplUserEntity: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        // No indices are expected. The text primary key creates only SQLite's internal index,
        // which TableInfo.read does not report as a declared index.
        val _indicesIplUserEntity: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoIplUserEntity: TableInfo = TableInfo("ipl_user_entity", _columnsIplUserEntity,
            _foreignKeysIplUserEntity, _indicesIplUserEntity)
        val _existingIplUserEntity: TableInfo = TableInfo.read(db, "ipl_user_entity")
        if (!_infoIplUserEntity.equals(_existingIplUserEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "ipl_user_entity(com.network.eight.database.entity.IplUserEntity).\n Expected:\n" +
              _infoIplUserEntity + "\n Found:\n" + _existingIplUserEntity)
        }
        // Five columns, matching recentSearchTable.
        val _columnsRecentSearchTable: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsRecentSearchTable.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentSearchTable.put("searchDataId", TableInfo.Column("searchDataId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentSearchTable.put("searchData", TableInfo.Column("searchData", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentSearchTable.put("searchDataType", TableInfo.Column("searchDataType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentSearchTable.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentSearchTable: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesRecentSearchTable: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Expects the unique searchDataId index under its exact name.
        _indicesRecentSearchTable.add(TableInfo.Index("index_recentSearchTable_searchDataId", true,
            listOf("searchDataId"), listOf("ASC")))
        val _infoRecentSearchTable: TableInfo = TableInfo("recentSearchTable",
            _columnsRecentSearchTable, _foreignKeysRecentSearchTable, _indicesRecentSearchTable)
        val _existingRecentSearchTable: TableInfo = TableInfo.read(db, "recentSearchTable")
        if (!_infoRecentSearchTable.equals(_existingRecentSearchTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "recentSearchTable(com.network.eight.database.entity.SearchEntity).\n Expected:\n" +
              _infoRecentSearchTable + "\n Found:\n" + _existingRecentSearchTable)
        }
        // 15 columns, matching eightAnalyticEvents.
        val _columnsEightAnalyticEvents: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(15)
        _columnsEightAnalyticEvents.put("localId", TableInfo.Column("localId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("contentId", TableInfo.Column("contentId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("contentName", TableInfo.Column("contentName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("parentName", TableInfo.Column("parentName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("accessType", TableInfo.Column("accessType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("banner", TableInfo.Column("banner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("deepLink", TableInfo.Column("deepLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("category", TableInfo.Column("category", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("primaryGenre", TableInfo.Column("primaryGenre", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("duration", TableInfo.Column("duration", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("lastPlayedDuration", TableInfo.Column("lastPlayedDuration",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("carouselName", TableInfo.Column("carouselName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("serialNumber", TableInfo.Column("serialNumber", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightAnalyticEvents.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // createdAt is the only required column after the first four.
        _columnsEightAnalyticEvents.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEightAnalyticEvents: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesEightAnalyticEvents: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        // No foreign keys or indices are expected for eightAnalyticEvents.
        val _infoEightAnalyticEvents: TableInfo = TableInfo("eightAnalyticEvents",
            _columnsEightAnalyticEvents, _foreignKeysEightAnalyticEvents,
            _indicesEightAnalyticEvents)
        val _existingEightAnalyticEvents: TableInfo = TableInfo.read(db, "eightAnalyticEvents")
        if (!_infoEightAnalyticEvents.equals(_existingEightAnalyticEvents)) {
          return RoomOpenHelper.ValidationResult(false,
              "eightAnalyticEvents(com.network.eight.database.entity.AnalyticsEventsEntity).\n Expected:\n" +
              _infoEightAnalyticEvents + "\n Found:\n" + _existingEightAnalyticEvents)
        }
        // The capacity of 32 equals the column count: parentId, updatedAt, the 25 fields from id
        // to comments, and sm, xlg, xsm, lg, md.
        val _columnsEightDownloads: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(32)
        // parentId is the single primary-key column, at position 1.
        _columnsEightDownloads.put("parentId", TableInfo.Column("parentId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // id is required but is not a key. parentId is the key.
        _columnsEightDownloads.put("id", TableInfo.Column("id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("accessType", TableInfo.Column("accessType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("intimatorName", TableInfo.Column("intimatorName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("subscribers", TableInfo.Column("subscribers", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("streams", TableInfo.Column("streams", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("episodeCount", TableInfo.Column("episodeCount", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("secondaryGenre", TableInfo.Column("secondaryGenre", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("primaryGenre", TableInfo.Column("primaryGenre", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("isTrailerExist", TableInfo.Column("isTrailerExist", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("displayTitle", TableInfo.Column("displayTitle", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("trailerId", TableInfo.Column("trailerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("mood", TableInfo.Column("mood", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("shortLink", TableInfo.Column("shortLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("exclusiveColor", TableInfo.Column("exclusiveColor", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("allowRating", TableInfo.Column("allowRating", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("review", TableInfo.Column("review", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("reviewersCount", TableInfo.Column("reviewersCount", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("userRating", TableInfo.Column("userRating", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("comments", TableInfo.Column("comments", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("sm", TableInfo.Column("sm", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("xlg", TableInfo.Column("xlg", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("xsm", TableInfo.Column("xsm", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("lg", TableInfo.Column("lg", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEightDownloads.put("md", TableInfo.Column("md", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // eightDownloads holds no foreign keys itself. The link is declared on the child table,
        // downloadedEpisodesEntity.
        val _foreignKeysEightDownloads: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesEightDownloads: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEightDownloads: TableInfo = TableInfo("eightDownloads", _columnsEightDownloads,
            _foreignKeysEightDownloads, _indicesEightDownloads)
        // Reads the live eightDownloads description.
        val _existingEightDownloads: TableInfo = TableInfo.read(db, "eightDownloads")
        if (!_infoEightDownloads.equals(_existingEightDownloads)) {
          return RoomOpenHelper.ValidationResult(false,
              "eightDownloads(com.network.eight.database.entity.MyDownloadsEntity).\n Expected:\n" +
              _infoEightDownloads + "\n Found:\n" + _existingEightDownloads)
        }
        // 29 columns, matching downloadedEpisodesEntity.
        val _columnsDownloadedEpisodesEntity: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(29)
        // episodeId is the text primary key.
        _columnsDownloadedEpisodesEntity.put("episodeId", TableInfo.Column("episodeId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("songId", TableInfo.Column("songId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("serialNumber", TableInfo.Column("serialNumber", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("banner2", TableInfo.Column("banner2", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("audio", TableInfo.Column("audio", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("streams", TableInfo.Column("streams", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("duration", TableInfo.Column("duration", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("likes", TableInfo.Column("likes", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("releaseDate", TableInfo.Column("releaseDate", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("mood", TableInfo.Column("mood", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("isGuest", TableInfo.Column("isGuest", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("secondaryGenre", TableInfo.Column("secondaryGenre",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("isLiked", TableInfo.Column("isLiked", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("mediaState", TableInfo.Column("mediaState", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("parentType", TableInfo.Column("parentType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("downloadStatus", TableInfo.Column("downloadStatus",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // downloadPercentage is required and has no default, so every insert must bind it.
        _columnsDownloadedEpisodesEntity.put("downloadPercentage", TableInfo.Column("downloadPercentage",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("sm", TableInfo.Column("sm", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("xlg", TableInfo.Column("xlg", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("xsm", TableInfo.Column("xsm", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("lg", TableInfo.Column("lg", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("md", TableInfo.Column("md", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("listenedDuration", TableInfo.Column("listenedDuration",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("isFinished", TableInfo.Column("isFinished", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedEpisodesEntity.put("isActive", TableInfo.Column("isActive", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadedEpisodesEntity: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(1)
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. Changing CASCADE or NO ACTION in the CREATE
        // statement without changing it here makes validation fail.
        _foreignKeysDownloadedEpisodesEntity.add(TableInfo.ForeignKey("eightDownloads", "CASCADE",
            "NO ACTION", listOf("parentId"), listOf("parentId")))
        val _indicesDownloadedEpisodesEntity: MutableSet<TableInfo.Index> =
            HashSet<TableInfo.Index>(1)
        // false means not unique, matching the plain CREATE INDEX on parentId.
        _indicesDownloadedEpisodesEntity.add(TableInfo.Index("index_downloadedEpisodesEntity_parentId",
            false, listOf("parentId"), listOf("ASC")))
        val _infoDownloadedEpisodesEntity: TableInfo = TableInfo("downloadedEpisodesEntity",
            _columnsDownloadedEpisodesEntity, _foreignKeysDownloadedEpisodesEntity,
            _indicesDownloadedEpisodesEntity)
        // Reads the live downloadedEpisodesEntity description, including its foreign key list.
        val _existingDownloadedEpisodesEntity: TableInfo = TableInfo.read(db, "downloadedEpisodesEntity")
        if (!_infoDownloadedEpisodesEntity.equals(_existingDownloadedEpisodesEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              "downloadedEpisodesEntity(com.network.eight.database.entity.MyEpisodeDownloadsEntity).\n Expected:\n" +
              _infoDownloadedEpisodesEntity + "\n Found:\n" + _existingDownloadedEpisodesEntity)
        }
        // 21 columns, matching eightOfflineAnalyticEvents.
        val _columnsEightOfflineAnalyticEvents: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(21)
        _columnsEightOfflineAnalyticEvents.put("localId", TableInfo.Column("localId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("eventName", TableInfo.Column("eventName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("contentId", TableInfo.Column("contentId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("isGuest", TableInfo.Column("isGuest", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("contentName", TableInfo.Column("contentName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("contentType", TableInfo.Column("contentType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("parentName", TableInfo.Column("parentName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("source", TableInfo.Column("source", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("accessType", TableInfo.Column("accessType", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("banner", TableInfo.Column("banner", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("deepLink", TableInfo.Column("deepLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("category", TableInfo.Column("category", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("primaryGenre", TableInfo.Column("primaryGenre", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // totalDuration is required here, while duration and lastPlayedDuration below are
        // nullable.
        _columnsEightOfflineAnalyticEvents.put("totalDuration", TableInfo.Column("totalDuration",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("duration", TableInfo.Column("duration", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("lastPlayedDuration", TableInfo.Column("lastPlayedDuration",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("carouselName", TableInfo.Column("carouselName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("serialNumber", TableInfo.Column("serialNumber",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("reason", TableInfo.Column("reason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEightOfflineAnalyticEvents.put("createdAt", TableInfo.Column("createdAt", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEightOfflineAnalyticEvents: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesEightOfflineAnalyticEvents: MutableSet<TableInfo.Index> =
            HashSet<TableInfo.Index>(0)
        // No foreign keys or indices are expected.
        val _infoEightOfflineAnalyticEvents: TableInfo = TableInfo("eightOfflineAnalyticEvents",
            _columnsEightOfflineAnalyticEvents, _foreignKeysEightOfflineAnalyticEvents,
            _indicesEightOfflineAnalyticEvents)
        val _existingEightOfflineAnalyticEvents: TableInfo = TableInfo.read(db,
            "eightOfflineAnalyticEvents")
        if (!_infoEightOfflineAnalyticEvents.equals(_existingEightOfflineAnalyticEvents)) {
          return RoomOpenHelper.ValidationResult(false,
              "eightOfflineAnalyticEvents(com.network.eight.database.entity.OfflineAnalyticsEventsEntity).\n Expected:\n" +
              _infoEightOfflineAnalyticEvents + "\n Found:\n" + _existingEightOfflineAnalyticEvents)
        }
        // Four columns, matching mideNexListOffline.
        val _columnsMideNexListOffline: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>(4)
        _columnsMideNexListOffline.put("structure", TableInfo.Column("structure", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // dataSourceUrl holds key position 1 even though it is the second column in the CREATE
        // statement.
        _columnsMideNexListOffline.put("dataSourceUrl", TableInfo.Column("dataSourceUrl", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The key in the map is the bare name index. The backticks belong only to the SQL.
        _columnsMideNexListOffline.put("index", TableInfo.Column("index", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMideNexListOffline.put("isViewAll", TableInfo.Column("isViewAll", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMideNexListOffline: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesMideNexListOffline: MutableSet<TableInfo.Index> =
            HashSet<TableInfo.Index>(0)
        // No foreign keys or indices are expected.
        val _infoMideNexListOffline: TableInfo = TableInfo("mideNexListOffline",
            _columnsMideNexListOffline, _foreignKeysMideNexListOffline,
            _indicesMideNexListOffline)
        val _existingMideNexListOffline: TableInfo = TableInfo.read(db, "mideNexListOffline")
        if (!_infoMideNexListOffline.equals(_existingMideNexListOffline)) {
          // This message names the MideNexUiResponse class.
          return RoomOpenHelper.ValidationResult(false,
              "mideNexListOffline(com.network.eight.model.MideNexUiResponse).\n Expected:\n" +
              _infoMideNexListOffline + "\n Found:\n" + _existingMideNexListOffline)
        }
        // Four columns, matching mideNexCache.
        val _columnsMideNexCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsMideNexCache.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMideNexCache.put("dataIndex", TableInfo.Column("dataIndex", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMideNexCache.put("structure", TableInfo.Column("structure", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // structureData is the only nullable column.
        _columnsMideNexCache.put("structureData", TableInfo.Column("structureData", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMideNexCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesMideNexCache: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMideNexCache: TableInfo = TableInfo("mideNexCache", _columnsMideNexCache,
            _foreignKeysMideNexCache, _indicesMideNexCache)
        val _existingMideNexCache: TableInfo = TableInfo.read(db, "mideNexCache")
        if (!_infoMideNexCache.equals(_existingMideNexCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "mideNexCache(com.network.eight.database.entity.MideNexCacheEntity).\n Expected:\n" +
              _infoMideNexCache + "\n Found:\n" + _existingMideNexCache)
        }
        // Nine columns, matching hero_banner_cache.
        val _columnsHeroBannerCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(9)
        // id is the text primary key, and it is the only required column.
        _columnsHeroBannerCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("bannerSquare", TableInfo.Column("bannerSquare", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("accessType", TableInfo.Column("accessType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("titleImage", TableInfo.Column("titleImage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("heroBanner", TableInfo.Column("heroBanner", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHeroBannerCache.put("mood", TableInfo.Column("mood", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHeroBannerCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesHeroBannerCache: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHeroBannerCache: TableInfo = TableInfo("hero_banner_cache", _columnsHeroBannerCache,
            _foreignKeysHeroBannerCache, _indicesHeroBannerCache)
        val _existingHeroBannerCache: TableInfo = TableInfo.read(db, "hero_banner_cache")
        if (!_infoHeroBannerCache.equals(_existingHeroBannerCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "hero_banner_cache(com.network.eight.database.entity.HeroBannerCacheEntity).\n Expected:\n" +
              _infoHeroBannerCache + "\n Found:\n" + _existingHeroBannerCache)
        }
        // Three columns, all required, matching search_carousel_cache.
        val _columnsSearchCarouselCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        _columnsSearchCarouselCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchCarouselCache.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchCarouselCache.put("contents", TableInfo.Column("contents", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchCarouselCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesSearchCarouselCache: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSearchCarouselCache: TableInfo = TableInfo("search_carousel_cache",
            _columnsSearchCarouselCache, _foreignKeysSearchCarouselCache,
            _indicesSearchCarouselCache)
        val _existingSearchCarouselCache: TableInfo = TableInfo.read(db, "search_carousel_cache")
        if (!_infoSearchCarouselCache.equals(_existingSearchCarouselCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "search_carousel_cache(com.network.eight.database.entity.SearchCarouselCacheEntity).\n Expected:\n" +
              _infoSearchCarouselCache + "\n Found:\n" + _existingSearchCarouselCache)
        }
        // Two columns. value, not name, is the primary key.
        val _columnsSearchTagsCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        _columnsSearchTagsCache.put("value", TableInfo.Column("value", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchTagsCache.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchTagsCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesSearchTagsCache: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSearchTagsCache: TableInfo = TableInfo("search_tags_cache", _columnsSearchTagsCache,
            _foreignKeysSearchTagsCache, _indicesSearchTagsCache)
        val _existingSearchTagsCache: TableInfo = TableInfo.read(db, "search_tags_cache")
        if (!_infoSearchTagsCache.equals(_existingSearchTagsCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "search_tags_cache(com.network.eight.database.entity.SearchTagsCacheEntity).\n Expected:\n" +
              _infoSearchTagsCache + "\n Found:\n" + _existingSearchTagsCache)
        }
        // Five columns. id is an INTEGER key, and the four data columns are nullable.
        val _columnsTrendingSearchCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsTrendingSearchCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrendingSearchCache.put("firstData", TableInfo.Column("firstData", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrendingSearchCache.put("secondData", TableInfo.Column("secondData", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrendingSearchCache.put("thirdData", TableInfo.Column("thirdData", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrendingSearchCache.put("fourthData", TableInfo.Column("fourthData", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrendingSearchCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesTrendingSearchCache: MutableSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTrendingSearchCache: TableInfo = TableInfo("trending_search_cache",
            _columnsTrendingSearchCache, _foreignKeysTrendingSearchCache,
            _indicesTrendingSearchCache)
        val _existingTrendingSearchCache: TableInfo = TableInfo.read(db, "trending_search_cache")
        if (!_infoTrendingSearchCache.equals(_existingTrendingSearchCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "trending_search_cache(com.network.eight.database.entity.TrendingSearchCacheEntity).\n Expected:\n" +
              _infoTrendingSearchCache + "\n Found:\n" + _existingTrendingSearchCache)
        }
        // 26 columns, matching continue_listening_cache.
        val _columnsContinueListeningCache: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(26)
        _columnsContinueListeningCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("contentType", TableInfo.Column("contentType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("bannerSquare", TableInfo.Column("bannerSquare", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("accessType", TableInfo.Column("accessType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("intimatorName", TableInfo.Column("intimatorName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("subscribers", TableInfo.Column("subscribers", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("streams", TableInfo.Column("streams", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("episodeCount", TableInfo.Column("episodeCount", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("secondaryGenre", TableInfo.Column("secondaryGenre", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("primaryGenre", TableInfo.Column("primaryGenre", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("isTrailerExist", TableInfo.Column("isTrailerExist",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // displayTitle is required, like streams, while every other non-key column is nullable.
        _columnsContinueListeningCache.put("displayTitle", TableInfo.Column("displayTitle", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("trailerId", TableInfo.Column("trailerId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("mood", TableInfo.Column("mood", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("shortLink", TableInfo.Column("shortLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("exclusiveColor", TableInfo.Column("exclusiveColor", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("allowRating", TableInfo.Column("allowRating", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("review", TableInfo.Column("review", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("reviewersCount", TableInfo.Column("reviewersCount",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("userRating", TableInfo.Column("userRating", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContinueListeningCache.put("comments", TableInfo.Column("comments", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContinueListeningCache: MutableSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesContinueListeningCache: MutableSet<TableInfo.Index> =
            HashSet<TableInfo.Index>(0)
        val _infoContinueListeningCache: TableInfo = TableInfo("continue_listening_cache",
            _columnsContinueListeningCache, _foreignKeysContinueListeningCache,
            _indicesContinueListeningCache)
        // Reads the live continue_listening_cache description.
        val _existingContinueListeningCache: TableInfo = TableInfo.read(db, "continue_listening_cache")
        if (!_infoContinueListeningCache.equals(_existingContinueListeningCache)) {
          return RoomOpenHelper.ValidationResult(false,
              "continue_listening_cache(com.network.eight.database.entity.ContinueListeningEntity).\n Expected:\n" +
              _infoContinueListeningCache + "\n Found:\n" + _existingContinueListeningCache)
        }
        // Reached only when all 18 tables matched. RoomOpenHelper then continues and records the
        // identity hash.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "c3bc2dd19f495b11e578c038a6af1714", "616c6a6f7fcbb8c220b0b90917c4ac1f")
    // Configures the SQLite helper with the builder's context, the database name and the
    // RoomOpenHelper callback. A null name gives an in-memory database, per
    // SupportSQLiteOpenHelper.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // Uses whichever factory the builder configured, so the SQLite implementation underneath can
    // be swapped without touching this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * RoomDatabase calls this during construction. The returned tracker lets LiveData, Flow and
   * other observers learn when any listed table changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The empty shadow-table map means no FTS table needs mapping to a content table. The empty
    // view map means no database view depends on these tables.
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    // Lists the same 18 tables that createAllTables creates. Observing a table name that is
    // missing from this list makes the tracker throw, and writes to an unlisted table would never
    // notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "eightNotificationTable",
        "friendsTable", "stationPlaylist", "stationCategory", "eightDirectoryTypes",
        "ipl_user_entity", "recentSearchTable", "eightAnalyticEvents", "eightDownloads",
        "downloadedEpisodesEntity", "eightOfflineAnalyticEvents", "mideNexListOffline",
        "mideNexCache", "hero_banner_cache", "search_carousel_cache", "search_tags_cache",
        "trending_search_cache", "continue_listening_cache")
  }

  /**
   * Deletes every row from all 18 tables in one transaction while keeping the schema.
   */
  public override fun clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    // Opening the writable database here may trigger create, upgrade or onOpen first, if the file
    // was not opened yet.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction starts through the database object rather than _db, so Room's own
      // transaction handling and invalidation bookkeeping run around the deletes.
      super.beginTransaction()
      // Postpones foreign-key checks until commit, so tables can be emptied in any order without a
      // failure partway through. SQLite switches the setting back off at the end of the
      // transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // DELETE FROM removes rows but leaves sqlite_sequence untouched, so AUTOINCREMENT tables
      // such as this one keep numbering after the largest id they ever issued.
      _db.execSQL("DELETE FROM `eightNotificationTable`")
      _db.execSQL("DELETE FROM `friendsTable`")
      _db.execSQL("DELETE FROM `stationPlaylist`")
      _db.execSQL("DELETE FROM `stationCategory`")
      _db.execSQL("DELETE FROM `eightDirectoryTypes`")
      _db.execSQL("DELETE FROM `ipl_user_entity`")
      _db.execSQL("DELETE FROM `recentSearchTable`")
      _db.execSQL("DELETE FROM `eightAnalyticEvents`")
      // With foreign keys enabled, this delete also cascades into downloadedEpisodesEntity.
      _db.execSQL("DELETE FROM `eightDownloads`")
      // Usually finds no rows left after the cascade, but it still empties the table if
      // enforcement was off on this connection.
      _db.execSQL("DELETE FROM `downloadedEpisodesEntity`")
      _db.execSQL("DELETE FROM `eightOfflineAnalyticEvents`")
      _db.execSQL("DELETE FROM `mideNexListOffline`")
      _db.execSQL("DELETE FROM `mideNexCache`")
      _db.execSQL("DELETE FROM `hero_banner_cache`")
      _db.execSQL("DELETE FROM `search_carousel_cache`")
      _db.execSQL("DELETE FROM `search_tags_cache`")
      _db.execSQL("DELETE FROM `trending_search_cache`")
      _db.execSQL("DELETE FROM `continue_listening_cache`")
      // If any DELETE throws, this is skipped, and endTransaction rolls every delete back. The
      // exception then leaves the method after the finally block runs.
      super.setTransactionSuccessful()
    } finally {
      // Closes this transaction. Observers are told about the cleared tables only after this
      // point.
      super.endTransaction()
      // Checkpoint the WAL, then reclaim file space when no outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses to run VACUUM inside a transaction, so it runs only when no caller's
      // transaction encloses this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO class to the type-converter classes it needs. Room checks this map against
   * converters supplied to the builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: MutableMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out
        Any>, List<Class<out Any>>>()
    // An empty list means this DAO needs no converter. The map has 14 entries, each with an empty
    // list.
    _typeConvertersMap.put(NotificationDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StationPlaylistDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(IplUserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DownloadsDao2::class.java, Collections.emptyList())
    _typeConvertersMap.put(StationCategoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DirectoryTypeListener::class.java, Collections.emptyList())
    _typeConvertersMap.put(SearchDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(OfflineAnalyticsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DownloadsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(MideNexCacheDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(OfflineMideNexListDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HeroBannerCacheDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ContinueListeningDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SearchCacheDao2::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration needs a spec class, so the builder does not have to supply any
   * AutoMigrationSpec instances.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations. Every version change must therefore be covered by migrations passed to
   * the builder, or by destructive fallback.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Returns the StationCategoryDao from _playlistDao. The first call builds it, and every later
   * call returns the same instance.
   */
  public override fun getPlaylistDao(): StationCategoryDao = _playlistDao.value

  /**
   * Returns the shared OfflineAnalyticsDao from _analyticsDao.
   */
  public override fun getAnalyticsDao(): OfflineAnalyticsDao = _analyticsDao.value

  /**
   * Returns the shared ContinueListeningDao from _categoryDao.
   */
  public override fun getCategoryDao(): ContinueListeningDao = _categoryDao.value

  /**
   * Returns the shared DownloadsDao from _directoryTypeDao.
   */
  public override fun getDirectoryTypeDao(): DownloadsDao = _directoryTypeDao.value

  /**
   * Returns the shared DirectoryTypeListener from _userDao.
   */
  public override fun getUserDao(): DirectoryTypeListener = _userDao.value

  /**
   * Returns the shared HeroBannerCacheDao from _downloadDao.
   */
  public override fun getDownloadDao(): HeroBannerCacheDao = _downloadDao.value

  /**
   * Returns the shared NotificationDao from _continueListeningDao.
   */
  public override fun getContinueListeningDao(): NotificationDao = _continueListeningDao.value

  /**
   * Returns the shared SearchDao from _recentSearchDao.
   */
  public override fun getRecentSearchDao(): SearchDao = _recentSearchDao.value

  /**
   * Returns the shared SearchCacheDao2 from _mideNexDao.
   */
  public override fun getMideNexDao(): SearchCacheDao2 = _mideNexDao.value

  /**
   * Returns the shared MideNexCacheDao from _notificationDao.
   */
  public override fun getNotificationDao(): MideNexCacheDao = _notificationDao.value

  /**
   * Returns the shared OfflineMideNexListDao from _cacheDao. Like the other getters, it does not
   * open the database file itself.
   */
  public override fun getCacheDao(): OfflineMideNexListDao = _cacheDao.value
}
