/*
 * Sets up a speech-bubble style design that always returns the same three watercolor mask types,
 * whatever the words. Its text is centered and its overlay is switched on. Its font list names
 * wolesbro twice, so that font can come up more often when fonts are chosen from this list.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import words.TextWords

public open class TextDesignWatercolor : TextDesignMaskedSpeechBubble {

    public constructor() : super("imgly_text_design_watercolor", watercolorFonts)

    public companion object {

        @JvmField
        public val watercolorFonts = listOf(
            "imgly_font_permanent_marker",
            "imgly_font_wolesbro",
            "imgly_font_wolesbro"
        )

        @JvmField
        public val maskTypes = listOf(
            TextDesignMasked.MaskType.WATERCOLOR_1,
            TextDesignMasked.MaskType.WATERCOLOR_2,
            TextDesignMasked.MaskType.WATERCOLOR_3
        )

        @JvmField
        public val CREATOR: Parcelable.Creator<TextDesignWatercolor> =
            object : Parcelable.Creator<TextDesignWatercolor> {
                override fun createFromParcel(source: Parcel): TextDesignWatercolor {
                    return TextDesignWatercolor(source)
                }

                override fun newArray(size: Int): Array<TextDesignWatercolor?> {
                    return arrayOfNulls(size)
                }
            }
    }

    public constructor(parcel: Parcel) : super(parcel)

    /**
     * The words are ignored; every text gets all three masks.
     */
    override fun getMasks(words: TextWords): List<TextDesignMasked.MaskType> {
        return maskTypes
    }

    override fun getAlignment(): Paint.Align = Paint.Align.CENTER

    override val isOverlayEnabled: Boolean
        get() = true
}
