/*
 * Turns each Result from the library live data into view changes on MyLibraryFragment: Empty shows
 * progress, Success appends items or shows the empty message, Failure shows the error text or the
 * no-internet layout. It reads the fragment's binding, adapter, context and isUpdating, so results
 * must arrive only after onViewCreated has built the adapter.
 */
package app.mylibrary.ui

import app.api.service.Result
import com.network.eight.R
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.MyLibraryResponse
import app.core.gone
import app.core.show

class MyLibraryStateHandler(val fragment: MyLibraryFragment) :
    (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        when (result) {
            is Result.Success<*> -> {
                fragment.binding.apply {
                    lavFragmentWithVerticalProgress.gone()
                    tvFragmentWithVerticalMessage.gone()
                    flNoInternetMyLibrary.gone()
                }
                // The cast throws if the data is not a MyLibraryResponse; with only an else
                // branch, that branch always runs.
                when (val response = result.data as MyLibraryResponse) {
                    else -> {
                        if (response.items.isNotEmpty()) {
                            val items = arrayListOf<ExtendedContentListItem>()
                            // New items go after existing ones: an adapter holding 3 items plus a
                            // response of 2 gives 5.
                            items += fragment.myLibraryAdapter.items
                            items += response.items
                            fragment.myLibraryAdapter.updateItems(items)
                        } else {
                            fragment.binding.tvFragmentWithVerticalMessage.text =
                                fragment.getString(R.string.empty_string_library)
                            fragment.binding.tvFragmentWithVerticalMessage.show()
                        }
                    }
                }
            }
            is Result.Failure<*> -> {
                fragment.binding.apply {
                    lavFragmentWithVerticalProgress.gone()
                    tvFragmentWithVerticalMessage.gone()
                }
                // The error text is shown only when the list is empty, so a failed refresh keeps
                // existing items visible.
                if (fragment.myLibraryAdapter.items.isEmpty()) {
                    fragment.binding.tvFragmentWithVerticalMessage.text = result.message
                    fragment.binding.tvFragmentWithVerticalMessage.show()
                }
                // Matched by comparing the message with the localized no-internet string; on a
                // match the no-internet layout replaces the text message.
                if (result.message == fragment.mContext.getString(R.string.no_internet)) {
                    fragment.binding.apply {
                        flNoInternetMyLibrary.show()
                        tvFragmentWithVerticalMessage.gone()
                    }
                }
            }
            is Result.Empty -> {
                // Without braces, the check covers only the apply block below.
                if (!fragment.isUpdating)
                    fragment.binding.apply {
                        lavFragmentWithVerticalProgress.show()
                        flNoInternetMyLibrary.gone()
                        tvFragmentWithVerticalMessage.gone()
                    }
            }
        }
    }
}
