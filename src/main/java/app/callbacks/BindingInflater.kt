/*
 * Inflates the video screen binding from a fragment's layout inflater on demand. The private
 * primary constructor limits the wrapped fragment to a ContentInfoFragment or a
 * SingleDetailFragment.
 */
package app.callbacks

import androidx.fragment.app.Fragment
import app.databinding.VideoScreenBinding
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class BindingInflater private constructor(
    private val fragment: Fragment
) : Function0<VideoScreenBinding> {
    constructor(fragment: ContentInfoFragment) : this(fragment as Fragment)

    constructor(fragment: SingleDetailFragment) : this(fragment as Fragment)

    override fun invoke(): VideoScreenBinding {
        return VideoScreenBinding.inflate(fragment.layoutInflater)
    }
}
