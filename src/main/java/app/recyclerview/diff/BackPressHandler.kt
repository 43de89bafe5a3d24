package app.recyclerview.diff

/**
 * A screen that may use a back press itself; true when it did (the comments list closing its
 * replies).
 */
interface BackPressHandler {
    fun onBackPressed(data: Any?): Boolean
}
