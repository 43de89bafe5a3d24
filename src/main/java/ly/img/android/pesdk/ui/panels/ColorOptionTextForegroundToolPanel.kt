/*
 * Edits the text colour of the text layer being edited, choosing from the text config's colour
 * list. Reading gives 0 without a current layer. Writing updates the UI state and the layer, and
 * it notifies CONFIG.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

open class ColorOptionTextForegroundToolPanel
@Keep constructor(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    final override val colorList: ArrayList<ColorItem>
        get() = textConfig.textColorList

    final override var color: Int
        get() = getCurrentTextLayerSettings()?.stickerConfig2?.textColor ?: 0
        set(setColor) {
            uiStateText.textColor = setColor
            getCurrentTextLayerSettings()?.apply {
                stickerConfig2.textColor = setColor
                notifyChange("TextLayerSettings.CONFIG", false)
            }
        }

}
