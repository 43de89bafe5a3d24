package app.callbacks

import app.core.Logger2
import app.core.FragmentUtils.hideKeyboard
import app.core.FragmentUtils.addFragment
import app.core.show
import app.core.gone
import android.os.Bundle
import com.network.eight.R
import com.network.eight.model.isUserRegistered
import org.json.JSONObject
import app.review.ContentRatingBottomSheet
import search.SearchFragment
import payment.SubscriptionFragment
import payment.SubscriptionOffersFragment
import app.core.ContentSource
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import app.dialogs.BackRecommendSheet

/**
 * Each kind casts target to one fixed type, so a kind paired with any other target throws
 * ClassCastException. Most kinds return Unit; kinds 2, 5, 12 and 21 return a value.
 */
class ActionDispatcher(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0  -> {
                val f = target as SingleDetailFragment
                // A missing rating is passed to the sheet as 0.
                val r = f.detailVm.contentItem?.userRating ?: 0; val rf = r.toFloat()
                if (isUserRegistered()) {
                    f.detailVm.contentItem?.let { cd -> ContentRatingBottomSheet().also { it.arguments = Bundle().apply { putParcelable("parentData", cd); putFloat("data", rf); putBoolean("arg1", cd.allowRating == true) } }.show(f.childFragmentManager, "contentRatingTag") }
                } else {
                    // fails early when parentActivity is not yet set
                    f.parentActivity
                    JSONObject().apply { put("source", ContentSource.RATING); put("content_title", f.detailVm.contentItem?.name) }
                }
                return Unit
            }
            7  -> {
                val f = target as SubscriptionFragment; val act = f.parentActivity; act.hideKeyboard(); val adapter = f.subscriptionAdapter
                // The offers screen is added only when there is at least one global offer. The
                // keyboard is hidden in every case.
                adapter.getGlobalOffers()?.takeIf { it.isNotEmpty() }?.let { items -> Logger2.log("OFFERS $items", "OFFER"); val frag = SubscriptionOffersFragment().apply { arguments = Bundle().apply { putParcelableArrayList("data", items) } }; f.addFragment(frag, R.id.fcv_subscription_container); f.binding.fcvSubscriptionOffers.show() }
                return Unit
            }
            18 -> { val searchFragment = target as SearchFragment; searchFragment.resetSearchViews(); return Unit }
            // A null selection does nothing. Otherwise results are cleared before the fetch, and
            // load-more is enabled only for "trending".
            19 -> { val l = target as app.search.SearchFragment; val cat = l.categoryAdapter.getSelectedValue(); if (cat != null) { l.resultsAdapter.updateItems(arrayListOf()); l.binding.tvCategorySearchViewAll.gone(); if (cat != "trending") l.parentFrag.setLoadMoreListener(false) else l.parentFrag.setLoadMoreListener(true); l.fetchSearchResults(cat, false) }; return Unit }
            13 -> { val f = target as BackRecommendSheet; f.updatePager(); return Unit }
            else -> return Unit
        }
    }
}
