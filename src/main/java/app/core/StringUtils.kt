package app.core

import androidx.fragment.app.Fragment
import com.google.android.material.slider.LabelFormatter

/** Text helpers of the player screens. */
object StringUtils {

    /** The seek slider's label: the position (milliseconds) as playing time. */
    fun setSliderTooltip(fragment: Fragment) = LabelFormatter { value -> TimeUtils.formatDuration(value.toLong()) }
}
