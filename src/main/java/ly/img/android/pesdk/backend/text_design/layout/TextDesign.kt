package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel

import assets.AssetRegistry

import randomness.IntRandom
import randomness.ObjectProvider
import randomness.Subscription
import randomness.bindTo

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

import textlayout.TextLayout

import layoutinfo.LayoutInfo

import lineattributes.LineAttributes

import lineblocks.LayoutBlock
import lineblocks.PlainTextLine

import textwords.TextWords

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * A text design describes the fonts and the layout style for a text layout.
 *
 * Please inherit for your custom implementations. A default implementation would be
 * TextDesignBlocks.
 */
abstract class TextDesign : AbstractAsset {
    /**
     * Stays null until a handler is bound; reading assetConfig before that throws.
     */
    var stateHandler: StateHandler? = null
        get() {
            return field
        }

        internal set

    /**
     * The identifiers of all [FontAsset]s that are used by this design,
     * must be in the [AssetConfig]
     */
    var fontIdentifiers: List<String> = emptyList()

    /**
     * The line spacing that is passed to the [TextLayout].
     */
    var lineSpacing = 0f
        get() {return field}
        internal set

    /**
     * Resolved once, on first access, through assetConfig, so a state handler must be bound first.
     * Changing fontIdentifiers afterwards does not change this array.
     */
    val fonts: Array<FontAsset> by lazy {
        Array(fontIdentifiers.size) {
            AssetRegistry.findAsset(assetConfig, FontAsset::class, fontIdentifiers[it])
        }
    }

    val subscriptions = HashSet<Subscription>()

    /**
     * This provider wraps the array of fonts and will provide a new font if you call the `get` method.
     * Note: it is recommended to shuffle your pool of available fonts if you design is using this object
     */
    val defaultFont = ObjectProvider { fonts }.bindTo(subscriptions)

    val randomLines = IntRandom(0).bindTo(subscriptions)
    val randomWords = IntRandom(0).bindTo(subscriptions)

    /**
     * The Insets describes the boundaries of the whole text block in normalised unit values.
     * Within these boundaries the texts should be placed or centered.
     */
    val insets: MultiRect = MultiRect.X(0f, 0f)

    /**
     * This [AssetConfig] is required for loading the the [fonts]
     */
    val assetConfig by lazy {
        (
                stateHandler
                        ?: throw RuntimeException("You have to call bindStateHandler before you can render the layout")
                ).i(AssetConfig::class.java) as AssetConfig
    }

    /**
     * @param identifier The [AbstractAsset]s identifier which must be unique
     * @param fontIdentifiers The [fontIdentifiers] has to be always set in the constructor, because this object
     * "needs" fonts to describe layout metrics
     */
    internal constructor(identifier: String, fontIdentifiers: List<String>) : super(identifier) {
        // Set before fonts can be read, because the lazy array takes its size and lookups from
        // this list.
        this.fontIdentifiers = fontIdentifiers
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Must read in the same order as writeToParcel writes: superclass data first, then this
        // string list.
        fontIdentifiers = parcel.createStringArrayList()!!
    }

    /**
     * Returns the [FontAsset] which gets used for a certain line. This wrapper will get used, because you can not use the same font
     * in the same [Text] for each line. If you want to perform such font smart font swapping, this is the right place for it.
     *
     * Out of the box the white listed [defaultFont] will be provided.
     */
    open fun fontForLine(index: Int, words: TextWords): FontAsset {
        return defaultFont.get()
    }

    final override val configType = TextDesign::class.java


    open fun balanceLines(inputLines: ArrayList<TextWords>): ArrayList<TextWords> {
        return inputLines
    }
    /**
     * Layout the [text] to hit the insets.
     *
     * You can subclass this to create your custom text layout.
     * Please look into the default [TextDesignBlocks] to see an example.
     */
    open fun layoutText(text: String): TextLayout {
        val normalizedText = normalizeText(text)
        val words = TextWords()
        val preWords = normalizedText.split(" ")

        // Runs of spaces, or spaces at either end, split into empty strings; these are dropped so
        // every entry is a real word.
        words.addAll(preWords.mapNotNull { if (it == " " || it == "") null else it })

        val idealLineC = idealLineCount(words)
        // ensure that line length is not always the same
        val newLineC = idealLineC + if (words.size >= 4) {
            val range = IntRange(0, max(idealLineC * 0.4f, 1f).toInt())
            randomLines.next(range)
        } else {
            0
        }

        // With the default maxLines (word count), there are never more lines than words, so each
        // line gets at least one word. Empty text gives 0 lines and an empty layout.
        val maxLineCount: Int = min(maxLines(words), newLineC)
        val wordCount = words.size

        // This can only happen when an override of maxLines returns 0 for a non-empty text.
        if (maxLineCount == 0 && wordCount > 0) {
            throw IllegalArgumentException("zero lines by more then zero words")
        }

        // Each line starts with one word. The remaining wordCount - maxLineCount words are then
        // added one at a time to random lines, so randomWords.next must return an index in 0 until
        // maxLineCount.
        val wordCountPerLine = IntArray(maxLineCount) { 1 }

        // Distribute words between lines,
        for (i in maxLineCount until wordCount) {
            wordCountPerLine[randomWords.next(maxLineCount)]++
        }


        // Set Line content in text Objects and keep it in a line list.
        val textLines = ArrayList<TextWords>()
        // The words are cut into consecutive slices, so the word order is kept across lines.
        var position = 0
        for (index in 0 until maxLineCount) {
            val endIndex = position + wordCountPerLine[index]
            textLines.add(TextWords(words.subList(position, min(endIndex, words.size))))
            position = endIndex
        }


        // Every line with fewer than 3 words is merged into its shorter neighbour; on a tie, it
        // goes in front of the next line. Each pass removes one line, so the loop stops when no
        // line is short or only one line is left.
        do {
            val emergencyIndex = textLines.indexOfFirst { it.wordCount() < 3 }
            if (emergencyIndex > -1) {
                val before = textLines.getOrNull(emergencyIndex - 1)
                val after = textLines.getOrNull(emergencyIndex + 1)
                // A missing neighbour counts as Int.MAX_VALUE so the existing neighbour is always
                // chosen. If neither exists, the safe call skips removeAt and the single short
                // line stays.
                val beforeWC = before?.wordCount() ?: Int.MAX_VALUE
                val afterWC = after?.wordCount() ?: Int.MAX_VALUE
                if (beforeWC < afterWC) {
                    before?.addAll(textLines.removeAt(emergencyIndex))
                } else {
                    after?.addAll(0, textLines.removeAt(emergencyIndex))
                }
            }
        } while (emergencyIndex > -1 && textLines.size > 1)

        // The default returns the list unchanged; overrides may regroup the words before layout.
        val balancedTextLines = balanceLines(textLines)

        // Calculate text boundings
        val renderWidth = 1000f - insets.left * 1000 - insets.right * 1000
        val layoutLines = layoutLines(balancedTextLines, renderWidth)

        return TextLayout(normalizedText, balancedTextLines, insets, lineSpacing, layoutLines, layoutInfo())
    }

    open fun layoutLines(lines: ArrayList<TextWords>, maxWidth: Float): ArrayList<LayoutBlock> {
        val layoutBlocks = ArrayList<LayoutBlock>(lines.size)
        // Each line gets its own fontForLine call; by default this draws the next font from
        // defaultFont, so lines may differ in font.
        lines.forEachIndexed { index, words ->
            val attributes = LineAttributes(fontForLine(index, lines[index]), null, 30)

            // kind of specific lines, every line has his own rules
            val line = createLine(words, index, maxWidth, attributes)
            // set line in frame and layout all line elements
            line.layout()
            layoutBlocks.add(line)
        }
        return layoutBlocks
    }

    open fun layoutInfo(): LayoutInfo? {
        return null
    }

    /**
     * Override this if you want to create another number of maximum lines
     */
    open fun maxLines(words: TextWords): Int {
        return words.size
    }

    /**
     * For a beautiful balanced text block, there is a ideal line count. The ideal line count is the estimated
     * number of lines that the TextLayout would produce with this method. Override this if you'd
     * like to control line breaking.
     */
    open fun idealLineCount(words: TextWords): Int {
        // Example: 10 words give ceil(3.16) = 4 lines; 0 words give 0.
        return ceil(sqrt(words.size.toDouble())).toInt()
    }

    /**
     * Override this to change the input text. Out of the box new lines and tabs will be replaced by a single space.
     */
    open fun normalizeText(inputText: String): String {
        // Only '\n' and '\t' are replaced; other whitespace is kept as is.
        return inputText
                .replace('\n', ' ')
                .replace('\t', ' ')
    }

    /**
     * Override as you please to change the way of line creation.
     * In a custom design you can change the line type, or you may want to font swap in the middle of the line, then you have
     * to replace or create a new [LayoutBlock]
     */
    open fun createLine(words: TextWords, index: Int, width: Float, attributes: LineAttributes): LayoutBlock {
        return PlainTextLine(words, width, attributes)
    }

    open override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Write order must match the Parcel constructor.
        dest.writeStringList(fontIdentifiers)
    }

}
