package app.database.dao

/**
 * DAO over stationPlaylist. Nothing in the app queries it through this type yet.
 */
interface StationPlaylistDao
