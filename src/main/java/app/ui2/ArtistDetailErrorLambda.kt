package app.ui2

import android.content.Context
import kotlin.jvm.internal.Lambda

/**
 * The OK of the artist page's error message (kind 0): the page closes, as its back button does.
 */
class ArtistDetailErrorLambda(private val that: ArtistDetailFragment, private val lambdaHash: Int) : Lambda<Unit>(1), (Context) -> Unit {

    override fun invoke(context: Context) {
        that.parentActivity.onBackPressedDispatcher.onBackPressed()
    }
}
