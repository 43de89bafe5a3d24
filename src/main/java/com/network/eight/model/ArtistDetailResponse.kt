/*
 * Describes an artist with follower and like counts and follow state, and is Parcelable so it can
 * travel in Android bundles.
 */
package com.network.eight.model

import android.content.Context
import android.os.Parcelable
import com.network.eight.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArtistDetailResponse(
    var id: String = "",
    var firstName: String,
    var lastName: String,
    var avatar:String? = null,
    var followers:Int = 0,
    var indieArtistDetails: IndieArtistDetail? = null,
    var indieRadioLikes: Int = 0,
    var isFollowing: Boolean = false
) : Parcelable {

    /**
     * Fills the artist_full_name resource with both names, so that resource sets their order.
     */
    fun getFullName(mContext: Context): String = mContext.getString(R.string.artist_full_name,firstName,lastName)
}
