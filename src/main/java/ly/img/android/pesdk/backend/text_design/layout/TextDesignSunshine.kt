/*
 * Builds a text layout that puts an image row above and below the text lines and swaps at most one
 * line for a decorated line per layout pass. layoutText resets the per-pass decoration flag,
 * balanceLines records how many lines there are, createLine builds each line, and layoutLines
 * wraps the result with the two rows. The shared fields decorationApplied and lineCount carry
 * state between these calls, so createLine depends on both having been set earlier in the same
 * pass.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import com.network.eight.android.R

import java.util.Locale

import random.FlagProvider
import random.LazyValue
import random.ObserverBinder
import random.RandomIntRange

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset

import typesetting.TextLayout

import attributes.LineAttributes

import blocks.LayoutBlock
import blocks.PlainTextLine

import decoration.DecoratedLine
import decoration.DecorativeAssets

import words.TextWords

/**
 * A text design that adds image rows above and below the text and decorates at most one line.
 */
public open class TextDesignSunshine : TextDesign {

    /**
     * Read once per line in createLine; a true result keeps that line plain.
     */
    private val randomGate = FlagProvider(1, 1)

    private val rowSourceProvider: LazyValue<ImageSource> = LazyValue {
        decorativeImages
    }

    private val randomRange = RandomIntRange { 0..1 }

    /**
     * Set by the first decorated line and cleared in layoutText, so each layout pass decorates at
     * most one line.
     */
    private var decorationApplied = false

    /**
     * Height of each image row as a fraction of the layout width: a width of 800 times 1/16 gives
     * rows 50 high.
     */
    protected var lineHeightFactor = defaultSpacing

    /**
     * Taken from the last balanceLines call; createLine uses it to find the final line.
     */
    private var lineCount: Int = 0

    /**
     * @param identifier The identifier of the text design
     * @param fonts      Supported fonts for this design
     */
    public constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    public constructor() : this("imgly_text_design_sunshine", defaultFonts)

    public companion object {

        @JvmField
        public val defaultFonts = listOf(
            "imgly_font_permanent_marker",
            "imgly_font_wolesbro",
            "imgly_font_wolesbro",
            "imgly_font_montserrat_light"
        )

        @JvmField
        public val headlineFonts = listOf("imgly_font_montserrat_light")
        @JvmField
        public val bodyFonts = listOf("imgly_font_montserrat_light", "imgly_font_wolesbro")

        @JvmField
        public val decorativeImages = listOf(
            DecorativeAssets.ROW_IMAGE_1,
            DecorativeAssets.ROW_IMAGE_2,
            DecorativeAssets.ROW_IMAGE_3,
            DecorativeAssets.ROW_IMAGE_4
        )

        @JvmField
        public val defaultSpacing: Float = 1f / 16f

        @JvmField
        public val CREATOR: Parcelable.Creator<TextDesignSunshine> =
            object : Parcelable.Creator<TextDesignSunshine> {
                override fun createFromParcel(source: Parcel): TextDesignSunshine {
                    return TextDesignSunshine(source)
                }

                override fun newArray(size: Int): Array<TextDesignSunshine?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Kotlin runs this block for every constructor, including the Parcel one, after the superclass
     * constructor. These spacing and inset values therefore replace whatever the superclass set.
     */
    init {
        this.lineSpacing = 2f / 60f
        this.insets.setTop(0f)
        this.insets.setLeft(0f)
        this.insets.setBottom(0f)
        this.insets.setRight(0f)
        ObserverBinder.bind(randomGate, subscriptions)
        ObserverBinder.bind(rowSourceProvider, subscriptions)
        ObserverBinder.bind(randomRange, subscriptions)
    }

    public constructor(parcel: Parcel) : super(parcel)

    /**
     * Word count picks the candidate fonts: 0 to 3 words use body fonts, exactly 4 use the
     * headline font, and more use every font of the design.
     */
    override fun fontForLine(lineIndex: Int, words: TextWords): FontAsset {
        val wordsCount = words.wordCount()
        val font = when (wordsCount) {
            0, 1, 2, 3 -> fonts.filter { bodyFonts.contains(it.id) }
            4 -> fonts.filter { headlineFonts.contains(it.id) }
            else -> fonts.toList()
        }

        return font[lineIndex % font.size]
    }

    override fun layoutText(text: String): TextLayout {
        // Clears the flag before the base layout runs, so a new text can get its own decorated
        // line.
        decorationApplied = false
        return super.layoutText(text)
    }

    override fun layoutLines(lines: ArrayList<TextWords>, width: Float): ArrayList<LayoutBlock> {
        val topBlocks = super.layoutLines(lines, width)

        // Subclasses that are TextDesignParticles get no image rows.
        if (this is TextDesignParticles) return topBlocks

        // Two separate next() calls fetch one source for each row.
        val topLineImageRes = rowSourceProvider.next()
        val bottomLineImageRes = rowSourceProvider.next()

        val topLineHeight = lineHeightFactor * width
        val topLine: LayoutBlock =
            DecorativeAssets(width, topLineHeight, topLineImageRes, false)
                .apply { prepare() }

        val bottomLineHeight = lineHeightFactor * width
        val bottomLine: LayoutBlock =
            DecorativeAssets(width, bottomLineHeight, bottomLineImageRes, false)
                .apply { prepare() }

        // Index 0 puts the top row before the first text line; add appends the bottom row after
        // the last.
        topBlocks.add(0, topLine)
        topBlocks.add(bottomLine)

        return topBlocks
    }

    override fun balanceLines(inputLines: ArrayList<TextWords>): ArrayList<TextWords> {
        // Lines pass through unchanged; only the count is kept.
        lineCount = inputLines.size
        return inputLines
    }

    override fun normalizeText(inputText: String): String {
        // Uppercasing uses the device's default locale, so the same input can give different
        // letters on different locales.
        return super.normalizeText(inputText).uppercase(Locale.getDefault())
    }

    override fun createLine(
        words: TextWords,
        lineIndex: Int,
        width: Float,
        attributes: LineAttributes
    ): LayoutBlock {
        // Some fonts get word variants made for them; any other font uses the words as they are.
        val styledWords = when (attributes.asset.id) {
            "imgly_font_wolesbro" -> words.forWolesbroFont()
            "imgly_font_permanent_marker" -> words.forPermanentMarkerFont()
            else -> words
        }

        // For particle designs, the first and last lines may never be decorated.
        val isEdgeParticle = this is TextDesignParticles &&
            (lineIndex == 0 || lineIndex == lineCount - 1)

        // Any one of the three conditions keeps the line plain. Only the first line that passes
        // all three sets the flag and gets decorated.
        val block = if (randomGate.next() || decorationApplied || isEdgeParticle) {
            PlainTextLine(styledWords, width, attributes)
        } else {
            decorationApplied = true
            val source = pickDecorativeSources()
            DecoratedLine(styledWords, width, attributes, source[0], source[1])
        }

        return block
    }

    /**
     * The random value 0 or 1 selects one of two drawable pairs; element 0 and element 1 go to
     * DecoratedLine in that order. Any other value throws.
     */
    public open fun pickDecorativeSources(): Array<ImageSource> =
        when (randomRange.next()) {
            0 -> {
                val r0 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_03)
                val r1 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_04)
                arrayOf(r0, r1)
            }
            1 -> {
                val r0 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_07)
                val r1 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_08)
                arrayOf(r0, r1)
            }
            else -> throw RuntimeException("RandomOutOfRange")
        }
}
