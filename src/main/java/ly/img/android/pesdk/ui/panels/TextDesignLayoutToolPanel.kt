/*
 * Shows the text designs configured in UiConfigTextDesign as a horizontal list and applies the
 * tapped design to the current text-design layer. onAttached builds a FontListAdapter over that
 * list, captures the current layer settings and calls setSelection to highlight and scroll to the
 * design the layer already uses. refresh repeats this whenever the current layer is a text-design
 * layer. The click listener resolves the tapped item to a TextDesign asset, writes it into the
 * layer and gives the layer a new seed. The show and exit animators fade and slide the list over
 * 300 ms.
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
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.FontListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.AnimatorViewListener

class TextDesignLayoutToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {
    private val uiState: UiStateTextDesign = stateHandler[UiStateTextDesign::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val uiConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]
    /**
     * Assigned only in onAttached, so setSelection must not run before the panel is attached.
     */
    private lateinit var textDesignList: DataSourceIdItemList<TextDesignItem>
    public override fun getLayoutResource() = R.layout.imgly_panel_tool_text_design_option
    private var adapter: FontListAdapter? = null
    private var optionView: HorizontalListView? = null
    /**
     * Stays null until a text-design layer is current and is cleared again in onDetached;
     * setSelection does nothing while it is null.
     */
    private var layerSettings: TextDesignLayerSettings? = null

    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    public override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val textDesigns = uiConfig.textDesignList

        textDesignList = textDesigns
        optionView = panelView.findViewById(R.id.optionList)

        val adapter = FontListAdapter()
        adapter.setList(textDesignList)
        adapter.setItemClickListener(TextDesignItemClickListener())
        this.adapter = adapter

        // If the current layer is not a text-design layer, layerSettings keeps its previous value,
        // which is null after a detach.
        val settings = layerListSettings.currentSettings

        if (settings is TextDesignLayerSettings) {
            this.layerSettings = settings
        }
        setSelection()
        optionView?.adapter = this.adapter
    }

    public override fun refresh() {
        val settings = layerListSettings.currentSettings

        if (settings is TextDesignLayerSettings) {
            this.layerSettings = settings
            setSelection()
        }
    }

    /**
     * Each lookup returns early on null: no layer settings, a config without an id, or an id that
     * is not in the list. In those cases nothing is highlighted and no state is saved.
     */
    fun setSelection() {
        val textDesignList = textDesignList
        val currentTextDesign = layerSettings?.stickerConfig ?: return
        val textDesignId = currentTextDesign.getIdWithoutVersion() ?: return
        val textDesignItem = textDesignList.findById(textDesignId, false) ?: return
        adapter?.setSelected(textDesignItem)
        optionView?.scrollToEntity(textDesignItem, false, true)
        saveLocalState()
    }

    override fun onDetached() {
        // Only the layer reference is dropped; the adapter and views are replaced on the next
        // onAttached.
        layerSettings = null
    }

    /**
     * For an option list 120 px tall, translationY goes from 120 to 0 while alpha goes from 0 to
     * 1. With no option list the set is empty but still has its 300 ms duration.
     */
    public override fun createShowAnimator(panelView: View): Animator {
        val optionView = optionView

        val animation = AnimatorSet()
        if (optionView != null) {
            animation.playTogether(
                ObjectAnimator.ofFloat(optionView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionView, "translationY", optionView.height.toFloat(), 0f)
            )

            animation.addListener(AnimatorViewListener(optionView))
        }

        animation.duration = 300
        return animation
    }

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

    /**
     * Reads the current layer at click time instead of using the cached layerSettings. Every list
     * entry must be a TextDesignItem for the cast to succeed.
     */
    inner class TextDesignItemClickListener : FontListAdapter.ItemClickListener {
        override fun onItemClick(dsi: DataSourceInterface?) {
            val item = dsi as TextDesignItem?
            val settings = layerListSettings.currentSettings as? TextDesignLayerSettings
            if (settings != null && item != null) {
                // Nothing changes when the item has no matching asset in the TextDesign config
                // map.
                val textDesign = item.getAsset(assetConfig.getConfigMap(TextDesign::class.java)) as TextDesign?
                if (textDesign != null) {
                    uiState.setSelectedId(textDesign.getId())
                    settings.stickerConfig = textDesign
                    settings.dispatchEvent("TextDesignLayerSettings.CONFIG", false)
                    // The seed comes from System.nanoTime(), so tapping the same design again
                    // still gives the layer a different seed.
                    settings.setSeed(System.nanoTime())
                    saveLocalState()
                }
            }
        }
    }
}
