/*
 * Block design that frames its text lines with two decorative blocks and never makes a masked
 * line. layoutLines puts one long-line block before the parent's laid-out text blocks and one
 * long-and-short-line block after them, so it returns two more blocks than there are text lines.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import lineattributes.LineAttributes

import lineblocks.LayoutBlock
import lineblocks.PlainTextLine

import linedecoration.LongLineLayout

import textwords.TextWords

open class TextDesignBlocksLight : TextDesignBlocks {
    constructor() : super("imgly_text_design_blocks_light", lightFonts, defaultBanderoles)


    constructor(parcel: Parcel) : super(parcel)

    /**
     * Adds a long line above and a long-and-short line below the text lines.
     */
    override fun layoutLines(lines: ArrayList<TextWords>, maxWidth: Float): ArrayList<LayoutBlock> {
        val layoutBlocks = super.layoutLines(lines, maxWidth)

        // Both decorations scale with maxWidth. With the zero insets set in TextDesignBlocks the
        // width is 1000, so this second argument is 32 here and 80 for the bottom block.
        val top = LongLineLayout(maxWidth, maxWidth * 0.032f, 0f, LongLineLayout.Type.longLine)
        top.layout()
        val bottom = LongLineLayout(maxWidth, maxWidth * 0.08f, 0f, LongLineLayout.Type.longAndShortLine)
        bottom.layout()
        // Both blocks are laid out before they are added, the same way the parent adds each text
        // line.
        layoutBlocks.add(0, top)
        layoutBlocks.add(bottom)
        return layoutBlocks
    }

    /**
     * There is no need for a custom masked line in this design
     */
    final override fun createMaskedLine(words: TextWords, type: MaskType, width: Float, attributes: LineAttributes): PlainTextLine {
        return PlainTextLine(words, width, attributes)
    }

    companion object {
        val lightFonts = listOf("imgly_font_sue_ellen_francisco")

        @JvmField val CREATOR = object : Parcelable.Creator<TextDesignBlocksLight> {
            override fun newArray(size: Int): Array<TextDesignBlocksLight?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): TextDesignBlocksLight {
                return TextDesignBlocksLight(source)
            }
        }
    }
}
