/*
 * Holds a single revertible integer, the crop mask radius, as an ImglySettings value; parceling
 * and cloning are inherited.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CropMaskSettings : ImglySettings {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> =
            object : Parcelable.Creator<CropMaskSettings> {
                override fun createFromParcel(source: Parcel): CropMaskSettings {
                    return CropMaskSettings(source)
                }

                override fun newArray(size: Int): Array<CropMaskSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Starts at 0, and changes are reported under the "CropMaskSettings.RADIUS" key.
     */
    var radius: Int by ImglySettings.SettingValue(
        0,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("CropMaskSettings.RADIUS"),
        null, null, null, null, null
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }
}
