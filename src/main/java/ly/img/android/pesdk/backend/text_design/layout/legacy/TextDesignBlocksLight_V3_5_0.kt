/*
 * Keeps the 3.5.0 layout of the light blocks design. It replaces the inherited layoutLines with a
 * plain loop that makes one prepared block per line, and reports 3.5.0 as its legacy version.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocksLight

import attributes.LineAttributes

import blocks.LayoutBlock

import words.TextWords

import version.LegacyVersion

public open class TextDesignBlocksLight_V3_5_0 : TextDesignBlocksLight {
    private val legacyVersion = LegacyVersion(3, 5, 0)

    public constructor() : super()

    override fun layoutLines(lines: ArrayList<TextWords>, width: Float): ArrayList<LayoutBlock> {
        // Nothing from the superclass's layoutLines is used. An empty input gives an empty list,
        // and the capacity is sized to one block per line.
        return ArrayList<LayoutBlock>(lines.size).apply {
            for (i in lines.indices) {
                val textWords = lines[i]
                // The font depends on the line index and its words, and attributes are built from
                // that font alone.
                val font = fontForLine(i, textWords)
                val attributes = LineAttributes(font)
                val block: LayoutBlock = createLine(textWords, i, width, attributes)
                // Each block is prepared before it is added, so the caller gets blocks that are
                // ready to use.
                block.prepare()
                add(block)
            }
        }
    }

    public constructor(parcel: Parcel) : super(parcel)

    override fun getLegacyVersion(): LegacyVersion = legacyVersion

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TextDesignBlocksLight_V3_5_0> =
            object : Parcelable.Creator<TextDesignBlocksLight_V3_5_0> {
                override fun createFromParcel(source: Parcel) = TextDesignBlocksLight_V3_5_0(source)

                override fun newArray(size: Int): Array<TextDesignBlocksLight_V3_5_0?> =
                    arrayOfNulls(size)
            }
    }
}
