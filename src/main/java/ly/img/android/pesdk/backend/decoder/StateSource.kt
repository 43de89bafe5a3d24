/*
 * Pairs a drawable state with an image URI and makes the pair Parcelable. The URI is either given
 * directly or built from a resource id through Decoder.resourceToUri. writeToParcel and the parcel
 * constructor use the same field order, and CREATOR rebuilds instances through that constructor.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.DrawableState

open class StateSource : Parcelable {
    @JvmField
    val uri: Uri
    @JvmField
    val drawableState: DrawableState

    constructor(drawableState: DrawableState, uri: Uri) {
        this.drawableState = drawableState
        this.uri = uri
    }

    constructor(drawableState: DrawableState, resources: Resources?, resourceId: Int) {
        this.drawableState = drawableState
        this.uri = Decoder.resourceToUri(resources, resourceId)
    }

    /**
     * Reads must stay in the order writeToParcel uses; !! throws if either value was written as
     * null.
     */
    constructor(parcel: Parcel) {
        this.uri = parcel.readParcelable(Uri::class.java.classLoader)!!
        this.drawableState = parcel.readParcelable(DrawableState::class.java.classLoader)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // uri is written before drawableState, matching the read order in the parcel constructor.
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(drawableState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StateSource> = object : Parcelable.Creator<StateSource> {
            override fun createFromParcel(source: Parcel): StateSource {
                return StateSource(source)
            }

            override fun newArray(size: Int): Array<StateSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
