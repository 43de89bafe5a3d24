package app.launch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the given [viewModel] through a [ViewModelProvider] of this owner, keyed by its class.
 */
fun <VM : ViewModel> ViewModelStoreOwner.viewModel(viewModel: VM): VM {

    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
    }

    // If an instance is already stored for this class, it is returned and the argument goes
    // unused.
    return ViewModelProvider(this, factory)[viewModel.javaClass]
}

/** The same lookup in the form the screens call it. */
object ViewModelHelper {
    fun getViewModel(owner: ViewModelStoreOwner, viewModel: ViewModel): ViewModel = owner.viewModel(viewModel)
}
