/*
 * Shows a list of text designs and a row of quick options for the selected text design layer, and
 * writes the user's choices back to that layer. onAttached builds both adapters, captures the
 * current layer and highlights its design; refresh and setSelection keep the highlight in step as
 * the layer changes. Clicks go to two inner listeners. The design listener changes the layer's
 * design, and the option listener handles invert, the two layer actions, undo, redo and leaving
 * the tool. updateHistoryToggles and updateLayerToggles are called from outside to redraw the
 * toggle options after state changes.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.network.eight.android.R
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.adapter.f_2
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Settings objects are fetched once at construction. Views, adapters, item lists and the cached
 * layer are bound in onAttached, so the nullable fields stay null until then.
 */
class LegacyTextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val layerListSettings = stateHandler.N0(LayerListSettings::class.java)

    private val textDesignConfig = stateHandler.N0(UiConfigTextDesign::class.java)
    private val assetConfig = stateHandler.N0(AssetConfig::class.java)
    private val textDesignUiState = stateHandler.i(UiStateTextDesign::class.java)

    /**
     * Filled in onAttached. setSelection dereferences it with !!, so setSelection must not run
     * before onAttached has assigned it.
     */
    private var textDesignItems: DataSourceIdItemList<TextDesignItem>? = null
    /**
     * Holds the last text design layer seen. refresh replaces it only when the current layer is a
     * text design layer, so it keeps its old value while another kind of layer is selected.
     */
    private var textDesignSettings: TextDesignLayerSettings? = null

    private var optionListView: HorizontalListView? = null
    private var quickOptionListView: HorizontalListView? = null
    private var optionAdapter: f_2? = null
    private var quickOptionAdapter: f_2? = null
    private var quickOptions: DataSourceArrayList<OptionItem>? = null

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_text_design_option
    }

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun onAttached(context: Context?, view: View) {
        super.onAttached(context, view)
        textDesignItems = textDesignConfig.A()
        optionListView = view.findViewById(R.id.optionList)
        quickOptionListView = view.findViewById(R.id.quickOptionList)

        // textDesignItems, optionAdapter and textDesignSettings are all set before setSelection
        // runs, because setSelection uses them with !!. The list view gets its adapter only at the
        // end of onAttached.
        val adapter = f_2()
        optionAdapter = adapter

        adapter.F(textDesignItems)
        adapter.f = LegacyTextDesignItemClickListener()

        val settings = layerListSettings.r
        if (settings is TextDesignLayerSettings) {
            this.textDesignSettings = settings
        }
        setSelection()

        // Quick Options
        val quickList = quickOptionListView
        if (quickList != null) {
            @Suppress("UNCHECKED_CAST")
            quickOptions = textDesignConfig.r.a(textDesignConfig, UiConfigTextDesign.x[0]) as DataSourceArrayList<OptionItem>
            val quickAdapter = f_2()
            quickOptionAdapter = quickAdapter
            quickAdapter.F(quickOptions)
            quickAdapter.f = LegacyOptionClickListener()
            quickList.adapter = quickAdapter

            // refresh state before making visible
            quickOptions?.forEach {
                if (it is TextDesignInvertOption) {
                    // Copies the layer's z0 value into the invert option's g, the same pair of
                    // fields that the invert click handler keeps in step.
                    it.g = this.textDesignSettings!!.z0()
                }
            }
        }

        optionListView?.adapter = optionAdapter
    }

    /**
     * Re-reads the current layer on every call and re-highlights only when that layer is a text
     * design layer. Otherwise the highlight and the cached layer are left untouched.
     */
    override fun refresh() {
        val settings = layerListSettings.r
        if (settings is TextDesignLayerSettings) {
            this.textDesignSettings = settings
            setSelection()
        }
    }

    /**
     * Takes the layer's design id without its version and looks it up in textDesignItems with
     * H(id, false). The result is passed both to optionAdapter.G and to optionListView.j0. Nothing
     * happens while no text design layer has been cached.
     */
    fun setSelection() {
        val textDesignLayerSettings = this.textDesignSettings
        if (textDesignLayerSettings != null) {
            val config = textDesignLayerSettings.v0().getIdWithoutVersion()
            val selected = textDesignItems!!.H(config, false)
            optionAdapter!!.G(selected)
            optionListView!!.j0(selected)
        }
    }

    /**
     * Calls K(false, true) on the current text design layer, if there is one, before the base
     * class detaches.
     */
    override fun onBeforeDetach(view: View, show: Boolean): Int {
        getCurrentTextDesignSettings()?.K(false, true)
        return super.onBeforeDetach(view, show)
    }

    override fun onDetached() {}

    /**
     * Both lists fade from alpha 0 to 1 and slide up from an offset equal to their own height to
     * 0, together, over 300 ms. Heights are read when the animator is built, so a list not yet
     * measured starts at offset 0.
     */
    override fun createShowAnimator(view: View): Animator {
        val optionList = optionListView!!
        val quickOption = quickOptionListView!!
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOption, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionList, "translationY", optionList.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOption, "translationY", quickOption.height.toFloat(), 0f)
            )
            addListener(ly.img.android.pesdk.utils.v_2(optionList, quickOption))
            duration = 300
        }
    }

    /**
     * Fades out the whole panel view but slides it down by the option list's height, not the
     * view's own height.
     */
    override fun createExitAnimator(view: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, optionListView!!.height.toFloat())
            )
            addListener(ly.img.android.pesdk.utils.v_2(view))
            duration = 300
        }
    }

    /**
     * Only toggles with code 3 or 4 get a new e value, computed from history level 1. Every
     * ToggleOption, changed or not, is passed to quickOptionAdapter.D. Example: if C(1) is true
     * and A(1) is false, the undo toggle gets e = true and the redo toggle gets e = false.
     */
    fun updateHistoryToggles(historyState: HistoryState) {
        quickOptions?.forEach {
            if (it is ToggleOption) {
                // 4 = redo, 3 = undo
                if (it.d == 4 || it.d == 3) {
                    it.e = (it.d == 4 && historyState.A(1)) || (it.d == 3 && historyState.C(1))
                }
                quickOptionAdapter!!.D(it)
            }
        }
    }

    fun updateLayerToggles() {
        quickOptions?.forEach {
            if (it is ToggleOption) {
                if (it.d == 1) {
                    // Only the code-1 toggle changes. Its e is the negation of J applied to the
                    // current layer.
                    it.e = !layerListSettings.J(layerListSettings.r)
                }
                quickOptionAdapter!!.D(it)
            }
        }
    }

    /**
     * Reads the selected layer fresh on each call, unlike the cached textDesignSettings. It
     * returns null whenever that layer is not a text design layer.
     */
    fun getCurrentTextDesignSettings(): TextDesignLayerSettings? {
        val layerSettings = layerListSettings.r
        return if (layerSettings is TextDesignLayerSettings) layerSettings else null
    }

    inner class LegacyOptionClickListener : f_2.g_2<OptionItem> {
        override fun onItemClick(item: OptionItem) {
            // Dispatches on the option's code d. Any code outside 0 to 5 is ignored.
            when (item.d) {
                0 -> {
                    item as TextDesignInvertOption
                    // Flips z0 through C0, then reads it back into the option so that the drawn
                    // state matches the layer.
                    textDesignSettings!!.C0(!textDesignSettings!!.z0())
                    item.g = textDesignSettings!!.z0()
                    quickOptionAdapter!!.D(item)
                }
                // Codes 1 and 2 act only on the currently selected text design layer and do
                // nothing without one. Code 1 calls C and then saveLocalState; code 2 calls N and
                // then saveEndState.
                1 -> getCurrentTextDesignSettings()?.let {
                    layerListSettings.C(it)
                    saveLocalState()
                }
                2 -> getCurrentTextDesignSettings()?.let {
                    layerListSettings.N(it)
                    saveEndState()
                }
                3 -> undoLocalState()
                4 -> redoLocalState()
                // Passes the text design tool id to the menu UI state's y.
                5 -> stateHandler.i(UiStateMenu::class.java).y("imgly_tool_text_design")
            }
        }
    }

    inner class LegacyTextDesignItemClickListener : f_2.g_2<TextDesignItem> {
        override fun onItemClick(dsi: TextDesignItem) {
            val settings = getCurrentTextDesignSettings() ?: return
            // Returns early when there is no text design layer or when the item yields no
            // TextDesign from the asset config, so the UI state is left unchanged.
            val textDesign = dsi.k(assetConfig.C(TextDesign::class.java)) as TextDesign? ?: return
            // The id is recorded in the UI state first. The layer then receives the design, a c
            // call with the CONFIG key, and a System.nanoTime() stamp, and only after all of these
            // is saveLocalState called.
            textDesignUiState.g = textDesign.getId()
            settings.Q.b(settings, TextDesignLayerSettings.V[3], textDesign)
            settings.c("TextDesignLayerSettings.CONFIG", false)
            settings.F0(System.nanoTime())
            saveLocalState()
        }
    }
}
