/*
 * Holds two canvas flags that control sprite selection and moving. Both are revertible boolean
 * ImglySettings values with empty key lists; parceling and cloning come from ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CanvasSettings : ImglySettings {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CanvasSettings> =
            object : Parcelable.Creator<CanvasSettings> {
                override fun createFromParcel(source: Parcel): CanvasSettings {
                    return CanvasSettings(source)
                }

                override fun newArray(size: Int): Array<CanvasSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Starts false, so sprites are not moved unless they are selected.
     */
    var moveSpritesWithoutSelection: Boolean by ImglySettings.SettingValue(
        false,
        Boolean::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )
    /**
     * Starts true, unlike the flag above, and uses the same PRIMITIVE revert strategy.
     */
    var autoSelectSprites: Boolean by ImglySettings.SettingValue(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }
}
