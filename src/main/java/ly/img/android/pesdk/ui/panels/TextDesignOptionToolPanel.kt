/*
 * Provides the main option panel for a text-design layer. It has an option list and, when the
 * layout contains one, a quick option list. Both lists use FontListAdapter with the same
 * OptionItemClickListener, which acts on each item's integer value. A tap either edits
 * LayerListSettings directly (delete, toggle enabled, invert), steps the local history, or
 * switches to another menu. onAttached and refresh copy layer state (color, inversion) into the
 * option items. refreshToggleOptions and refreshHistoryOptions update the toggle items and notify
 * the quick adapter so the lists redraw. onBeforeDetach turns off notifications on the current
 * layer before the base class detaches.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep

import com.network.eight.android.R

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.FontListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorOptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.AnimatorViewListener
import ly.img.android.pesdk.utils.DataSourceArrayList

class TextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class.java]
    private val uiConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class.java]
    private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
    private lateinit var optionList: DataSourceArrayList<OptionItem>
    /**
     * Assigned only when the layout has a quick option list. refreshToggleOptions and
     * refreshHistoryOptions iterate over it, so they need that view to be present.
     */
    private lateinit var quickOptionList: DataSourceArrayList<OptionItem>

    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    public override fun getLayoutResource() = R.layout.imgly_panel_tool_text_design_option
    private var adapter: FontListAdapter? = null
    private var optionView: HorizontalListView? = null
    private var quickOptionView: HorizontalListView? = null
    private var quickAdapter: FontListAdapter? = null
    /**
     * Taken from the current layer on attach, and null when that layer is not a text-design layer.
     * It is not cleared on detach.
     */
    private var layerSettings: TextDesignLayerSettings? = null
    public override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        optionList = uiConfig.optionList

        optionView = panelView.findViewById(R.id.optionList)
        quickOptionView = panelView.findViewById(R.id.quickOptionList)

        val adapter = FontListAdapter()
        adapter.setList(optionList)
        adapter.setItemClickListener(OptionItemClickListener())
        this.adapter = adapter

        val settings = layerListSettings.currentSettings

        this.layerSettings = settings as? TextDesignLayerSettings

        refreshColorOption()
        quickOptionView?.let { quickOptionView ->
            quickOptionList = uiConfig.quickOptionList
            val quickAdapter = FontListAdapter()
            quickAdapter.setList(quickOptionList)
            quickAdapter.setItemClickListener(OptionItemClickListener())
            this.quickAdapter = quickAdapter
            quickOptionView.adapter = quickAdapter

            // The invert toggle starts from the layer's inversion flag and shows false when there
            // is no text-design layer.
            quickOptionList.forEach { option ->
                if (option is TextDesignInvertOption) {
                    option.inverted = layerSettings?.isInverted ?: false
                }
            }
        }

        optionView?.adapter = this.adapter

        // 6 is the color option
        optionList.forEach {
            // If several items have value 6, the last one wins. If none does, colorOption keeps
            // whatever it held before.
            if (it.value == 6) {
                colorOption = it as? TextDesignColorOptionItem
            }
        }
    }

    /**
     * Shared by both adapters. Values without a branch are ignored, as is a null item.
     */
    inner class OptionItemClickListener : FontListAdapter.ItemClickListener {
        override fun onItemClick(dsi: DataSourceInterface?) {
            val item = dsi as OptionItem?
            val value = item?.value
            val settings: TextDesignLayerSettings?

            when {
                // Deleting ends the panel's history with saveEndState, whereas the other edits
                // call saveLocalState.
                value != null && value == 2 -> {
                    settings = layerListSettings.currentSettings as? TextDesignLayerSettings
                    if (settings != null) {
                        layerListSettings.deleteLayer(settings)
                        saveEndState()
                    }
                }
                value != null && value == 3 -> {
                    undoLocalState()
                }
                value != null && value == 4 -> {
                    redoLocalState()
                }
                // Flips the enabled state of the current text-design layer through
                // LayerListSettings.
                value != null && value == 1 -> {
                    settings = layerListSettings.currentSettings as? TextDesignLayerSettings
                    if (settings != null) {
                        layerListSettings.toggleEnabled(settings)
                        saveLocalState()
                    }
                }
                // State is saved before each menu switch in this and the next two branches.
                value != null && value == 7 -> {
                    saveLocalState()
                    menuState.setCurrentMenu("imgly_tool_text_design_layout")
                }
                value != null && value == 8 -> {
                    saveLocalState()
                    menuState.setCurrentMenu("imgly_tool_sprite_duration")
                }
                value != null && value == 6 -> {
                    saveLocalState()
                    menuState.setCurrentMenu("imgly_tool_text_design_color")
                }
                value != null && value == 0 -> {
                    // The item with value 0 must be a TextDesignInvertOption, or this cast fails.
                    val invertOptionItem = item as TextDesignInvertOption
                    layerSettings?.let {
                        // Flips the flag on the cached layerSettings, not on the layer that is
                        // current at click time.
                        it.isInverted = !it.isInverted
                    }
                    // Mirrors the layer's flag back into the item, or false if there is no layer.
                    // Only the quick adapter is notified.
                    invertOptionItem.inverted = layerSettings?.isInverted ?: false
                    quickAdapter?.notifyItemUpdated(invertOptionItem)
                }
                value != null && value == 5 -> {
                    // Uses openMenu instead of setCurrentMenu and saves no state first.
                    menuState.openMenu("imgly_tool_text_design")
                }
            }
        }
    }

    /**
     * Non-text-design layers are ignored, so the cached layer and color stay as they were.
     */
    public override fun refresh() {
        val settings = layerListSettings.currentSettings

        if (settings is TextDesignLayerSettings) {
            this.layerSettings = settings

            refreshColorOption()
        }
    }

    private var colorOption: TextDesignColorOptionItem? = null

    override fun onBeforeDetach(panelView: View, applyAction: Boolean): Int {
        val settings = layerListSettings.currentSettings as? TextDesignLayerSettings
        // Turns off notifications on the layer that is current at detach time before the base
        // detach logic runs, and returns the base class result unchanged.
        settings?.setNotifyEnabled(false, true)
        return super.onBeforeDetach(panelView, applyAction)
    }

    /**
     * Copies the layer color into the color option and redraws it in the main adapter. Does
     * nothing without layer settings or without a color option.
     */
    fun refreshColorOption() {
        val settings = layerSettings ?: return
        val option = colorOption
        option?.color = settings.color
        if (option != null) {
            adapter?.notifyItemUpdated(option)
        }
    }

    /**
     * Every ToggleOption in the quick list is redrawn, but only the one with value 1 gets a new
     * state: the inverse of the layer's enabled flag, so an enabled layer shows false.
     */
    fun refreshToggleOptions() {
        for (option in quickOptionList) {
            if (option is ToggleOption) {
                if (option.value == 1) {
                    option.enabled = !layerListSettings.isLayerEnabled(layerListSettings.currentSettings)
                }
                quickAdapter?.notifyItemUpdated(option)
            }
        }
    }

    fun refreshHistoryOptions(historyState: HistoryState) {
        for (option in quickOptionList) {
            if (option is ToggleOption) {
                val value = option.value
                // 4 is the redo option, 3 the undo option
                if (value == 4 || value == 3) {
                    // With canUndo(1) true and canRedo(1) false, the undo item (3) is enabled and
                    // the redo item (4) is disabled. Other toggle options are redrawn unchanged.
                    option.enabled = (value == 4 && historyState.canRedo(1))
                            || (option.value == 3 && historyState.canUndo(1))
                }

                quickAdapter?.notifyItemUpdated(option)
            }
        }
    }

    /**
     * Left empty, so layerSettings and colorOption survive until the next attach replaces them.
     */
    override fun onDetached() {}

    /**
     * Animates whichever of the two lists were found. With neither, the set is empty but still
     * lasts 300 ms.
     */
    public override fun createShowAnimator(panelView: View): Animator {
        val optionView = optionView
        val quickOptionView = quickOptionView

        val animation = AnimatorSet()
        if (optionView != null && quickOptionView != null) {
            animation.playTogether(
                ObjectAnimator.ofFloat(optionView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionView, "translationY", optionView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionView, "translationY", quickOptionView.height.toFloat(), 0f)
            )

            animation.addListener(AnimatorViewListener(optionView, quickOptionView))
        } else if (optionView != null) {
            animation.playTogether(
                ObjectAnimator.ofFloat(optionView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionView, "translationY", optionView.height.toFloat(), 0f)
            )

            animation.addListener(AnimatorViewListener(optionView))
        } else if (quickOptionView != null) {
            animation.playTogether(
                ObjectAnimator.ofFloat(quickOptionView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionView, "translationY", quickOptionView.height.toFloat(), 0f)
            )

            animation.addListener(AnimatorViewListener(quickOptionView))
        }

        animation.duration = 300
        return animation
    }

    /**
     * Fades the whole panel and slides it down by the option list's height, or by the panel's own
     * height when the list is absent.
     */
    public override fun createExitAnimator(panelView: View): Animator {
        val animation = AnimatorSet()
        animation.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionView?.height ?: panelView.height).toFloat())
        )
        animation.addListener(AnimatorViewListener(panelView))
        animation.duration = 300
        return animation
    }
}
