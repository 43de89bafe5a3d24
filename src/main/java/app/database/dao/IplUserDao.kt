package app.database.dao

/**
 * DAO over ipl_user_entity. Nothing in the app queries it through this type yet.
 */
interface IplUserDao
