/*
 * Lays out text in uppercase with line spacing 1/40 and insets of 0.1 on every side. Both
 * constructors set these identically, so parcel-restored and newly built designs match.
 * petitFormalScriptUsed is reset at the start of each layoutText and lets fontForLine give the
 * petit formal script font to only one line per layout, swapping later picks for bungee inline.
 * createLine wraps each line in a PlainTextLine, and layoutInfo exposes the value of
 * layoutProvider, which starts from Defaults.INSTANCE.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import assets.AssetRegistry
import blocks.LayoutBlock
import blocks.PlainTextLine
import collections.ListFactory
import defaults.Defaults
import layoutmodel.LayoutInfo
import layoutmodel.LayoutWords
import lineattributes.LineAttributes
import ly.img.android.pesdk.backend.model.config.FontAsset
import providers.ObjectProvider
import providers.ObserverBinder
import textlayout.TextLayout
import textwords.TextWords
import java.util.Locale

open class TextDesignEqualWidth : TextDesign {
  @JvmField
  val layoutProvider: ObjectProvider<LayoutWords> =
    ObjectProvider<LayoutWords>(Defaults.INSTANCE).apply { ObserverBinder.bind(this, subscriptions) }

  /**
   * True once a line in the current layout has received petit formal script.
   */
  @JvmField
  var petitFormalScriptUsed: Boolean = false

  companion object {
    /**
     * Font ids of this design.
     */
    @JvmField
    val fontIds: List<String> = ListFactory.of(
      "imgly_font_ultra",
      "imgly_font_bungee_inline",
      "imgly_font_petit_formal_script",
    )

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignEqualWidth> = object : Parcelable.Creator<TextDesignEqualWidth> {
      override fun createFromParcel(source: Parcel): TextDesignEqualWidth {
        return TextDesignEqualWidth(source)
      }

      override fun newArray(size: Int): Array<TextDesignEqualWidth?> {
        return arrayOfNulls(size)
      }
    }
  }

  constructor(parcel: Parcel) : super(parcel) {
    lineSpacing = 1f / 40f
    val quad = insets
    quad.setTopClamped(.1f)
    quad.setLeftClamped(.1f)
    quad.setBottomClamped(.1f)
    quad.setRightClamped(.1f)
  }

  constructor(identifier: String, fonts: List<String>) : super(
    identifier,
    fonts,
  ) {
    lineSpacing = 1f / 40f
    val quad = insets
    quad.setTopClamped(.1f)
    quad.setLeftClamped(.1f)
    quad.setBottomClamped(.1f)
    quad.setRightClamped(.1f)
  }

  final override fun layoutText(text: String): TextLayout {
    // Cleared before delegating so that a previous layout's use does not block the font in this
    // one.
    petitFormalScriptUsed = false
    return super.layoutText(text)
  }
  final override fun fontForLine(index: Int, words: TextWords): FontAsset {
    val newFont = super.fontForLine(index, words)
    if (newFont.id == "imgly_font_petit_formal_script") {
      if (petitFormalScriptUsed) {
        return AssetRegistry.getAsset(assetConfig.value, FontAsset::class, "imgly_font_bungee_inline")
      }
      petitFormalScriptUsed = true
    }
    return newFont
  }

  final override fun normalizeText(inputText: String): String {
    // Uppercasing follows the device's default locale, so case mapping can differ between locales.
    return super.normalizeText(inputText).uppercase(Locale.getDefault())
  }

  final override fun createLine(
    words: TextWords,
    index: Int,
    usableWidth: Float,
    attributes: LineAttributes
  ): LayoutBlock {
    // Words in petit formal script are uppercased again here at line level, while other fonts pass
    // through unchanged.
    val modifiedWords: TextWords = if (
      attributes.font.id == "imgly_font_petit_formal_script"
    ) {
      words.uppercase()
    } else {
      words
    }
    return PlainTextLine(modifiedWords, usableWidth, attributes)
  }

  override fun layoutInfo(): LayoutInfo? {
    return layoutProvider.value
  }
}
