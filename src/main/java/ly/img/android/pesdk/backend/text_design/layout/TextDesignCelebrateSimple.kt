/*
 * Extends the celebrate design with a decorative image block placed above the text and an optional
 * masked line. layoutLines builds that block and prepends it to the lines the parent produces.
 * createLine switches short lines to the rasa font and routes a line to createMaskedLine when it
 * is short enough, maskUsed is false and the maskEnabled flag is on. Otherwise it falls back to
 * the parent's plain line. Both providers are bound to subscriptions when the object is created.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import assets.AssetRegistry
import blocks.LayoutBlock
import collections.ListFactory
import decorations.DecorativeAssets
import lineattributes.LineAttributes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset
import providers.FlagProvider
import providers.LazyValue
import providers.ObserverBinder
import textwords.TextWords

open class TextDesignCelebrateSimple : TextDesignCelebrate {
  /**
   * The three candidate images handed to imageSourceProvider.
   */
  @JvmField
  val imageSources: List<ImageSource> = ListFactory.of(
    DecorativeAssets.FIRST_CELEBRATE_IMAGE,
    DecorativeAssets.SECOND_CELEBRATE_IMAGE,
    DecorativeAssets.THIRD_CELEBRATE_IMAGE
  )

  /**
   * Provides the image source of the decorative line.
   */
  @JvmField
  val imageSourceProvider: LazyValue<ImageSource> =
    LazyValue<ImageSource> { imageSources }.apply { ObserverBinder.bind(this, subscriptions) }

  @JvmField
  val maskEnabled: FlagProvider = FlagProvider(2, 1).apply { ObserverBinder.bind(this, subscriptions) }

  companion object {
    /**
     * Font ids of this design.
     */
    @JvmField
    val defaultFontIds: List<String> = ListFactory.of(
      "imgly_font_amberlight",
      "imgly_font_rasa_regular",
    )

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignCelebrateSimple> = object : Parcelable.Creator<TextDesignCelebrateSimple> {
      override fun createFromParcel(source: Parcel): TextDesignCelebrateSimple {
        return TextDesignCelebrateSimple(source)
      }

      override fun newArray(size: Int): Array<TextDesignCelebrateSimple?> {
        return arrayOfNulls(size)
      }
    }
  }

  constructor(parcel: Parcel) : super(parcel)

  /**
   * Uses amberlight and rasa as fonts, together with the parent's default banderoles.
   */
  constructor() : super(
    "imgly_text_design_celebrate_simple",
    defaultFontIds,
    TextDesignCelebrate.defaultBanderoles2
  )

  final override fun layoutLines(lines: ArrayList<TextWords>, usableWidth: Float): ArrayList<LayoutBlock> {
    // The second argument is half the usable width: a usable width of 400 gives 200.
    val decorativeLine: LayoutBlock = DecorativeAssets(
      usableWidth,
      usableWidth * .5f,
      imageSourceProvider.value,
      true
    )

    // The block's layout is updated before insertion, and index 0 puts the decorative block ahead
    // of every text line.
    decorativeLine.updateLayout()
    return super.layoutLines(lines, usableWidth).also {
      it.add(0, decorativeLine)
    }
  }

  final override fun createLine(
    words: TextWords,
    index: Int,
    usableWidth: Float,
    attributes: LineAttributes
  ): LayoutBlock {
    // Lines under four words are set in rasa. Because the parent's createLine only uppercases
    // handycheera and amberlight, such lines keep their case.
    val wordCount = words.wordCount()
    if (wordCount < 4) {
      attributes.font =
        AssetRegistry.getAsset(assetConfig.value, FontAsset::class, "imgly_font_rasa_regular")
    }

    // Example: a 3-word line with the flag on and maskUsed false becomes a masked line in rasa,
    // while a 13-word line always goes to the parent.
    val isMaskValid = maskEnabled.value
    if (wordCount < 13 && !maskUsed && isMaskValid) {
      return createMaskedLine(
        words,
        TextDesignBlocks.MaskType.masked,
        usableWidth,
        attributes
      )
    }
    return super.createLine(words, index, usableWidth, attributes)
  }
}
