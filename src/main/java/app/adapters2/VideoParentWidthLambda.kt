package app.adapters2

import app.core.applyGradientBackground
import app.databinding.ListItemBinding2
import kotlinext.LambdaBase

class VideoParentWidthLambda(val binding: ListItemBinding2) :
    LambdaBase(1), (Int) -> Unit {
    override fun invoke(parentWidth: Int) {
        // Applies the gradient using the parent width it receives.
        binding.contentLayout.applyGradientBackground(parentWidth)
    }
}
