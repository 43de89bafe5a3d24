/*
 * Holds the settings for the sprite duration tool's quick option bar as one delegated list
 * property, built as an empty group, a play/pause toggle group and an undo/redo group, joined by
 * SpaceItem.a_2.a. The list is registered through ImglySettings.b_2 with RevertStrategy.PRIMITIVE,
 * and SpriteDurationToolPanel reads it in createQuickOptionList. Instances come from either
 * constructor, and CREATOR rebuilds them from a Parcel.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable

import com.network.eight.android.R

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel

open class UiConfigSpriteDuration : ImglySettings {

    /**
     * The IDs used here are the SpriteDurationToolPanel constants that its click handler and
     * onMenuChanged switch on. Changing one here means changing the panel too.
     */
    private val optionSettings = ImglySettings.b_2(
        DataSourceArrayList<OptionItem>().also { collection ->
            // Fills the list with the option groups, separated by space items
            SpaceItem.a_2.a(
                collection,
                listOf<List<OptionItem?>>(
                    emptyList(),
                    listOf(
                        ToggleOption(
                            SpriteDurationToolPanel.OPTION_PLAY_PAUSE,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        )
                    ),
                    listOf(
                        HistoryOption(
                            SpriteDurationToolPanel.OPTION_UNDO,
                            R.drawable.imgly_icon_undo
                        ),
                        HistoryOption(
                            SpriteDurationToolPanel.OPTION_REDO,
                            R.drawable.imgly_icon_redo
                        )
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Reads go through the optionSettings delegate, not a plain field. The panel hands the result
     * to its adapter.
     */
    val quickOptionListTrimView: DataSourceArrayList<OptionItem> by optionSettings

    final override fun p() = false

    final override fun clone() = super.clone()

    /**
     * Passes a null Parcel to the Parcel constructor.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSpriteDuration> {
            // Rebuilds the config through the Parcel constructor, which passes the parcel on to
            // ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigSpriteDuration {
                return UiConfigSpriteDuration(source)
            }

            // Returns a null-filled array of the requested length, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<UiConfigSpriteDuration?> {
                return arrayOfNulls(size)
            }
        }

    }
}
