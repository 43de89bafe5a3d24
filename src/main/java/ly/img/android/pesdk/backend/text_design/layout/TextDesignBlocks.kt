package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import randomness.LazyValue
import randomness.RandomIntRange
import randomness.bindTo

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.TextDesignBanderole

import assets.AssetRegistry

import designchoices.BanderoleProvider
import designchoices.LongLineChoices
import designchoices.ShortLineChoices

import textlayout.TextLayout

import layoutinfo.LayoutInfo

import lineattributes.LineAttributes

import splitline.SplitTextLine

import lineblocks.LayoutBlock
import lineblocks.PlainTextLine

import banderoleline.BanderoleLine

import textwords.TextWords

import java.util.Locale

/**
 * Simple text design with focus on readability and emphasis of longest line.
 */
open class TextDesignBlocks : TextDesign {
    /**
     * Set in both constructors, before any layout can read it.
     */
    lateinit var banderoles: List<TextDesignBanderole>

    /**
     * Within one text block only one mask can be used
     */
    var maskUsed = false

    /**
     * A TextDesignBlocks is build of different line types.
     * The amount of different lines depends on the layout decision.
     */
    enum class MaskType {
        noMask,

        masked
    }

    /**
     * [shortLineRandom] takes control about the mask line decisions
     */
    val shortLineRandom = RandomIntRange(ShortLineChoices.instance).bindTo(subscriptions)

    /**
     * Takes care of the layout decision within a line
     */
    val longLineRandom = RandomIntRange(LongLineChoices.instance).bindTo(subscriptions)

    /**
     * The next banderole decision is always random.
     */
    val banderoleRandom = LazyValue(BanderoleProvider(this)).bindTo(subscriptions)

    /**
     * Runs after the TextDesign constructor, so these values replace the base defaults for every
     * Blocks design.
     */
    init {
        insets.set(0f, 0f, 0f, 0f)
        lineSpacing = 0.008333334f
    }

    /**
     * @param identifier The [AbstractAsset]s identifier which must be unique
     * @param fonts The [fontIdentifiers] has to be always set in the constructor, because this object
     * "needs" fonts to describe layout metrics
     * @param banderoles all [TextDesignBanderole]s which can be used in this design
     */
    constructor(identifier: String, fonts: List<String>, banderoles: List<TextDesignBanderole>) : super(identifier, fonts) {
        this.banderoles = banderoles
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads the banderoles after the superclass data, matching writeToParcel.
        banderoles = parcel.createTypedArrayList(TextDesignBanderole.CREATOR)!!
    }

    /**
     * At the begin of a layout it will reset the maskUsed variable
     */
    override fun layoutText(text: String): TextLayout {
        // Reset per layout so each text block holds at most one masked line.
        maskUsed = false

        return super.layoutText(text)
    }

    /**
     * In this design all letters will be capitalised
     */
    final override fun normalizeText(inputText: String): String {
        // Uppercasing uses the device's default locale, so the result can differ by locale.
        return super.normalizeText(inputText).uppercase(Locale.getDefault())
    }

    /**
     * See [TextDesign.createLine]
     */
    override fun createLine(words: TextWords, index: Int, width: Float, attributes: LineAttributes): LayoutBlock {
        // Lines under 3 words: choice 0 asks for a mask, choices 1 and 2 give a plain line.
        // shortLineRandom must yield 0..2, or this throws.
        val line = if (words.size < 3) {
            // decide if this should be a mask line
            val maskDecision =
                    when (shortLineRandom.next()) {
                        0 -> MaskType.masked

                        1 -> MaskType.noMask

                        2 -> MaskType.noMask

                        else -> throw RuntimeException("Random out of range")
                    }

            createMaskedLine(words, maskDecision, width, attributes)
        } else {
            // decide which line type this should be.
            when (longLineRandom.next()) {
                0 -> SplitTextLine(words, width, attributes, SplitTextLine.Side.left)

                1 -> SplitTextLine(words, width, attributes, SplitTextLine.Side.right)

                2 -> createMaskedLine(words, MaskType.masked, width, attributes)

                3 -> PlainTextLine(words, width, attributes)

                else -> throw RuntimeException("Random out of range")
            }
        }
        return line
    }

    /**
     * Override this to use a different masked line
     */
    open fun createMaskedLine(words: TextWords, type: MaskType, width: Float, attributes: LineAttributes): PlainTextLine {
        // Once a mask has been used in this layout, every later request falls back to a plain
        // line.
        val shouldBeMask = if (maskUsed) {
            MaskType.noMask
        } else {
            type
        }

        return when (shouldBeMask) {
            MaskType.noMask -> PlainTextLine(words, width, attributes)

            MaskType.masked -> {
                // Set before building, so later lines in the same layout can't get a second
                // banderole.
                maskUsed = true

                val banderole = banderoleRandom.get()
                val maskAttributes = LineAttributes(
                        AssetRegistry.findAsset(assetConfig, FontAsset::class, banderole.b), Paint.Align.CENTER, 22)
                val cloneInsets = MultiRect.N(banderole.c)
                cloneInsets.Z(width)
                val textLine = BanderoleLine(
                        words, width, maskAttributes, banderole.a, cloneInsets, null)
                textLine
            }
        }
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Must follow the superclass data, matching the Parcel constructor.
        dest.writeTypedList(banderoles)
    }

    final override fun layoutInfo(): LayoutInfo? {
        return null
    }

    companion object {
        /**
         * Default font for the block layout
         */
        val defaultFonts = listOf("imgly_font_campton_bold")

        /**
         * The default banderoles to be used
         */
        val defaultBanderoles = listOf(TextDesignBanderole.e, TextDesignBanderole.d)

        /**
         * This method defines the CREATOR which is needed to read an object from a parcel
         */
        @JvmField val CREATOR = object : Parcelable.Creator<TextDesignBlocks> {

            override fun createFromParcel(source: Parcel): TextDesignBlocks {
                return TextDesignBlocks(source)
            }

            override fun newArray(size: Int): Array<TextDesignBlocks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
