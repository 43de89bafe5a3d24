package app.callbacks

import app.databinding.VideoScreenBinding
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * Each call inflates a new binding from the fragment's layout inflater.
 */
internal class BindingInflater(private val fragment: SingleDetailFragment) :
  Function0<VideoScreenBinding> {
  override operator fun invoke(): VideoScreenBinding = VideoScreenBinding.inflate(
    fragment.getLayoutInflater()
  )
}
