/*
 * Lets a shared color picker edit the color of the selected text design layer. preAttach captures
 * that layer, or null when the selection is of another kind, and onDetached clears it. getColor
 * and setColor then read and write its color. Each setColor also stores the color in the text
 * design UI state and calls saveLocalState, even when no layer was captured.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign

@Keep
class TextDesignColorToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings = stateHandler[LayerListSettings::class]
    /**
     * Captured once in preAttach rather than read on each call, so a layer selected after
     * attaching is not picked up until the next attach.
     */
    private var currentTextDesignLayerSettings: TextDesignLayerSettings? = null
    private val textDesignConfig = stateHandler[UiConfigTextDesign::class]
    private val textDesignUiState = stateHandler[UiStateTextDesign::class]

    override fun getHistoryLevel(): Int {
        return STATE_UI_LEVEL
    }

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun onDetached() {
        super.onDetached()
        currentTextDesignLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        val layerSettings = layerListSettings.r
        this.currentTextDesignLayerSettings = if (layerSettings is TextDesignLayerSettings) layerSettings
        else null
    }

    /**
     * Returns 0 when no text design layer is captured.
     */
    override fun getColor(): Int {
        return currentTextDesignLayerSettings?.r0() ?: 0
    }

    /**
     * The UI state is updated before the layer. A missing layer skips only the layer update; the
     * UI state is still changed and saveLocalState is still called.
     */
    override fun setColor(color: Int) {
        textDesignUiState.h = color
        currentTextDesignLayerSettings?.A0(color)
        saveLocalState()
    }

    override fun getColorList() = textDesignConfig.y()

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_color"
        private const val STATE_UI_LEVEL = -2
    }
}
