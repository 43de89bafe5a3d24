/*
 * Code 0 opens the artist profile; any other code shares the artist through the view model.
 */
package app.ui2

import kotlin.jvm.internal.Lambda

class ArtistDetailToolbarLambda(private val that: ArtistDetailFragment, private val lambdaHash: Int) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (lambdaHash) {
            0 -> that.openArtistProfile()
            else -> that.artistDetailVm.shareArtist(that.mContext)
        }
    }
}
