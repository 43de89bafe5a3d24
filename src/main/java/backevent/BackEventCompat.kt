/*
 * Copies touch position, progress and swipe edge out of a platform BackEvent once at construction
 * through BackEventExtractor, so later reads come from read-only fields.
 */
package backevent

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float
    val touchY: Float
    val progress: Float
    val swipeEdge: Int

    init {
        val backEventExtractor = BackEventExtractor
        touchX = backEventExtractor.touchX(backEvent)
        touchY = backEventExtractor.touchY(backEvent)
        progress = backEventExtractor.progress(backEvent)
        swipeEdge = backEventExtractor.swipeEdge(backEvent)
    }

    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge}"
    }
}
