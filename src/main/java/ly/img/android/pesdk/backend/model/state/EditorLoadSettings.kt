/*
 * Settings object that cannot be reverted and gives lazy access to the LoadSettings and LoadState
 * models through getState. Its companion creates an ImageSource for a preview drawable when the
 * class is first loaded. Parceling and cloning are left to ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class EditorLoadSettings : ImglySettings {

    companion object {

        init {
            // Runs once, when the companion is initialized; the created ImageSource is not kept
            // here.
            ImageSource.create(R.drawable.imgly_filter_preview_photo)
        }


        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> =
            object : Parcelable.Creator<EditorLoadSettings> {
                override fun createFromParcel(source: Parcel): EditorLoadSettings {
                    return EditorLoadSettings(source)
                }

                override fun newArray(size: Int): Array<EditorLoadSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Each Lazy calls getState only when its value is first read, and the result is then reused.
     */
    val loadSettings = lazy { getState(LoadSettings::class.java) }
    val loadState = lazy { getState(LoadState::class.java) }

    override fun isRevertible(): Boolean {
        return false
    }

    override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor()
    constructor(parcel: Parcel) : super(parcel)
}
