package app.ui.downloads

import android.widget.CompoundButton

/** The full downloads list's check box; the list has no selection to apply it to. */
class PlaybackListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}
}
