/*
 * Edits the background colour of the text layer being edited, offering the background colours from
 * the text config. Reading gives 0 when there is no current text layer. Writing also stores the
 * colour in the text UI state.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

@Keep
open class ColorOptionTextBackgroundToolPanel
@Keep constructor(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    override val colorList: ArrayList<ColorItem>
        get() = textConfig.textBackgroundColorList

    override var color: Int
        get() = getCurrentTextLayerSettings()?.stickerConfig2?.backgroundColor ?: 0
        set(setColor) {
            // The UI state is updated even when no text layer exists, so the chosen colour is kept
            // for later use.
            uiStateText.backgroundColor = setColor
            getCurrentTextLayerSettings()?.apply {
                stickerConfig2.backgroundColor = setColor
                notifyChange("TextLayerSettings.CONFIG", false)
            }
        }

    companion object {

        const val TOOL_ID = "imgly_tool_text_background_color"
    }

}
