package app.bundle2

import app.core.ContentListState
import kotlin.jvm.functions.Function0

/**
 * Returns a new instance per call; lazy calls it once per view model.
 */
object ContentListViewModelEventQueueFactory : Function0<ContentListState> {
    override fun invoke(): ContentListState {
        return ContentListState()
    }
}
