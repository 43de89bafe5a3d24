/*
 * Callback that passes the received parent width to applyGradientBackground on the bound
 * contentLayout.
 */
package app.adapters2

import app.core.applyGradientBackground
import app.databinding.ListItemBinding2
import kotlin.jvm.internal.Lambda

class VideoParentWidthLambda(val binding: ListItemBinding2) :
    Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(parentWidth: Int) {
        binding.contentLayout.applyGradientBackground(parentWidth)
    }
}
