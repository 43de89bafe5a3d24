/*
 * Runs profile-screen actions through a callback whose mode is fixed when it is built, and the
 * type of the argument it expects depends on that mode. Mode 0 takes a Boolean, registers the
 * follow and profile-update receivers, switches the header and footer between the loaded and
 * not-loaded layouts, and starts a user load. Mode 1 takes the subscription result that the
 * delete-account branch posts to navigationLiveData as an item or null. Any other mode takes a
 * menu label and routes it to logout, account deletion, a helpline chat or a web page. All modes
 * share the fragment and its profileVm.
 */
package app.profile

import android.os.Bundle
import app.core.setupRecyclerView
import app.api.service.NetworkUtils
import app.callbacks.DispatchLambda
import app.callbacks4.SubscriptionRepository
import app.core.gone
import app.core.openWhatsAppChat
import app.core.FragmentUtils.registerReceiver
import app.core.setOnClickAction
import app.core.show
import app.core.Logger2.showAlert
import app.core.Logger2.showOkDialog
import app.ui.actions.ActionHandler
import com.network.eight.R
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.getLoggedInUserData
import home.web.WebViewFragment

class ProfileActionHandler(
    private val fragment: ProfileFragment,
    private val mode: Int,
) : (Any?) -> Unit by {
    when (mode) {
        0 -> {
            // A null or non-Boolean argument throws a ClassCastException here, so mode 0 callers
            // must pass true or false.
            val shouldFetchUserData = it as Boolean
            val context = fragment.mContext

            // Both receivers are registered on every mode-0 call, before any view is touched.
            fragment.followReceiver.registerReceiver(context, arrayOf("followersUpdated"))
            fragment.profileUpdatedReceiver.registerReceiver(context, arrayOf("profileUpdated"))
            val binding = fragment.binding
            val viewModel = fragment.profileVm

            // hasLoaded picks the layout. When it is true, the back arrow, version text and footer
            // menu are shown and the follow button is hidden. When it is false, those are hidden,
            // the cancel icon is shown and the follow button is wired.
            if (viewModel.hasLoaded) {
                binding.ibBack.setImageResource(R.drawable.back_arrow)
                binding.followButton.gone()
                binding.footerView.show()
                binding.tvViewText.text = fragment.getString(R.string.version_format, "1.8.7.3")
                binding.rvFooter.setupRecyclerView(context, viewModel.menuAdapter, isVertical = true)
                binding.rvFooter.show()
            } else {
                binding.tvViewText.gone()
                binding.rvFooter.gone()
                binding.footerView.gone()
                binding.ibBack.setImageResource(R.drawable.ic_cancel)
                // Each tap builds a new ActionHandler in mode 1 and invokes it at once.
                binding.followButton.setOnClickAction { ActionHandler(1, fragment, binding)() }
                binding.followButton.show()
            }

            // When true, the cached logged-in user is bound at once and a refresh follows without
            // a loading dialog, but if no cached user exists nothing is loaded. When false, a
            // loading dialog covers the fetch.
            if (shouldFetchUserData) {
                getLoggedInUserData()?.let {
                    fragment.bindUserData(it)
                    viewModel.loadUser(context)
                }
            } else {
                // setCancelable(true) lets the user dismiss the dialog while the load runs.
                fragment.loadingDialog?.setCancelable(true)
                fragment.showLoadingDialog()
                fragment.profileVm.loadUser(context)
            }
        }

        1 -> {
            // Null stands for no subscription, a failed fetch or an offline device, as the
            // delete-account branch shows.
            val item = it as SubscriptionItem?
            fragment.dismissLoadingDialog()
            if (item != null) {
                // Only an active subscription gets the alert whose action runs DispatchLambda mode
                // 4 with the item. Any other state, like a null item, goes to showHeadsUpDialog.
                if (item.subscriptionState == "SUBSCRIPTION_STATE_ACTIVE") {
                    showAlert(
                        fragment.mContext,
                        fragment.getString(R.string.delete_account),
                        "HEADS UP!",
                        fragment.getString(R.string.delete_subscription_description),
                        DispatchLambda(4, fragment, item),
                        fragment.getString(R.string.take_me_to_chat)
                    )
                } else {
                    fragment.showHeadsUpDialog()
                }
            } else {
                fragment.showHeadsUpDialog()
            }
        }

        else -> {
            // A null label matches no case and falls into the web-view branch.
            when (it as String?) {
                "Logout" -> {
                    val activity = fragment.parentActivity
                    // Logout is refused while the activity reports streaming. Otherwise,
                    // confirming the alert runs ReportReasonHandler mode 0, which sends the logout
                    // broadcast.
                    if (activity.isStreamingNow()) {
                        fragment.mContext.showOkDialog(fragment.getString(R.string.logout_not_allowed))
                    } else {
                        showAlert(
                            fragment.mContext,
                            fragment.getString(R.string.log_out),
                            null,
                            fragment.getString(R.string.logout_confirmation),
                            ReportReasonHandler(fragment, 0),
                            fragment.getString(R.string.log_out)
                        )
                    }
                }

                "Delete Account" -> {
                    // Every path below sets navigationLiveData, even to null, so a result always
                    // follows this dialog. Mode 1 dismisses it.
                    fragment.showLoadingDialog()
                    val viewModel = fragment.profileVm
                    val context = fragment.mContext
                    if (NetworkUtils.isNetworkConnected(context)) {
                        // These callbacks use setValue, which LiveData only allows on the main
                        // thread, so they must be delivered there.
                        SubscriptionRepository().fetchSubscriptionItem(
                            context,
                            { item -> viewModel.navigationLiveData.value = item },
                            { viewModel.navigationLiveData.value = null }
                        )
                    } else {
                        // Without a connection the subscription is treated as missing
                        viewModel.navigationLiveData.value = null
                    }
                }

                "Helpline" -> {
                    fragment.mContext.openWhatsAppChat()
                }

                else -> {
                    val activity = fragment.parentActivity
                    val fragmentToLaunch = WebViewFragment()
                    // Labels must match exactly, including case and the ampersand, to get a page.
                    val webUrl = when (it) {
                        "Terms & Conditions" -> "https://www.app.example/terms-and-conditions"
                        "Community Guidelines" -> "https://www.app.example/community-guidelines"
                        "Contact Us" -> "https://www.app.example/contact"
                        "Subscription Policy" -> "https://www.app.example/subscription-policy"
                        "Privacy Policies" -> "https://www.app.example/privacy-policy"
                        else -> ""
                    }
                    // The URL travels under the key "data" and the fragment is added under
                    // "webFragmentTag", the same key and tag that ProfileErrorHandler uses for the
                    // account-deletion page.
                    val bundle = Bundle().apply {
                        putString("data", webUrl)
                    }
                    fragmentToLaunch.arguments = bundle
                    activity.addFragmentWithTag(fragmentToLaunch, "webFragmentTag")
                }
            }
        }
    }
}
