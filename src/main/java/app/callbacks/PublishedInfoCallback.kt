/*
 * Routes one untyped result into the content info fragment's subscribe and loading views. The
 * branch is picked by the loadingType set at construction, and each branch casts the value to the
 * type it expects, so a value of another type throws. Type 0 toggles subscribe loading, type 1
 * hands an item to the view model, type 2 clears the parent's content list, and any other type
 * finishes a subscribe attempt.
 */
package app.callbacks

import app.core.gone
import app.core.hide
import com.network.eight.model.PublishedContentListItem

class PublishedInfoCallback(private val fragment: ContentInfoFragment, private val loadingType: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.getBinding()
        when (loadingType) {
            0 -> {
                fragment.run {
                    val showLoader = value as Boolean
                    setSubscribeLoading(showLoader)
                    if (!showLoader) {
                        binding.loadingButton.clearButton()
                        // This runs only once loading ends. After the button is cleared, the
                        // action button and its events are set up again 600 ms later, not at once.
                        handler.value.postDelayed(Runnable {
                            setActionButton()
                            setSubscribeButtonEvents()
                        }, 600)
                    }
                }
            }
            1 -> {
                fragment.run {
                    val item = value as PublishedContentListItem
                    contentInfoVm.item = item
                    contentInfoVm.getLoadingState().value = true
                }
            }
            2 -> {
                fragment.parentActivity.clearContentListFragment()
            }
            else -> {
                fragment.run {
                    val error = value as String?
                    binding.run {
                        pbPublishedContentInfoSubscribeProgress.gone()
                        // A non-null error hides the subscribe button; only a null error restores
                        // it.
                        error?.let { btPublishedContentInfoSubscribe.hide() } ?: restoreSubscribeButton()
                    }
                }
            }
        }
    }
}
