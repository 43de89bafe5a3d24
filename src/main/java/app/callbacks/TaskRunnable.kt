/*
 * Runs one deferred UI or analytics action picked by an integer code: it focuses a reply field and
 * shows the keyboard, releases a player inside a sheet's pager, starts a search in a search
 * screen, or sends an event record. All inputs come through the constructor, and run keeps no
 * state between calls, so an instance can be posted as a Runnable and executed later.
 */
package app.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.trackSearch
import app.api.service.NetworkUtils
import app.core.FragmentUtils
import app.core.R
import app.core.visible
import app.dialogs.BackRecommendSheet
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import comments.RepliesFragment
import search.SearchFragment
import app.analytics.putRecordToKinesis
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the objects passed as [first] and [second].
 */
class TaskRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {

    /**
     * Each branch casts first and second to the types it expects; a mismatch throws
     * ClassCastException.
     */
    override fun run() {
        // A kind other than 1, 24, 28 or 13 matches no branch, so run does nothing.
        when (kind) {
            1 -> {
                val editText = this.first as AppCompatEditText
                val frag = this.second as RepliesFragment
                // Focus is requested before the keyboard is asked for, so that the keyboard opens
                // for this field.
                editText.requestFocus()
                (frag.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 1)
            }
            24 -> {
                val sheet = this.first as BackRecommendSheet
                val viewPager = this.second as ViewPager2
                val adapter = sheet.adapter
                if (adapter != null) {
                    // ViewPager2 holds its pages in a RecyclerView, which is its child at index 0;
                    // that view goes to the adapter, and only when the sheet has an adapter.
                    adapter.releasePlayer(viewPager.getChildAt(0) as RecyclerView)
                }
            }
            28 -> {
                val query = this.first as String
                val searchFragment = this.second as SearchFragment
                // A search runs only for queries of three or more characters. For example, "ab"
                // takes the else branch, which fills the container with the fragment built from
                // rssApiRepository.
                if (query.isNotEmpty() && query.length > 2) {
                    with(FragmentUtils) { searchFragment.parentActivity.hideKeyboard() }
                    val searchVm = searchFragment.searchVm
                    val fragmentResult = searchFragment.childFragmentManager.findFragmentById(R.id.searchContainerView)
                    // A CategorySearchFragment already in the container has its results reset in
                    // place. Any other fragment, or an empty container, is replaced using the
                    // recommendation repository.
                    if (fragmentResult != null) {
                        if (fragmentResult is CategorySearchFragment) {
                            fragmentResult.resetResults()
                        } else {
                            FragmentUtils.replaceFragment(searchFragment, searchVm.recommendationRepository, R.id.searchContainerView)
                        }
                    } else {
                        FragmentUtils.replaceFragment(searchFragment, searchVm.recommendationRepository, R.id.searchContainerView)
                    }
                    if (searchFragment.binding.fcvSearchChildContainer.visibility != View.VISIBLE) {
                        searchFragment.binding.fcvSearchChildContainer.visible()
                    }
                    val context = searchFragment.mContext
                    // When a network is connected, the query is tracked and searched globally.
                    // Offline, the no-internet text is posted to playlistLiveData and no search is
                    // made.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        trackSearch(context, null, query)
                        searchVm.searchGlobal(context, query)
                    } else {
                        searchVm.playlistLiveData.postValue(context.getString(R.string.no_internet))
                    }
                } else {
                    FragmentUtils.replaceFragment(searchFragment, searchFragment.searchVm.rssApiRepository, R.id.searchContainerView)
                }
            }
            13 -> {
                val type = this.first as String
                val eventData = this.second as JSONObject
                // The event type and JSON payload are passed to putRecordToKinesis unchanged.
                putRecordToKinesis(type, eventData)
            }
        }
    }
}
