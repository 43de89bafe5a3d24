/*
 * Holds the settings for the text tool's UI: option bars, fonts with their previews, text and
 * background colour palettes, and nullable defaults for colour, background, font id and alignment.
 * Every entry is a property delegated to ImglySettings.b_2, which receives the default value, its
 * class, RevertStrategy.PRIMITIVE and further fixed arguments. fontList carries a listener that
 * clears fontPreviewList and refills it from the font data, so the previews follow the fonts. The
 * two colour getters fill their nullable default on first use from the first palette entry that is
 * not a pipette. The Parcel constructor and CREATOR let the settings be rebuilt from a Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import com.network.eight.android.R
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.TextStickerQuickOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The Parcel is passed straight to ImglySettings; the no-argument constructor passes null and
 * CREATOR passes a real Parcel.
 */
open class UiConfigText(parcel: Parcel?) : ImglySettings(parcel) {

    constructor() : this(null)

    /**
     * Five default options; the TextStickerOption with id 13 may be removed later by the override
     * of l().
     */
    val optionList by ImglySettings.b_2(
        DataSourceArrayList<OptionItem>(0).apply {
            add(TextStickerOption(13))
            add(TextStickerOption(2))
            add(TextStickerColorOption(3))
            add(TextStickerColorOption(4))
            add(TextStickerAlignOption(Paint.Align.CENTER))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Seven entries in fixed order: two quick options, a toggle between two SpaceFillItems, then
     * history options with ids 11 and 12 using the undo and redo icons.
     */
    val quickOptionsList by ImglySettings.b_2(
        DataSourceArrayList<OptionItem>(0).apply {
            add(TextStickerQuickOption(0))
            add(TextStickerQuickOption(9))
            add(SpaceFillItem())
            add(
                ToggleOption(
                    8,
                    R.string.pesdk_text_button_bringToFront,
                    0
                )
            )
            add(SpaceFillItem())
            add(HistoryOption(11, R.drawable.imgly_icon_undo))
            add(HistoryOption(12, R.drawable.imgly_icon_redo))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * The list starts empty, and the apply block only registers the listener, so no callback runs
     * while the properties are being initialised.
     */
    val fontList by ImglySettings.b_2(
        DataSourceIdItemList<FontItem>().apply {
            // Every change of the font list rebuilds the font previews
            k(object : DataSourceArrayList.a_2 {
                // This callback and the next five ignore their index arguments and do a full
                // rebuild: clear the previews, then add one preview per FontItem in data.
                override fun i(index: Int, data: List<*>) {
                    // fontPreviewList is declared after fontList, but it is read only when a
                    // callback fires, which happens after construction has finished.
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                override fun l(index: Int, data: List<*>) {
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                override fun r(startIndex: Int, endIndex: Int, data: List<*>) {
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                override fun t(data: List<*>) {
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                override fun u(startIndex: Int, endIndex: Int, data: List<*>) {
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                override fun x(index: Int, data: List<*>) {
                    val previews = fontPreviewList
                    previews.clear()
                    addFontPreviews(data, previews)
                }

                // This callback and w leave the previews unchanged.
                override fun p(index: Int, data: List<*>) {}

                override fun w(startIndex: Int, endIndex: Int, data: List<*>) {}
            })
        },
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Starts empty; within this class it is written only by the fontList listener, so anything
     * added here directly is lost at the next rebuild.
     */
    val fontPreviewList by ImglySettings.b_2(
        DataSourceIdItemList<FontPreviewItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * The pipette comes first, so getDefaultTextColor passes over it; with this list the default
     * becomes the whiteColor item.
     */
    val textColorList by ImglySettings.b_2(
        DataSourceArrayList<ColorItem>(0).apply {
            // color, white
            add(ColorPipetteItem())
            add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(0xffffffff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(0xff7d7d7d.toInt())))
            add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(0xff000000.toInt())))
            // color, blue
            add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(0xff66ccff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(0xff6686ff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(0xff8666ff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(0xffbd67e3.toInt())))
            // color, red
            add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(0xffff65cb.toInt())))
            add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(0xffe75050.toInt())))
            add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(0xfff28855.toInt())))
            add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(0xfffecc66.toInt())))
            // color, green
            add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(0xfffff763.toInt())))
            add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(0xffcbff65.toInt())))
            add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(0xff9cef96.toInt())))
            add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(0xff54ffea.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * The first non-pipette entry is the transparent item, so resolveDefaultTextBackgroundColor
     * returns that colour unless a default is set.
     */
    val textBackgroundColorList by ImglySettings.b_2(
        DataSourceArrayList<ColorItem>(0).apply {
            // background color, transparent, white
            add(ColorPipetteItem())
            add(ColorItem(R.string.pesdk_common_title_transparentColor, ColorAsset(0x00000000)))
            add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(0xffffffff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(0xff7d7d7d.toInt())))
            add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(0xff000000.toInt())))
            // background color, blue
            add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(0xff66ccff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(0xff6686ff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(0xff8666ff.toInt())))
            add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(0xffbd67e3.toInt())))
            // background color, red
            add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(0xffff65cb.toInt())))
            add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(0xffe75050.toInt())))
            add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(0xfff28855.toInt())))
            add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(0xfffecc66.toInt())))
            // background color, green
            add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(0xfffff763.toInt())))
            add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(0xffcbff65.toInt())))
            add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(0xff9cef96.toInt())))
            add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(0xff54ffea.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Null means no default has been chosen yet; getDefaultTextColor fills it on first call, and
     * from then on that value is returned.
     */
    var defaultTextColorRaw: Int? by ImglySettings.b_2<Int?>(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Null until set explicitly or filled by resolveDefaultTextBackgroundColor.
     */
    var defaultTextBackgroundColor: Int? by ImglySettings.b_2<Int?>(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Stays null unless assigned; nothing in this class derives a font id.
     */
    var defaultFontIdValue: String? by ImglySettings.b_2<String?>(
        null,
        String::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * CENTER matches the alignment passed to the TextStickerAlignOption in optionList.
     */
    var defaultTextAlignmentValue: Paint.Align by ImglySettings.b_2(
        Paint.Align.CENTER,
        Paint.Align::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Returns the stored default if one exists; otherwise it picks a colour from textColorList,
     * stores it in defaultTextColorRaw and returns it.
     */
    fun getDefaultTextColor(): Int {
        val textColor = defaultTextColorRaw
        if (textColor != null) {
            return textColor
        }
        // Checked before the loop so that item is always assigned; with no default and an empty
        // list this throws instead of returning.
        if (textColorList.size <= 0) {
            throw RuntimeException(
                "The UiConfigText.textColorList is empty, " +
                        "please provide at minimum one item " +
                        "or set UiConfigText.setDefaultTextColor(int color)"
            )
        }
        // First item that is no pipette; if there is none, the last item
        var item: ColorItem? = null
        // Keeps the last entry it looked at. For example, [pipette, white, gray] stops at white,
        // and [pipette] alone ends on the pipette itself.
        for (entry in textColorList) {
            item = entry
            if (entry !is ColorPipetteItem) {
                break
            }
        }
        // The non-null assertion cannot fail, because the list is non-empty and the loop runs at
        // least once.
        val color = item!!.k().a()
        // Once stored, later edits to textColorList no longer change the result until
        // defaultTextColorRaw is reset to null.
        defaultTextColorRaw = color
        return color
    }

    /**
     * Works the same way as getDefaultTextColor, but over textBackgroundColorList and
     * defaultTextBackgroundColor.
     */
    fun resolveDefaultTextBackgroundColor(): Int {
        val textBackgroundColor = defaultTextBackgroundColor
        if (textBackgroundColor != null) {
            return textBackgroundColor
        }
        // With no default set, an empty background list throws here, so item is never null below.
        if (textBackgroundColorList.size <= 0) {
            throw RuntimeException(
                "The UiConfigText.textBackgroundColorList is empty, " +
                        "please provide at minimum one item " +
                        "or set UiConfigText.setDefaultTextBackgroundColor(int color)"
            )
        }
        // First item that is no pipette; if there is none, the last item
        var item: ColorItem? = null
        // On the default list this stops at index 1, the transparent item.
        for (entry in textBackgroundColorList) {
            item = entry
            if (entry !is ColorPipetteItem) {
                break
            }
        }
        val color = item!!.k().a()
        // Caches the chosen colour, so later calls return it without looking at the list again.
        defaultTextBackgroundColor = color
        return color
    }

    /**
     * fontList is a val, so the new fonts are passed to A on the existing list object, and that
     * object keeps the preview listener attached during construction.
     */
    fun setFontList(fontList: DataSourceIdItemList<FontItem>) {
        this.fontList.A(fontList)
    }

    /**
     * Runs the base behaviour first; then, unless z() returns lq.b_2.VESDK, it removes every
     * option whose d equals 13.
     */
    override fun l() {
        super.l()
        // Outside the VESDK the option with id 13 is dropped
        if (z() != lq.b_2.VESDK) {
            // removeAll with a predicate drops every match, so duplicate entries with that id are
            // all removed.
            optionList.removeAll { it.d == 13 }
        }
    }

    /**
     * Only appends and skips entries that are not FontItem; callers clear the target first,
     * otherwise previews would pile up.
     */
    private fun addFontPreviews(
        list: List<*>,
        fontPreviewList: DataSourceIdItemList<FontPreviewItem>
    ) {
        list.forEach {
            if (it is FontItem) {
                // Each preview is built from the font's d and a fields, so previews keep the same
                // order as the fonts.
                fontPreviewList.add(FontPreviewItem(it.d, it.a))
            }
        }
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // No extra copying is done here; the copy is whatever super.clone() produces.
        return super.clone()
    }

    override fun p(): Boolean {
        return false
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Android Parcelable mechanism looks up
         * by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {

            override fun createFromParcel(source: Parcel): UiConfigText {
                return UiConfigText(source)
            }

            override fun newArray(size: Int): Array<UiConfigText?> {
                // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
                return arrayOfNulls(size)
            }
        }
    }

}
