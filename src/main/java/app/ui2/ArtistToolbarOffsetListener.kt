/*
 * Shows the second button and right icon when the app bar is fully collapsed and hides them when
 * fully expanded, leaving them unchanged in between; for unregistered users only the second button
 * is hidden.
 */
package app.ui2

import app.core.gone
import app.core.show
import app.databinding.ScreenWithAppBarBinding
import com.google.android.material.appbar.AppBarLayout
import com.network.eight.model.isUserRegistered
import kotlin.math.abs

class ArtistToolbarOffsetListener(private val binding: ScreenWithAppBarBinding) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (isUserRegistered()) {
            // Fully collapsed means the offset's size equals totalScrollRange, e.g. offset -300
            // with range 300; a null appBarLayout throws here.
            if (abs(verticalOffset) - appBarLayout!!.totalScrollRange == 0) {
                binding.secondButton.show()
                binding.rightIcon.show()
            } else if (verticalOffset == 0) {
                binding.secondButton.gone()
                binding.rightIcon.gone()
            }
        } else {
            binding.secondButton.gone()
        }
    }
}
