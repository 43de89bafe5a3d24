/*
 * Builds the My Space screen, which shows a subscription banner with an optional saved promo
 * offer, a notification-permission reminder card, and three child sections for referrals,
 * downloads and the library. The view models are created in onAttach, and onViewCreated then wires
 * their observers before setupContent starts the plan load. Until a plan result or an error
 * arrives, a shimmer stays visible. When a plan arrives, SubscriptionStateHandler decides whether
 * updateSubscriptionBanner runs. Scrolling the root view to its end is passed on to the child
 * MyLibraryFragment as a request for the next page.
 */
package app.mylibrary.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.network.eight.R
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.home.HomeActivity
import payment.SubscriptionFragment
import referral.ReferralViewModel
import app.subscription.ui.CurrentPlanViewModel as MySubscriptionViewModel
import app.analytics.WebEngageTracker
import app.analytics.trackSubscriptionOptionsScreen
import app.api.service.NetworkUtils
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.PermissionUtils.hasNotificationPermission
import app.core.FragmentUtils.addFragment
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.ShimmerDetailBinding
import app.handler.MultiActionCallback
import app.handler.ResponseHandler
import app.launch.viewModel
import app.listeners.PaginationScrollListener
import app.referral.ReferralFragment
import app.ui.downloads.MyDownloadsFragment
import app.callbacks.DispatchLambda2 as CategoryBasedSearchAdapter
import com.network.eight.model.ErrorBody
import com.network.eight.model.getLoggedInUserData
import org.json.JSONObject

class MySpaceFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var subscriptionVm: MySubscriptionViewModel
    lateinit var referralVm: ReferralViewModel

    /**
     * Inflated once per fragment instance, so every onCreateView call for this instance returns
     * the same root view.
     */
    val binding: ShimmerDetailBinding by lazy {
        ShimmerDetailBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment is created; if the permission is denied, the reminder card stays visible.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) {
            if (it) {
                binding.cvMySpaceNotificationReminder.gone()
            }
        }
    /**
     * The result code is ignored; on return from the settings screen, the permission is checked
     * again, since the user may have changed it there.
     */
    private val settingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            if (hasNotificationPermission(mContext)) {
                binding.cvMySpaceNotificationReminder.gone()
            }
        }

    /**
     * The host must be a HomeActivity, or the cast throws. mContext and both view models are set
     * here, so every later method relies on onAttach having run first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = mContext as HomeActivity
        referralVm = viewModel(ReferralViewModel()) as ReferralViewModel
        subscriptionVm = viewModel(MySubscriptionViewModel()) as MySubscriptionViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        WebEngageTracker.trackScreen("my_space")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Each observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Both the plan path and the error path end the shimmer.
        subscriptionVm.planLiveData.observe(viewLifecycleOwner, Observer(SubscriptionStateHandler(this)))
        subscriptionVm.errorLiveData.observe(viewLifecycleOwner, Observer(::handleError))
        referralVm.referralStatusLiveData.observe(viewLifecycleOwner) { }
        referralVm.messageLiveData.observe(viewLifecycleOwner) { }
        setupContent()
        // Reaching the end of the root scroll view asks the library child for more data rather
        // than loading anything in this fragment.
        binding.root.setOnScrollChangeListener(
            object : PaginationScrollListener(true) {
                override fun onLoadMore() {
                    Logger2.logInfo("MY SPACE LOAD MORE CALLED")
                    // The lookup is null until setupContent has added the library fragment to its
                    // container.
                    val myLibraryFragment = childFragmentManager.findFragmentById(R.id.my_library_container)
                    if (myLibraryFragment != null && myLibraryFragment is MyLibraryFragment) {
                        Logger2.logInfo("MY LIBRARY SCROLL MORE")
                        // The flag is set before the fetch is issued, so the child already sees
                        // itself as updating when the request starts.
                        myLibraryFragment.isUpdating = true
                        myLibraryFragment.myLibraryVm.fetchLibrary(myLibraryFragment.mContext, true)
                    }
                }
            },
        )
    }

    /**
     * The error body is not read; hiding the shimmer only ends the loading state, and no message
     * is shown.
     */
    private fun handleError(errorMessage: ErrorBody?) {
        binding.shimmerLayout.stopShimmer()
        binding.shimmerLayout.gone()
    }

    fun checkNotificationPermission() {
        // The runtime notification permission exists only from API 33 (TIRAMISU), so on older
        // versions the reminder card is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasNotificationPermission(mContext)) {
                binding.cvMySpaceNotificationReminder.gone()
            } else {
                binding.cvMySpaceNotificationReminder.show()
            }
        } else {
            binding.cvMySpaceNotificationReminder.gone()
        }
    }

    fun navigateToSettings() {
        try {
            // The package name is combined with the "package:" scheme through a format string
            // resource, which gives the URI of this app's details page in system settings.
            val packageName = getString(R.string.package_name_with_prefix, "package:", mContext.packageName)
            val settingsIntent =
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse(packageName),
                )
            settingsLauncher.launch(settingsIntent)
        } catch (e: java.lang.Exception) {
            Logger2.logException(e)
        }
    }

    fun updateSubscriptionBanner() {
        binding.apply {
            // The banner image depends on whether a trial is allowed; in both cases the banner is
            // made visible.
            if (isTrialAllowedToUser()) {
                ivMySpaceSubscriptionBanner.apply {
                    setImageResource(R.drawable.baseline_7_day_plan)
                }
            } else {
                ivMySpaceSubscriptionBanner.apply {
                    setImageResource(R.drawable.baseline_subscription_plan)
                }
            }
            ivMySpaceSubscriptionBanner.show()

            val subOfferBinding = includedContent
            // The offer is stored as JSON text. Both "promoCode" and "description" must be
            // present, because JSONObject.getString throws if either is missing.
            val offerString = EncryptedPrefs.getString("savedSubscriptionOffer", null)

            offerString?.let {
                val json = JSONObject(it)
                val code = json.getString("promoCode")
                val desc = json.getString("description")

                subOfferBinding.apply {
                    dateText.setText(code)
                    subtitleText.setText(desc)
                    amountText.apply {
                        text = getString(R.string.apply_code)
                        setTextAppearance(R.style.ApplyButton)
                        // A tap passes the fixed value 13, this fragment and the promo code to
                        // CategoryBasedSearchAdapter and invokes the result.
                        setOnClickAction {
                            CategoryBasedSearchAdapter(
                                13,
                                this@MySpaceFragment,
                                code,
                            )()
                        }
                        show()
                    }
                    root.show()
                }
            } ?: subOfferBinding.root.gone()
        }
    }

    fun setupContent() {
        // Resets the screen to its loading state by hiding the offer and the banner and showing
        // the shimmer. These stay until the plan observer or the error observer responds to
        // loadCurrentPlan.
        binding.apply {
            includedContent.root.gone()
            ivMySpaceSubscriptionBanner.gone()
            shimmerLayout.apply {
                startShimmer()
                show()
            }
            subscriptionVm.loadCurrentPlan(mContext)
            // Fetch the referral status only when online, otherwise report the missing connection
            if (NetworkUtils.isNetworkConnected(mContext)) {
                // The referral status is the stored user's rewards totals, which the referral requests keep current
                getLoggedInUserData()?.rewardsData?.let { ResponseHandler(referralVm, 12)(it) }
            } else {
                // postValue is used so the message can be posted from any thread.
                referralVm.messageLiveData.postValue(mContext.getString(R.string.no_internet_connection))
            }

            // Each child section is added to its own container; the scroll listener in
            // onViewCreated finds the library fragment through R.id.my_library_container.
            addFragment(ReferralFragment(), R.id.referral_container)
            addFragment(MyDownloadsFragment(), R.id.my_downloads_container)
            addFragment(MyLibraryFragment(), R.id.my_library_container)
            checkNotificationPermission()
            btMySpaceAllowNotificationButton.setOnClickAction {
                try {
                    // The permission is checked again on tap, so the card is simply hidden when
                    // the permission was granted elsewhere in the meantime.
                    if (hasNotificationPermission(mContext)) {
                        binding.cvMySpaceNotificationReminder.gone()
                    } else {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                } catch (e: java.lang.Exception) {
                    Logger2.logException(e)
                }
            }
            ivMySpaceSubscriptionBanner.setOnClickAction {
                trackSubscriptionOptionsScreen(
                    mContext,
                    null,
                    null,
                    null,
                    ContentSource.MY_SPACE,
                )
                // Opens the subscription screen with no item data, with "MY_SPACE" as the source
                // string, and under a fixed tag.
                parentActivity.addFragmentWithTag(
                    SubscriptionFragment().apply {
                        arguments =
                            Bundle().apply {
                                putParcelable("data", null)
                                putParcelable("arg1", null)
                                putString("source", "MY_SPACE")
                            }
                    },
                    "subscriptionFragmentTag",
                )
            }
        }
    }
}
