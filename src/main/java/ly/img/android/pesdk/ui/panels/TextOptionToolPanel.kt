/*
 * Runs the option panel for the selected text layer. On attach it reads the layer's config, or
 * uiConfigText defaults when there is none, and writes the foreground colour, background colour
 * and alignment into the matching option items. It keeps references to those items and binds
 * adapters to the option list and the quick-option list. Clicks from both lists arrive in
 * onItemClick, which switches the menu tool, changes the layer or steps the local history. The
 * lateinit lists, adapters and views are set only in onAttached, so the animators, the sync
 * methods and the click handler need it to have run first.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import com.network.eight.android.R
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.f_2
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.v_2

open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), f_2.g_2 {

    /**
     * These are looked up once, when the panel is constructed.
     */
    val layerListSettings: LayerListSettings = stateHandler.getSettings(LayerListSettings::class.java)
    val uiConfigText: UiConfigText = stateHandler.getSettings(UiConfigText::class.java)
    val uiStateText: UiStateText = stateHandler.getStateModel(UiStateText::class.java)


    /**
     * This is null when the selected layer is not a TextLayerSettings, and also after onDetached,
     * so every use goes through ?. or ?.let.
     */
    var textLayerSettings: TextLayerSettings? = null
    lateinit var optionsListView: HorizontalListView
    /**
     * These start from uiConfigText and are replaced in onAttached by the layer's config values,
     * when present.
     */
    var alignment: Paint.Align = Paint.Align.LEFT
    var foregroundColor: Int = uiConfigText.C()
    var backgroundColor: Int = uiConfigText.A()

    /**
     * These point at items inside the option list, so a refresh can change them in place and pass
     * each one to listAdapter.D; each stays null if no item of the matching class and d value
     * exists.
     */
    var alignOption: TextStickerAlignOption? = null
    var foregroundColorOption: TextStickerColorOption? = null
    var backgroundColorOption: TextStickerColorOption? = null

    lateinit var quickOptionListView: HorizontalListView

    lateinit var quickOptionList: DataSourceArrayList<OptionItem>
    lateinit var listAdapter: f_2
    lateinit var quickListAdapter: f_2

    /**
     * The whole panel fades out and slides down by the option list's height, so for a 120 px list
     * translationY goes from 0 to 120 over 300 ms.
     */
    final override fun createExitAnimator(panelView: View): Animator {
        val animation = AnimatorSet()
        animation.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )
        animation.addListener(v_2(panelView))
        animation.duration = 300
        return animation
    }

    /**
     * Unlike exit, this animates the two lists rather than panelView, and each slides up from its
     * own height.
     */
    final override fun createShowAnimator(panelView: View): Animator {
        val animation = AnimatorSet()
        animation.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
        )
        animation.addListener(v_2(optionsListView, arrayOf(quickOptionListView)))
        animation.duration = 300
        return animation
    }

    /**
     * Only ToggleOption items are touched, and every one of them is passed to quickListAdapter.D,
     * even those whose d is neither 11 nor 12.
     */
    fun syncQuickOptionsWithHistory(historyState: HistoryState) {
        for (option in quickOptionList) {
            if (option is ToggleOption) {
                // 11 is the undo toggle, 12 the redo toggle
                when (option.d) {
                    11 -> option.e = (historyState.C(1))
                    12 -> option.e = (historyState.A(1))
                }
                quickListAdapter.D(option)
            }
        }
    }

    /**
     * This is the same pass as the history sync, but only d 8 is set, to the negation of
     * layerListSettings.J applied to its r.
     */
    fun syncQuickOptionsWithLayer() {
        for (option in quickOptionList) {
            if (option is ToggleOption) {
                when (option.d) {
                    8 -> option.e = (!layerListSettings.J(layerListSettings.r))
                }
                quickListAdapter.D(option)
            }
        }
    }

    /**
     * It returns at once when there is no text layer or r0() yields null; otherwise c, d and e of
     * the config go into the three held items.
     */
    fun refreshStickerOptions() {
        val stickerConfig = textLayerSettings?.r0() ?: return

        foregroundColorOption?.let {
            it.e = stickerConfig.c
            listAdapter.D(it)
        }
        backgroundColorOption?.let {
            it.e = stickerConfig.d
            listAdapter.D(it)
        }
        alignOption?.let {
            it.e = stickerConfig.e
            listAdapter.D(it)
        }
    }

    /**
     * Items from both adapters reach this method through the f callback set in onAttached; the as
     * cast throws for anything that is not an OptionItem. Most branches that open another tool
     * call saveLocalState first, but branch 1 switches without it.
     */
    final override fun onItemClick(dsi: DataSourceInterface) {
        val optionsEvent = dsi as OptionItem
        when (optionsEvent.d) {
            0 -> {
                // Deselects the layer and goes back to the text tool
                saveLocalState()
                layerListSettings.Q(null)
                uiStateMenu.A("imgly_tool_text")
            }
            1 -> {
                uiStateMenu.A("imgly_tool_text")
            }
            2 -> {
                saveLocalState()
                uiStateMenu.A("imgly_tool_text_font")
            }
            3 -> {
                saveLocalState()
                uiStateMenu.A("imgly_tool_text_foreground_color")
            }
            4 -> {
                saveLocalState()
                uiStateMenu.A("imgly_tool_text_background_color")
            }
            // Branches 8 and 9 do nothing without a text layer; 9 ends with saveEndState rather
            // than saveLocalState.
            8 -> textLayerSettings?.let {
                layerListSettings.C(it)
                saveLocalState()
            }
            9 -> textLayerSettings?.let {
                layerListSettings.N(it)
                saveEndState()
            }
            5 -> {
                // Cycles the text alignment left -> center -> right
                alignment = when (alignment) {
                    Paint.Align.LEFT -> Paint.Align.CENTER
                    Paint.Align.CENTER -> Paint.Align.RIGHT
                    Paint.Align.RIGHT -> Paint.Align.LEFT
                }
                // The new alignment is written to the item, to the layer config and to
                // uiStateText.j, and c is then called on the layer with the config key and false.
                alignOption?.let {
                    it.e = alignment
                    listAdapter.D(it)
                }
                textLayerSettings?.r0()?.let { it.e = alignment }
                textLayerSettings?.c("TextLayerSettings.CONFIG", false)
                uiStateText.j = alignment
            }
            6 -> {
                textLayerSettings?.T()
                saveLocalState()
            }
            7 -> {
                textLayerSettings?.W()
                saveLocalState()
            }
            10 -> {
                // For example, a transform rotation of 30 gives the layer -30, and after that S is
                // called with the position key and the placement key.
                textLayerSettings?.let {
                    // Sets the layer rotation to the negated transform rotation
                    it.p0(-stateHandler.getSettings(TransformSettings::class.java).o0())
                    it.S("SpriteLayer.POSITION")
                    it.S("SpriteLayer.PLACEMENT_INVALID")
                }
                saveLocalState()
            }
            // 11 and 12 are the same d values that syncQuickOptionsWithHistory writes into.
            11 -> undoLocalState()
            12 -> redoLocalState()
            13 -> {
                saveLocalState()
                uiStateMenu.A("imgly_tool_sprite_duration")
            }
        }
    }

    /**
     * This re-reads only the layer and its three items; the lists and adapters are not rebound.
     */
    final override fun refresh() {
        textLayerSettings = layerListSettings.r as? TextLayerSettings

        refreshStickerOptions()
    }

    /**
     * The menu state is fetched from the handler on every access instead of being cached.
     */
    val uiStateMenu: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)

    /**
     * Only LayerListSettings is returned as this panel's history settings.
     */
    final override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(
                LayerListSettings::class.java
        )
    }

    final override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val textLayerSettings = layerListSettings.r as? TextLayerSettings
        this.textLayerSettings = textLayerSettings

        val stickerConfig = textLayerSettings?.r0()
        // With no text layer or config, alignment becomes LEFT and the colours become
        // uiConfigText.C() and A().
        alignment = stickerConfig?.e ?: Paint.Align.LEFT
        foregroundColor = stickerConfig?.c
                ?: uiConfigText.C()
        backgroundColor = stickerConfig?.d
                ?: uiConfigText.A()

        // Items shown in the option list
        val optionList = uiConfigText.r.a(uiConfigText, UiConfigText.B[0]) as DataSourceArrayList<OptionItem>
        // The first pass sets the start values on items 3, 4 and 5, and the as? cast leaves an
        // item of another class unchanged.
        for (layerOptionTool in optionList) {
            when (layerOptionTool.d) {
                3 -> (layerOptionTool as? TextStickerColorOption)?.e = foregroundColor
                4 -> (layerOptionTool as? TextStickerColorOption)?.e = backgroundColor
                5 -> (layerOptionTool as? TextStickerAlignOption)?.e = alignment
            }
        }
        // The second pass keeps references only to TextStickerOption items; one with d 3 that is
        // not a TextStickerColorOption sets foregroundColorOption to null.
        for (layerOptionTool in optionList) {
            if (layerOptionTool is TextStickerOption) {
                when (layerOptionTool.d) {
                    3 -> foregroundColorOption = layerOptionTool as? TextStickerColorOption
                    4 -> backgroundColorOption = layerOptionTool as? TextStickerColorOption
                    5 -> alignOption = layerOptionTool as? TextStickerAlignOption
                }
            }
        }

        // Both adapters use this panel as their f callback, so a click in either list lands in
        // onItemClick.
        listAdapter = f_2().apply {
            F(optionList)
            f = this@TextOptionToolPanel
        }
        optionsListView = panelView.findViewById(R.id.optionList)
        optionsListView.adapter = listAdapter

        quickOptionListView = panelView.findViewById(R.id.quickOptionList)
        quickListAdapter = f_2()
        // Items shown in the quick option list
        quickOptionList = uiConfigText.s.a(uiConfigText, UiConfigText.B[1]) as DataSourceArrayList<OptionItem>
        quickListAdapter.F(quickOptionList)
        quickListAdapter.f = this
        quickOptionListView.adapter = quickListAdapter
    }

    /**
     * K(false, true) runs on the current layer, if there is one, before the base class result is
     * returned.
     */
    final override fun onBeforeDetach(panelView: View, perform: Boolean): Int {
        textLayerSettings?.K(false, true)
        return super.onBeforeDetach(panelView, perform)
    }

    final override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_text_option
    }

    /**
     * Only the layer reference is cleared; the adapters, lists and views keep their values until
     * the next onAttached.
     */
    final override fun onDetached() {
        textLayerSettings = null
    }
}
