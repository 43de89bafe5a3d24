package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import dr.StateHandlerOwner
import lq.AppContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import wq.Attachable
import yr.Renderable

/**
 * This is the generic layer base class for every element that should be rendered on Screen or Backend
 */
abstract class LayerBase @Keep constructor(stateHandler: StateHandler) : Renderable, Attachable,
    StateHandlerOwner {
    /**
     * Check visibility of the Layer
     *
     * @return true if the Layer will be draw
     */
    var visible = false
    var attached = false
        private set
    protected var paused = false

    /**
     * {@inheritDoc}
     */
    final override var stateHandler: StateHandler = stateHandler
        protected set

    /**
     * Resolved on first use and then cached, so a later change to stateHandler does not change the
     * show state returned here.
     */
    private val showState: Lazy<EditorShowState> = lazy { this.stateHandler.getStateModel(EditorShowState::class.java) }
    fun getShowState(): EditorShowState = showState.value

    /**
     * Should be called from sub-class to redraw UI
     */
    fun invalidateUiOverlay() {
        getShowState().dispatchEvent("EditorShowState.UI_OVERLAY_INVALID", false)
    }

    override fun draw(canvas: Canvas) {
        // This method should be overwritten for own purpose!
    }

    override fun resume() {
        paused = false
    }

    override fun pause() {
        paused = true
    }

    override fun onSizeChanged(width: Int, height: Int) {
    }

    final override fun isVisible(): Boolean {
        return visible
    }

    /**
     * Returns false and runs no hook when already detached, so onDetachedFromUI runs once per
     * attach.
     */
    final override fun detachFromUI(): Boolean {
        return if (attached) {
            attached = false
            // Unregistered before the hook runs, mirroring attachToUI, where the hook runs before
            // registering.
            stateHandler.unregister(this)
            onDetachedFromUI(stateHandler)
            true
        } else {
            false
        }
    }

    @Keep
    open fun onDetachedFromUI(stateHandler: StateHandler) { /* override this if you want */
    }

    final override fun attachToUI(): Boolean {
        return if (!attached) {
            attached = true
            // The hook runs with attached already true but before the layer is registered with the
            // state handler.
            onAttachedToUI(stateHandler)
            stateHandler.register(this)
            true
        } else {
            false
        }
    }

    @Keep
    open fun onAttachedToUI(stateHandler: StateHandler) { /* override this if you want */
    }

    val density = AppContext.getAppResources().displayMetrics.density
}
