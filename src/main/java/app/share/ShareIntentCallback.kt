package app.share

import android.content.Context
import android.content.Intent
import app.launch.PlayerViewModel
import com.network.eight.R

/**
 * Receives a song's short link, builds the share chooser with it and hands that to [onIntent].
 */
class ShareIntentCallback(
    private val context: Context,
    private val optionsVm: PlayerViewModel,
    private val onIntent: (Intent) -> Unit
) : (Any?) -> Unit {
    override fun invoke(link: Any?) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.template_share_message, optionsVm.songData.name, link as String))
        }
        onIntent(Intent.createChooser(shareIntent, null))
    }
}
