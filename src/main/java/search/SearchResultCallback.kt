/*
 * Handles search loading and view-all results. Type 0 maps a Boolean to showing or dismissing the
 * busy dialog. Other types hide the keyboard, open a SearchViewAllFragment that receives the
 * result section under the "data" argument, and reveal its container.
 */
package search

import android.os.Bundle
import app.core.FragmentUtils
import app.core.FragmentUtils.hideKeyboard
import app.core.visible
import com.network.eight.R

class SearchResultCallback(private val fragment: SearchFragment, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // A null or non-Boolean value makes this cast throw.
                val isBusyDialogVisible = data as Boolean
                if (isBusyDialogVisible) fragment.showBusyDialog() else fragment.dismissBusyDialog()
            }
            else -> {
                val viewAllSearchData = data as com.network.eight.database.entity.ViewAllSearchData
                fragment.parentActivity.hideKeyboard()
                val fragmentSearchItem = app.search.SearchViewAllFragment()
                val bundle = Bundle()
                bundle.putParcelable("data", viewAllSearchData)
                // hand the selected section to the view-all screen as its arguments
                fragmentSearchItem.arguments = bundle
                FragmentUtils.replaceFragment(
                    fragment,
                    fragmentSearchItem,
                    R.id.fcv_search_view_all_container
                )
                // The container is made visible only after the replace call, and nothing in this
                // callback hides it again.
                fragment.binding.fcvSearchViewAllContainer.visible()
            }
        }
    }
}
