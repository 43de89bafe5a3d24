package app.callbacks

import app.databinding.VideoScreenBinding
import kotlin.jvm.functions.Function0

/**
 * Each call inflates a new binding, and nothing is cached here.
 */
class BindingInflater (
    private val fragment: ContentInfoFragment
) : Function0<VideoScreenBinding> {
    override fun invoke(): VideoScreenBinding {
        return VideoScreenBinding.inflate(fragment.layoutInflater)
    }
}
