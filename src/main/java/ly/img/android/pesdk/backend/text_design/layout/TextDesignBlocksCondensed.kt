/*
 * Lays out block text like the parent design, but with one font for all lines of a layout and with
 * plain lines wherever a banderole mask would go. layoutText draws a single font from the default
 * font provider and stores it in font, which fontForLine then returns for every line index.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.FontAsset

import textlayout.TextLayout

import lineattributes.LineAttributes

import lineblocks.PlainTextLine

import textwords.TextWords

/**
 * Like [TextDesignBlocks] but with condensed fonts
 */
open class TextDesignBlocksCondensed : TextDesignBlocks {
    /**
     * Holds the font picked by the latest layoutText call, which fontForLine reads while that
     * layout runs.
     */
    var font = FontAsset.h

    constructor() : super("imgly_text_design_blocks_condensed", condensedFonts, defaultBanderoles)

    constructor(parcel: Parcel) : super(parcel)

    final override fun fontForLine(index: Int, words: TextWords): FontAsset {
        return font
    }

    /**
     * All lines will be in the same font type
     */
    final override fun layoutText(text: String): TextLayout {
        // This must run before super.layoutText, because laying out each line calls fontForLine,
        // which reads this field.
        font = defaultFont.get()
        return super.layoutText(text)
    }

    /**
     * For this design the is no need for a custom masked line.
     */
    final override fun createMaskedLine(words: TextWords, type: MaskType, width: Float, attributes: LineAttributes): PlainTextLine {
        // No banderole line is ever made here, so masked choices in createLine give plain lines
        // and maskUsed stays false.
        return PlainTextLine(words, width, attributes)
    }

    companion object {
        val condensedFonts = listOf(
                "imgly_font_ostrich_sans_heavy", "imgly_font_ostrich_sans_bold", "imgly_font_ostrich_sans_black")

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignBlocksCondensed> {
            override fun newArray(size: Int): Array<TextDesignBlocksCondensed?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): TextDesignBlocksCondensed {
                return TextDesignBlocksCondensed(source)
            }
        }
    }
}
