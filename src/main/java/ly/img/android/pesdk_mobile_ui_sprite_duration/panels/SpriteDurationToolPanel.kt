/*
 * Drives the sprite duration panel: it fills a quick option bar from UiConfigSpriteDuration and
 * routes clicks to VideoState calls or to local undo and redo. It also fades and slides itself in
 * and out. onAttached records videoState.r() before calling videoState.x(), and onDetached calls
 * videoState.w() only if that recorded value was true. The trimSlider found in preAttach is
 * enabled from the negation of videoState.r(). onMenuChanged refreshes toggle items in the adapter
 * from VideoState and HistoryState.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep

import com.network.eight.android.R

import java.util.ArrayList

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.f_2
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.v_2
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

@Keep
open class SpriteDurationToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    /**
     * Both states are looked up once, when the panel is built.
     */
    private val videoState = stateHandler[VideoState::class]
    private val uiConfig = stateHandler[UiConfigSpriteDuration::class]
    /**
     * Stays null until preAttach finds R.id.trimSlider, and stays null if the layout has none.
     * Every use is null-safe.
     */
    private var trimView: TrimSpriteSlider? = null

    /**
     * One adapter per panel: onAttached fills it, and onMenuChanged updates the items already in
     * it.
     */
    private var quickListAdapter: f_2 =
        f_2()

    override val layoutResource: Int
        get() = LAYOUT

    override fun getHistorySettings(): Array<Class<out LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    /**
     * This level is passed to historyState.A and historyState.C in onMenuChanged.
     */
    override val historyLevel: Int
        get() = -2

    /**
     * Set in onAttached so that onDetached can decide whether to call videoState.w().
     */
    var videoWasInitiallyPlayed = false

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // If the view is missing, apply is skipped and trimView stays null.
        trimView = view.findViewById<TrimSpriteSlider?>(R.id.trimSlider)?.apply {
            getThemeReader().d(1, true)
        }
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // The read must come before videoState.x(), because the stored value is what onDetached
        // checks.
        videoWasInitiallyPlayed = videoState.r()
        videoState.x()
        panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.apply {
            // The list is loaded into the adapter before setAdapter, so the list view gets its
            // items on attach.
            quickListAdapter.F(createQuickOptionList())
            setAdapter(quickListAdapter.apply {
                // Forwards each click, with this panel, to the static handleOptionClick.
                f = { dataSourceInterface ->
                    handleOptionClick(this@SpriteDurationToolPanel, dataSourceInterface)
                }
            })
        }
    }

    override fun onDetached() {
        // When the flag is false, detaching leaves VideoState untouched.
        if (videoWasInitiallyPlayed) {
            videoState.w()
        }
    }

    override fun onDetachPrevented(restore: Boolean?) {
        super.onDetachPrevented(restore)
        stateHandler[UiStateMenu::class].w()
    }

    /**
     * Just create a list for the optionItems
     */
    open fun createQuickOptionList(): ArrayList<OptionItem> {
        // Subclasses may override this to supply another list. By default it is the config's
        // quickOptionListTrimView.
        return uiConfig.quickOptionListTrimView
    }

    /**
     * States has changed, so you can update your UI
     */
    open fun onMenuChanged(historyState: HistoryState) {
        // If the adapter's e.a list is null, nothing is updated. Only ToggleOption items are
        // changed.
        val items = quickListAdapter.e.a
        items?.forEach {
            if (it is ToggleOption) {

                // For example, an item with d equal to OPTION_PLAY_PAUSE (0) gets e from
                // videoState.r(), while an ID outside 0..2 gets true.
                it.e = when (it.d) {
                    OPTION_PLAY_PAUSE -> videoState.r()
                    OPTION_REDO -> historyState.A(historyLevel)
                    OPTION_UNDO -> historyState.C(historyLevel)
                    else -> true
                }
                // Each item is passed to the adapter's D one at a time.
                quickListAdapter.D(it)
            }
        }
    }

    fun onPlayStateChanged() {
        // Controls are enabled only when videoState.r() is false. For example, r() returning true
        // gives setControlsEnabled(false).
        trimView?.setControlsEnabled(!videoState.r())
    }

    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            // Fades from 0 to 1 while sliding up from one panel height down to 0. The height is
            // read when the animator is built, so an unmeasured panel gives 0 and only fades.
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(
                    panelView,
                    "translationY",
                    panelView.height.toFloat(),
                    0f
                )
            )
            addListener(v_2(panelView))
            duration = 300L
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {

            // The reverse of the show animation: fades out while sliding down by the panel height.
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(
                    panelView,
                    "translationY",
                    0f,
                    panelView.height.toFloat()
                )
            )
            addListener(v_2(panelView))
            duration = 300L
        }
    }

    /**
     * Update the current used settings in the SDK
     */
    fun onSettingsChangedEvents() {
        // Saves local state on every settings change event.
        saveLocalState()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_sprite_duration"
        private val LAYOUT = R.layout.imgly_panel_tool_sprite_duration

        /**
         * These IDs are matched against OptionItem.d in handleOptionClick and ToggleOption.d in
         * onMenuChanged.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2

        /**
         * Handles a click on a quick option item.
         */
        @JvmStatic
        fun handleOptionClick(panel: SpriteDurationToolPanel, dataSourceInterface: DataSourceInterface?) {
            // A null or non-OptionItem source maps to -1, which matches no branch, so the click is
            // ignored.
            val dok = (dataSourceInterface as? OptionItem)?.d ?: -1
            when (dok) {
                OPTION_PLAY_PAUSE -> {
                    // Calls x() when r() is true, else w(). The controls are then set from the new
                    // r() value, as in onPlayStateChanged.
                    if (panel.videoState.r()) {
                        panel.videoState.x()
                    } else {
                        panel.videoState.w()
                    }
                    panel.trimView?.setControlsEnabled(!panel.videoState.r())
                }
                OPTION_UNDO -> {
                    panel.undoLocalState()
                }
                OPTION_REDO -> {
                    panel.redoLocalState()
                }
            }
        }
    }
}
