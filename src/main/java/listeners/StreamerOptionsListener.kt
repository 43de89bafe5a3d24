package listeners

import com.network.eight.model.StreamerOptions

/** Hears the option chosen in a player option sheet (sleep timer, playback speed) with the sheet's title. */
interface StreamerOptionsListener {
    fun onOptionSelected(optionTitle: String, selectedValue: StreamerOptions)
}
