/*
 * Runs one UI action, chosen by an integer kind, against a target object that it casts to the
 * fragment or sheet type that kind expects. The dispatcher is a no-argument function, so it can be
 * stored and invoked later as a callback. Every path, including unknown kinds, returns Unit.
 */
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
 * The target must match the type its kind casts to, or invoke throws ClassCastException.
 */
class ActionDispatcher(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0  -> {
                val detailFragment = target as SingleDetailFragment
                // A missing content item or rating falls back to 0, so a null rating reaches the
                // sheet as 0f.
                val rating = detailFragment.detailVm.contentItem?.userRating ?: 0; val userRating = rating.toFloat()
                if (isUserRegistered()) {
                    // The rating sheet opens only when a content item exists; arg1 is true only
                    // when allowRating is exactly true, so null counts as false.
                    detailFragment.detailVm.contentItem?.let { contentItem -> ContentRatingBottomSheet().also { it.arguments = Bundle().apply { putParcelable("parentData", contentItem); putFloat("data", userRating); putBoolean("arg1", contentItem.allowRating == true) } }.show(detailFragment.childFragmentManager, "contentRatingTag") }
                } else {
                    // fails early when parentActivity is not yet set
                    detailFragment.parentActivity
                    // Under the org.json put contract, a null content name removes the title key
                    // rather than storing a null.
                    JSONObject().apply { put("source", ContentSource.RATING); put("content_title", detailFragment.detailVm.contentItem?.name) }
                }
                return Unit
            }
            7  -> {
                // The keyboard is hidden before any offers panel appears.
                val subscriptionFragment = target as SubscriptionFragment; val activity = subscriptionFragment.parentActivity; activity.hideKeyboard(); val adapter = subscriptionFragment.subscriptionAdapter
                // Offers are shown only when the adapter returns a non-null, non-empty list;
                // otherwise nothing changes on screen.
                adapter.getGlobalOffers()?.takeIf { it.isNotEmpty() }?.let { items -> Logger2.log("OFFERS $items", "OFFER"); val offersFragment = SubscriptionOffersFragment().apply { arguments = Bundle().apply { putParcelableArrayList("data", items) } }; subscriptionFragment.addFragment(offersFragment, R.id.fcv_subscription_container); subscriptionFragment.binding.fcvSubscriptionOffers.show() }
                return Unit
            }
            18 -> { val searchFragment = target as SearchFragment; searchFragment.resetSearchViews(); return Unit }
            // Nothing happens without a selected category; results are cleared before fetching,
            // and load-more is enabled only for "trending".
            19 -> { val categoryFragment = target as app.search.SearchFragment; val category = categoryFragment.categoryAdapter.getSelectedValue(); if (category != null) { categoryFragment.resultsAdapter.updateItems(arrayListOf()); categoryFragment.binding.tvCategorySearchViewAll.gone(); if (category != "trending") categoryFragment.parentFrag.setLoadMoreListener(false) else categoryFragment.parentFrag.setLoadMoreListener(true); categoryFragment.fetchSearchResults(category, false) }; return Unit }
            13 -> { val recommendSheet = target as BackRecommendSheet; recommendSheet.updatePager(); return Unit }
            else -> return Unit
        }
    }
}
