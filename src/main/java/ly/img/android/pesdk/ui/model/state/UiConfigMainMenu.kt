/*
 * Holds the editor's main menu settings: the tool list, the quick option buttons and a few flags,
 * each backed by an ImglySettings.SettingValue delegate. populateDefaults first calls the parent,
 * then swaps the video-only quick options for spaces when the SDK is not VESDK. If the tool list
 * is empty, it fills it with one ToolItem for each enabled feature whose panel class can be
 * loaded, registering that panel with AssetRegistry first. Once the list is settled,
 * applySingleToolState writes the id of a lone supported tool into UiStateMenu, so that step must
 * come after the list is final. Instances can be rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.network.eight.android.R
import registry.AssetRegistry
import sdk.Feature
import sdk.SdkType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Settings that configure the main menu: its tool list and its quick options.
 */
open class UiConfigMainMenu(parcel: Parcel?) : ImglySettings(parcel) {

    /**
     * Passes a null Parcel to the primary constructor, which hands it on to ImglySettings; CREATOR
     * uses the Parcel path instead.
     */
    constructor() : this(null)

    /**
     * Id of the tool to open initially. It is ignored while in single tool mode.
     *
     * @see UiConfigMainMenu.isSingleToolActive
     * @see UiConfigMainMenu.singleToolUse
     *
     * @see UiStateMenu.singleToolId
     */
    val initialToolValue: String? by ImglySettings.SettingValue(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null, null, null, null, null
    )


    /**
     * Tools shown in the main menu. When empty, it is filled with the default tools in
     * [populateDefaults].
     *
     * @see UiConfigMainMenu.initialToolValue
     */
    val toolList: DataSourceIdItemList<ToolItem> by ImglySettings.SettingValue(
        DataSourceIdItemList<ToolItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Enables single tool mode when the tool list holds exactly one supported tool.
     *
     * @see UiConfigMainMenu.initialToolValue
     */
    val singleToolUse: Boolean by ImglySettings.SettingValue(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Boolean setting with a default of true, declared the same way as singleToolUse: the boxed
     * Boolean class (javaObjectType) is given as the value type.
     */
    val showConfirmCloseDialog: Boolean by ImglySettings.SettingValue(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Default quick options: remove background and audio toggles, play/pause, and undo/redo.
     */
    val quickOptionsList: DataSourceArrayList<OptionItem> by ImglySettings.SettingValue(
        run {
            // Starts empty with capacity 0; layoutGroups fills it from the groups below.
            val buttons: DataSourceArrayList<OptionItem> =
                DataSourceArrayList(0)
            // Three groups: [remove background 4, audio 3], [play/pause 2] and [undo 0, redo 1].
            // The numbers are the option values that populateDefaults checks, where 3 and 2 mark
            // the video-only entries.
            SpaceItem.SpaceGroupLayout.layoutGroups(buttons, listOf(
                    listOf(
                        ToggleOption(
                            4,
                            R.string.pesdk_common_remove_bg,
                            ImageSource.create(R.drawable.imgly_icon_bgremoval)
                        ),
                        ToggleOption(
                            3,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_mute_unmute)
                        )
                    ),
                    listOf(
                        ToggleOption(
                            2,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        )
                    ),
                    listOf(
                        HistoryOption(
                            0,
                            R.drawable.imgly_icon_undo
                        ),
                        HistoryOption(
                            1,
                            R.drawable.imgly_icon_redo
                        )
                    )
                )
            )
            // The run block's result, this filled list, is the delegate's default value.
            buttons
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Final, so subclasses cannot change this order: parent defaults, then the quick option
     * cleanup, then the tool list fill, then the single tool state.
     */
    final override fun populateDefaults() {
        super.populateDefaults()
        if (sdkType != SdkType.VESDK) {
            // The audio (3) and play/pause (2) options only apply to video, replace them with spaces
            val size: Int = quickOptionsList.size
            for (i in 0 until size) {
                val optionItem: OptionItem = quickOptionsList[i]
                if (optionItem.value == 3 || optionItem.value == 2) {
                    // The option keeps its index and becomes a SpaceItem, so every other button
                    // keeps its position. For example, undo (0) and redo (1) stay where
                    // layoutGroups put them.
                    quickOptionsList[i] = SpaceItem()
                }
            }
        }
        // The defaults are filled only when the list is empty, so a list supplied beforehand is
        // kept as it is and is not extended.
        if (toolList.size == 0) {
            if (sdkType == SdkType.VESDK) {
                // Composition and trim are alternatives. The flag records whether the composition
                // tool made it into the list, so trim is only offered when it did not.
                var compositionExported = false
                if (hasFeature(Feature.COMPOSITION)) {
                    // A tool whose module is missing throws NoClassDefFoundError and is skipped
                    try {
                        // The panel is registered before its item is added. If registration
                        // throws, no item is added for that tool. If the throw comes later, while
                        // the module's R string is resolved, the panel stays registered but no
                        // item is added.
                        AssetRegistry.register(VideoCompositionToolPanel::class)
                        toolList.add(
                            ToolItem(
                                ly.img.android.pesdk.ui.video_composition.R.string.vesdk_video_composition_title_name,
                                "imgly_tool_composition",
                                ImageSource.create(R.drawable.imgly_icon_tool_video_composition)
                            )
                        )
                        // The flag is set only after the add succeeded, so a failed composition
                        // load still lets trim be tried.
                        compositionExported = true
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }
                // Example: COMPOSITION and TRIM both enabled and the composition panel loads, so
                // only composition is listed. If the composition panel throws
                // NoClassDefFoundError, trim is added instead.
                if (hasFeature(Feature.TRIM) && !compositionExported) {
                    try {
                        AssetRegistry.register(VideoTrimToolPanel::class)
                        toolList.add(
                            ToolItem(
                                R.string.vesdk_video_trim_title_name,
                                "imgly_tool_trim",
                                ImageSource.create(R.drawable.imgly_icon_tool_trim)
                            )
                        )
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }

                // Audio is tried on its own, whether or not composition or trim were added.
                if (hasFeature(Feature.AUDIO)) {
                    try {
                        AssetRegistry.register(AudioOverlayOptionsToolPanel::class)
                        toolList.add(
                            ToolItem(
                                ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_composition_title_name,
                                "imgly_tool_audio_overlay_options",
                                ImageSource.create(R.drawable.imgly_icon_tool_audio)
                            )
                        )
                    } catch (ignore: NoClassDefFoundError) {
                    }
                }
            }
            // The blocks from here run for every SDK type, and their order sets the order of the
            // tools in the menu, after any video tools.
            if (hasFeature(Feature.TRANSFORM)) {
                try {
                    AssetRegistry.register(TransformToolPanel::class)
                    toolList.add(
                        ToolItem(
                            R.string.pesdk_transform_title_name,
                            TRANSFORM_TOOL_ID,
                            ImageSource.create(R.drawable.imgly_icon_tool_transform)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            // Each block below follows the same pattern: check the feature, register the panel,
            // add the item, and skip the tool if a class is missing.
            if (hasFeature(Feature.FILTER)) {
                try {
                    AssetRegistry.register(FilterToolPanel::class)
                    toolList.add(
                        ToolItem(
                            R.string.pesdk_filter_title_name,
                            "imgly_tool_filter",
                            ImageSource.create(R.drawable.imgly_icon_tool_filters)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.ADJUSTMENTS)) {
                try {
                    AssetRegistry.register(AdjustmentToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
                            "imgly_tool_adjustment",
                            ImageSource.create(R.drawable.imgly_icon_tool_adjust)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.FOCUS)) {
                try {
                    AssetRegistry.register(FocusToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
                            "imgly_tool_focus",
                            ImageSource.create(R.drawable.imgly_icon_tool_focus)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            // Sticker, text, text design and audio are added here but are not in singleToolIds, so
            // a list holding only one of them never enters single tool mode.
            if (hasFeature(Feature.STICKER)) {
                try {
                    AssetRegistry.register(StickerToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
                            "imgly_tool_sticker_selection",
                            ImageSource.create(R.drawable.imgly_icon_tool_sticker)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.TEXT)) {
                try {
                    AssetRegistry.register(TextToolPanel::class)
                    toolList.add(
                        ToolItem(
                            R.string.pesdk_text_title_name,
                            "imgly_tool_text",
                            ImageSource.create(R.drawable.imgly_icon_tool_text)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.TEXT_DESIGN)) {
                try {
                    AssetRegistry.register(TextDesignToolPanel::class)
                    toolList.add(
                        ToolItem(
                            R.string.pesdk_textDesign_title_name,
                            "imgly_tool_text_design",
                            ImageSource.create(R.drawable.imgly_icon_tool_text_design)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.OVERLAY)) {
                try {
                    AssetRegistry.register(OverlayToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
                            "imgly_tool_overlay",
                            ImageSource.create(R.drawable.imgly_icon_tool_overlay)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.FRAME)) {
                try {
                    AssetRegistry.register(FrameOptionToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name,
                            "imgly_tool_frame",
                            ImageSource.create(R.drawable.imgly_icon_tool_frame)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            if (hasFeature(Feature.BRUSH)) {
                try {
                    AssetRegistry.register(BrushToolPanel::class)
                    toolList.add(
                        ToolItem(
                            ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name,
                            "imgly_tool_brush",
                            ImageSource.create(R.drawable.imgly_icon_tool_brush)
                        )
                    )
                } catch (ignore: NoClassDefFoundError) {
                }
            }
        }
        // Runs even when the tool list was not filled here, so a list set by the caller also
        // updates UiStateMenu.
        applySingleToolState()
    }

    /**
     * Tool ids allowed to run in single tool mode. TRANSFORM_TOOL_ID is shared with the default
     * list, so both always agree on the transform id.
     */
    private val singleToolIds = setOf(
        "imgly_tool_composition",
        "imgly_tool_trim",
        TRANSFORM_TOOL_ID,
        "imgly_tool_filter",
        "imgly_tool_adjustment",
        "imgly_tool_focus",
        "imgly_tool_overlay",
        "imgly_tool_brush"
    )

    /**
     * Returns whether single tool mode is active.
     *
     * @see UiConfigMainMenu.singleToolUse
     *
     * @see UiConfigMainMenu.initialToolValue
     */
    fun isSingleToolActive(): Boolean {
        // Example: singleToolUse true and toolList [filter] gives true. [sticker] gives false
        // because its id is not in the set. [filter, focus] gives false, as does any list when
        // singleToolUse is false.
        if (singleToolUse && toolList.size == 1) {
            // single() cannot throw here because the size was checked to be exactly 1 just above.
            val item: ToolItem = toolList.single()
            val itemId = item.itemId
            return singleToolIds.contains(itemId)
        }
        return false
    }

    /**
     * Stores the id of the only tool in [UiStateMenu] when single tool mode is active, else null.
     */
    fun applySingleToolState() {
        // The state model comes from ImglySettings and is written even when single tool mode is
        // off, which clears any earlier id.
        val uiStateMenu = getStateModel(UiStateMenu::class.java)
        // Example: toolList [focus] sets "imgly_tool_focus", while an empty list or two tools sets
        // null.
        uiStateMenu.singleToolId = if (isSingleToolActive()) toolList.single()
            .itemId else null
        // Warns only when an initial tool is set while single tool mode is active.
        if (initialToolValue != null && isSingleToolActive()) {
            // Logs a warning but changes nothing. The initial tool value keeps its setting, and
            // single tool mode wins through UiStateMenu.singleToolId.
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
        }
    }

    /**
     * Final, so no subclass can turn saving on for this settings class.
     */
    public final override fun isSaveEnabled(): Boolean {
        return false
    }

    /**
     * Delegates to ImglySettings.clone. Being final keeps the parent's copy behavior for every
     * subclass.
     */
    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {

        /**
         * Compile-time constant shared by populateDefaults and singleToolIds, so the transform id
         * cannot differ between them.
         */
        const val TRANSFORM_TOOL_ID = "imgly_tool_transform"

        /**
         * JvmField exposes CREATOR as a static field, the form Android's Parcelable lookup
         * expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> =
            object : Parcelable.Creator<UiConfigMainMenu> {
                // Rebuilds the settings by passing the Parcel to the primary constructor, the same
                // path ImglySettings(parcel) takes.
                override fun createFromParcel(source: Parcel): UiConfigMainMenu {
                    return UiConfigMainMenu(source)
                }

                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator.newArray requires.
                override fun newArray(size: Int): Array<UiConfigMainMenu?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
