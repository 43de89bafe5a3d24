/*
 * Shows the trim panel for video and reports Feature.TRIM, with TrimSettings as its history
 * settings. The panel fades in and out as a whole, and the show animation runs instantly when the
 * menu's current tool is imgly_tool_trim. onAttached looks up the panel's views and attaches a
 * PlaybackClickListener to the play/pause toggle when the layout has one.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import com.network.eight.android.R
import feature.Feature
import listener.PlaybackClickListener
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.v_2

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler)
    : AbstractToolPanel(stateHandler) {

    /**
     * This is read from the handler once, at construction.
     */
    val videoState: VideoState = stateHandler[VideoState::class.java]

    init {
        // Fetched but not kept in a field
        stateHandler[TrimSettings::class.java]
    }


    final override fun feature(): Feature {
        return Feature.TRIM
    }

    /**
     * The panel fades out and slides down by its own height, so a 200 px panel moves translationY
     * from 0 to 200 over 300 ms.
     */
    final override fun createExitAnimator(panelView: View): Animator {
        val animation = AnimatorSet()
        animation.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        animation.addListener(v_2(panelView))
        animation.setDuration(300)
        return animation
    }

    final override fun createShowAnimator(panelView: View): Animator {
        val animation = AnimatorSet()
        animation.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )
        animation.addListener(v_2(panelView))
        // This is 0 ms when h of UiStateMenu equals imgly_tool_trim and 300 ms otherwise, so in
        // that case the panel appears at once.
        animation.setDuration(if (stateHandler.y1(UiStateMenu::class).h == "imgly_tool_trim") 0L else 300L)
        return animation
    }

    final override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(TrimSettings::class.java)
    }

    final override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        val durationText = panelView.findViewById<TextView>(R.id.duration)
        val currentTimeText = panelView.findViewById<TextView>(R.id.currentTime)
        val trimSlider = panelView.findViewById<TrimSlider>(R.id.trimSlider)

        val playPauseToggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)

        // With ?. no listener is attached if the layout has no playPauseToggle; the panel and 14
        // are passed to the listener as given.
        playPauseToggle?.setOnClickListener(PlaybackClickListener(this, 14))
    }

    final override fun onDetached() {
    }

    final override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_video_trim
    }
}
