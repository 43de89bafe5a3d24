/*
 * Base for drawables that paint onto a Canvas and compute their size once, on first request. When
 * a context is given, the state handler is looked up from it at construction. Otherwise it stays
 * unset until bindStateHandler is called, and assets must not be read before then.
 */
package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Canvas
import stateowner.StateHandlerOwner
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class CanvasDecoderDrawable(val context: Context? = null) : StateHandlerOwner {
    final override lateinit var stateHandler: StateHandler
    private val sizeDelegate: Lazy<ImageSize> = lazy { calculateSize() }

    init {
        if (context != null) {
            try {
                // A lookup failure is only printed, so stateHandler can still be unset after
                // construction.
                stateHandler = StateHandler.findInViewContext(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    abstract fun draw(canvas: Canvas)
    /**
     * calculateSize runs on the first call only, and later calls return that cached ImageSize.
     */
    fun getSize() = sizeDelegate.value

    abstract fun calculateSize(): ImageSize

    private val assetsDelegate = lazy { stateHandler.getStateModel(AssetConfig::class.java) as AssetConfig }
    val assets by assetsDelegate
    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }
}
