/*
 * Builds celebrate-style text layouts from plain text lines on top of TextDesignBlocks. Each
 * layout first forces a fixed line spacing, then the overridden hooks shape it. The line count is
 * bounded by word count and scaled down from the parent's ideal count. Fonts rotate by line index,
 * and createLine uppercases words set in either of two fonts before wrapping them in a
 * PlainTextLine.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import blocks.LayoutBlock
import blocks.PlainTextLine
import collections.ListFactory
import lineattributes.LineAttributes
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.TextDesignBanderole
import textlayout.TextLayout
import textwords.TextWords
import kotlin.math.max

open class TextDesignCelebrate : TextDesignBlocks {
  /**
   * Runs after the superclass constructor, so it replaces any insets the parent set with zero on
   * all sides.
   */
  init {
    insets.set(0f, 0f, 0f, 0f)
  }

  companion object {
    /**
     * Font ids of this design.
     */
    @JvmField
    val fontIds: List<String> = ListFactory.of(
      "imgly_font_handycheera_regular",
      "imgly_font_rasa_regular"
    )

    /**
     * Banderoles of this design.
     */
    @JvmField
    val defaultBanderoles2: List<TextDesignBanderole> = ListFactory.of(
      TextDesignBanderole.FIRST_CELEBRATE_BANDEROLE, TextDesignBanderole.SECOND_CELEBRATE_BANDEROLE
    )

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignCelebrate> = object : Parcelable.Creator<TextDesignCelebrate> {
      override fun createFromParcel(source: Parcel): TextDesignCelebrate {
        return TextDesignCelebrate(source)
      }

      override fun newArray(size: Int): Array<TextDesignCelebrate?> {
        return arrayOfNulls(size)
      }
    }
  }

  constructor(parcel: Parcel) : super(parcel)

  constructor(
    identifier: String,
    fonts: List<String>,
    banderoles: List<TextDesignBanderole>
  ) : super(identifier, fonts, banderoles)


  final override fun fontForLine(index: Int, words: TextWords): FontAsset {
    return fonts[index % fonts.size]
  }

  final override fun layoutText(text: String): TextLayout {
    // We reset to our own default
    lineSpacing = 1f / 30f

    return super.layoutText(text)
  }

  final override fun maxLines(words: TextWords): Int {
    // One line per five words, rounded down and never below one: 12 words give 2, and 3 words give
    // 1.
    return max(words.wordCount() / 5, 1)
  }

  final override fun idealLineCount(words: TextWords): Int {
    // Keeps 70% of the parent's ideal count, truncated and at least one: a parent value of 4 gives
    // 2.8, so 2.
    return max((super.idealLineCount(words) * 0.7f).toInt(), 1)
  }

  override fun createLine(
    words: TextWords,
    index: Int,
    lineWidth: Float,
    attributes: LineAttributes
  ): LayoutBlock {
    // Uppercasing depends only on the font id in attributes, so lines in any other font keep the
    // original case.
    val modifiedWords: TextWords = if (
      attributes.font.id == "imgly_font_handycheera_regular" ||
      attributes.font.id == "imgly_font_amberlight"
    ) {
      words.uppercase()
    } else {
      words
    }

    return PlainTextLine(modifiedWords, lineWidth, attributes)
  }
}
