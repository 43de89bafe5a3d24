/*
 * Keeps the 3.5.0 look of the sunshine design. Both constructors run after the base init has
 * zeroed the insets, and then set left and right insets of 0.3 and a smaller row height factor.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.text_design.layout.TextDesignSunshine

import version.LegacyVersion

public open class TextDesignSunshine_V3_5_0 : TextDesignSunshine {

    private val legacyVersion = LegacyVersion(3, 5, 0)

    /**
     * The implicit superclass call runs TextDesignSunshine's init first, so these values override
     * its zero insets.
     */
    public constructor() {
        insets.setTop(0f)
        insets.setLeft(0.3f)
        insets.setBottom(0f)
        insets.setRight(0.3f)
        // At a width of 800, rows become 20 high instead of 50.
        lineHeightFactor = 1f / 40f
    }

    /**
     * Parcel-restored objects get the same overrides, applied after super(parcel).
     */
    public constructor(parcel: Parcel) : super(parcel) {
        insets.setTop(0f)
        insets.setLeft(0.3f)
        insets.setBottom(0f)
        insets.setRight(0.3f)
        lineHeightFactor = 1f / 40f
    }

    override fun getLegacyVersion(): LegacyVersion = legacyVersion

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TextDesignSunshine_V3_5_0> =
            object : Parcelable.Creator<TextDesignSunshine_V3_5_0> {
                override fun createFromParcel(source: Parcel) = TextDesignSunshine_V3_5_0(source)

                override fun newArray(size: Int): Array<TextDesignSunshine_V3_5_0?> =
                    arrayOfNulls(size)
            }
    }
}
