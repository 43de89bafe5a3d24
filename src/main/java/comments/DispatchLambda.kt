package comments

import Id.f_2
import L2.a_2
import U3.v_2
import app.adapters2.OptionsAdapter4
import android.os.Bundle
import android.transition.Fade
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.T_2
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks4.ContentApi
import app.ui.telvelix.TelveLixFragment
import app.callbacks.MultiActionLambda
import com.network.eight.R
import com.network.eight.customViews.LabelledEditText
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.ContentGenreResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.LikeModel
import com.network.eight.model.OptionsModel
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserNotificationItemModel
import com.network.eight.model.isUserPremium
import com.network.eight.ui.coldStart.ColdStartActivity
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.profile.EditProfileActivity
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.Logger2
import core.disable
import app.core.getTrimmedText
import app.core.gone
import core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.tintIcon
import app.core.visible
import backevent.o_2
import databinding.UpiCollectBinding
import debuglog.LogHelper
import app.handler.MultiActionCallback
import kotlin.jvm.internal.Lambda
import app.launch.ProfileViewModel
import app.launch.SingleDetailViewModel
import payment.ManageSubscriptionFragment
import app.api.service.NetworkUtils
import app.payment.PaymentStateFragment
import preferences.GenrePreferenceViewModel
import app.referral.ReferralDetailFragment
import referralcode.ReferralCodeFragment
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import search.SearchFragment
import app.search.TrendingSearchFragment
import app.share.ui.ShareBottomSheet
import app.dialogs.BackRecommendSheet
import app.dialogs.SongOptionsDialog
import sizelog.SizeLogger
import subscriptions.SubscriptionViewModel
import ui.profile.fans.DisplayPictureFragment
import ui.profile.fans.UsersFansFragment
import home.web.WebViewFragment
import xd.b0_2

/**
 * Single-argument callback that runs the action selected by [kind] against [target].
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The owner argument is ignored; the fragment becomes the target, so the kind must be one
     * whose branch casts the target to that fragment's class.
     */
    constructor(owner: T_2, fragment: Fragment, kind: Int) : this(fragment, kind)

    /**
     * Each kind expects its own target and value types. A mismatch throws ClassCastException here
     * rather than being skipped, and the result is always Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val like = value as LikeModel
                val fragment = target as CommentsBaseFragment
                // A negative position means no row to update. The failure toast below still runs,
                // so the result is shown either way.
                if (like.position >= 0) {
                    val adapter = fragment.getCommentsAdapter()
                    val current = adapter.comments[like.position]
                    current.likes = like.likes
                    current.isLiked = like.isLiked
                    adapter.notifyItemChanged(like.position)
                }
                if (!like.isSuccess) {
                    // Shown only when the like request failed. The row was already updated from
                    // the model, so its counts reflect whatever the model carries.
                    Logger2.showToast(0, like.error?.errorMessage, fragment.requireAppContext())
                }
            }

            1 -> {
                (target as WebViewFragment).parentActivity.toggleFragmentContainer(false)
            }

            2 -> {
                (target as b0_2).a()
            }

            3 -> {
                val message = value as String?
                val activity = target as LoginActivity
                activity.hideLoading()
                // A null message means success; any non-null message is treated as a failure and
                // shown.
                if (message != null) {
                    Logger2.showToast(0, message, activity)
                } else {
                    activity.onLoginComplete(true)
                }
            }

            4 -> {
                (target as f_2).cancel()
            }

            5 -> {
                val builder = value as v_2
                // The path is set on the builder before the callback runs, so the callback sees
                // the updated builder state.
                builder.d = "/federation/credentials"
                val block = MultiActionCallback(target as a_2, 7)
                block.invoke(builder.e)
            }

            6 -> {
                (target as EditProfileActivity).updateProfile(value as String?)
            }

            7 -> {
                val isShown = value as Boolean
                val fragment = target as DisplayPictureFragment
                // False shows a retry-style alert wired to callback kind 9 instead of the picture
                // and name.
                if (isShown) {
                    val binding = fragment.binding
                    val editButton = binding.closeButton
                    editButton.visible()
                    editButton.setOnClickAction(MultiActionLambda(fragment, 3))
                    val name = binding.compactText
                    name.visible()
                    name.text = fragment.vm.userData.getFullName(fragment.mContext)
                    Fade()
                    fragment.mContext.loadPlaceholderImage(
                        fragment.vm.userData.avatar,
                        fragment.binding.compactImage,
                        R.drawable.ic_avatr_icon,
                        false
                    )
                } else {
                    Logger2.showAlert(
                        fragment.mContext,
                        fragment.getString(R.string.default_error_message),
                        MultiActionCallback(fragment, 9),
                        2
                    )
                }
            }

            8 -> {
                val message = value as String?
                val fragment = target as UsersFansFragment
                fragment.binding.pbFansProgress.gone()
                val recyclerBinding = fragment.recyclerBinding
                recyclerBinding.lavRecyclerProgress.gone()
                recyclerBinding.tvRecyclerMessage.gone()
                // A null message means the page loaded; the load-more control then follows
                // hasMoreData.
                if (message == null) {
                    val loadMore = fragment.binding.tvFansLoadMore
                    if (fragment.viewModel.hasMoreData) {
                        loadMore.visible()
                    } else {
                        loadMore.gone()
                    }
                } else {
                    fragment.binding.tvFansLoadMore.gone()
                    // The error text is shown only when no fans are listed yet, so an error on a
                    // later page leaves the loaded items visible.
                    if (fragment.viewModel.fansAdapter.items.isEmpty()) {
                        val messageView = fragment.recyclerBinding.tvRecyclerMessage
                        messageView.text = message
                        messageView.visible()
                    }
                }
            }

            9 -> {
                Logger2.logError(value as String)
                (target as ReferralDetailFragment).copyWhatsappLayoutBinding.retryButton.visible()
            }

            10 -> {
                val response = value as GenerateReferralResponse
                val binding = (target as ReferralCodeFragment).copyWhatsappLayoutBinding
                binding.pbCopyLayoutProgress.gone()
                binding.groupCopyLayout.visible()
                binding.tvCopyLayoutCode.text = response.referralCode
            }

            11 -> {
                val message = value as String?
                Logger2.showAlert((target as ShareBottomSheet).mContext, message, null, 6)
            }

            12 -> {
                (target as LabelledEditText).binding.tvLabeledEditTextError.gone()
            }

            13 -> {
                val child = value as Fragment?
                val host = target as ManageSubscriptionFragment
                // A null child removes the current child and hides the container instead of
                // replacing it.
                if (child != null) {
                    FragmentUtils.replaceChildFragment(host, child, R.id.fragmentContainer)
                } else {
                    FragmentUtils.removeChildFragment(R.id.fragmentContainer, host)
                    host.binding.fcvManageMembershipChildContainer.gone()
                }
            }

            14 -> {
                val error = value as String?
                val fragment = target as PaymentStateFragment
                // Reset on every result, including errors, before any other branch.
                fragment.isStateShown = false
                LogHelper.logValue("SUBSCRIPTION STATE ERROR -> ", error, "SUBSCRIPTION")
                // Nothing else happens on an error or while a result is still pending; the state
                // is only logged.
                if (error == null && !fragment.isPendingResult) {
                    // A null token removes every pending callback and message on this handler, so
                    // nothing queued runs after the final state is drawn.
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    // The stored subscription id and gateway are cleared once a result arrives
                    // without error, whether or not the user turns out to be premium.
                    EncryptedPrefs.remove("takenSubscriptionId")
                    EncryptedPrefs.remove("takenPaymentGateway")
                    fragment.binding.pbPaymentStateProgress.c(100, true)
                    // The premium flag, not the callback value, decides between the success screen
                    // and showFailureState.
                    if (isUserPremium()) {
                        AppSession.premiumUserPush.j(null)
                        val binding = fragment.binding
                        binding.tvPaymentStateProgressPercent.gone()
                        binding.ivPaymentStateBackground.tintIcon(R.color.green)
                        binding.tvPaymentStateWarningMessage.gone()
                        val icon = binding.ivPaymentStateIcon
                        icon.tintIcon(R.color.red)
                        val animation = AnimationUtils.loadAnimation(fragment.mContext, R.anim.scale_up)
                        icon.visible()
                        icon.startAnimation(animation)
                        val title = binding.tvPaymentStateTitle
                        title.setTextAppearance(R.style.TitleTextStyle)
                        title.text = fragment.getString(R.string.payment_purchase_success_txt)
                        val subtitle = binding.tvPaymentStateSubtitle
                        subtitle.setTextAppearance(R.style.HeaderTextStyle)
                        subtitle.text = fragment.getString(
                            R.string.payment_on_successfully_subscribe_to,
                            fragment.parentPaymentVm.planName
                        )
                        subtitle.visible()
                        binding.tvPaymentStatePremiumBenefitsTitle.visible()
                        binding.viewUnderline.visible()
                        val benefits = binding.rvPaymentStatePremiumBenefits
                        benefits.setHasFixedSize(false)
                        // Two columns, so the four benefits below lay out as two rows of two.
                        benefits.layoutManager = GridLayoutManager(fragment.mContext, 2)
                        val options = arrayListOf(
                            OptionsModel("Premium Series", R.drawable.ic_right_tick),
                            OptionsModel("Dolby Experience", R.drawable.ic_right_tick),
                            OptionsModel("Speed control", R.drawable.ic_right_tick),
                            OptionsModel("Sleep Timer", R.drawable.ic_right_tick)
                        )
                        benefits.adapter = OptionsAdapter4(options, null)
                        benefits.visible()
                        val doneText = fragment.getString(R.string.payment_dialog_done)
                        val action = binding.tvPaymentStateAction
                        action.text = doneText
                        action.visible()
                    } else {
                        fragment.showFailureState()
                    }
                }
            }

            15 -> {
                val binding = target as UpiCollectBinding
                binding.pbUpiCollectVerifyProgress.gone()
                val verifyButton = binding.ibUpiCollectVerify
                verifyButton.visible()
                verifyButton.isEnabled = true
                verifyButton.setImageResource(R.drawable.ic_close)
                binding.tvUpiCollectVpaStatus.gone()
                binding.mbUpiCollectBuy.disable()
            }

            16 -> {
                val subscriptionList = value as ArrayList<*>
                // Only the first item is used; an empty list throws IndexOutOfBoundsException
                // here.
                val item = subscriptionList[0] as SubscriptionListItem
                val viewModel = target as SubscriptionViewModel
                viewModel.subscription = item
                val event = viewModel.errorLiveData
                val bundle = Bundle()
                // The receiver reads these keys from errorLiveData: "data", "parentData", "source"
                // and "arg2".
                bundle.putParcelable("data", viewModel.subscription)
                bundle.putParcelable("parentData", viewModel.selectedSong)
                bundle.putString("source", viewModel.source.name)
                bundle.putParcelable("arg2", viewModel.selectedOffer)
                event.j(bundle)
            }

            17 -> {
                (target as ContentApi).cache = null
            }

            18 -> {
                // Walks the callbacks from the newest one and stops at the first enabled one
                val callbacks = (target as o_2).c
                // Starting at size places the iterator after the last element, so previous() walks
                // from the end toward the start.
                val iterator = callbacks.listIterator(callbacks.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().a) {
                        break
                    }
                }
            }

            19 -> {
                (target as ColdStartActivity).finish()
            }

            20 -> {
                val response = value as ContentGenreResponse
                val viewModel = target as GenrePreferenceViewModel
                val genres = response.genre
                // addAll appends to what is already held, so a repeated response adds its entries
                // again.
                if (!genres.isNullOrEmpty()) {
                    viewModel.genreList.addAll(genres)
                }
                val languages = response.language
                if (!languages.isNullOrEmpty()) {
                    viewModel.languageList.addAll(languages)
                }
                // Emptiness is checked after merging, so lists kept from earlier responses count.
                // The error is sent only when both lists are still empty; otherwise null clears
                // it.
                if (viewModel.genreList.isEmpty() && viewModel.languageList.isEmpty()) {
                    viewModel.errorMessage.h(viewModel.appContext.getString(R.string.default_error_message))
                } else {
                    viewModel.errorMessage.h(null)
                }
            }

            21 -> {
                val body = value as ErrorBody
                (target as SingleDetailViewModel).shareStatus.h(body.errorMessage)
            }

            22 -> {
                (target as ProfileViewModel).notification = value as UserNotificationItemModel
            }

            23 -> {
                val message = value as String?
                val sheet = target as BackRecommendSheet
                val binding = sheet.binding
                if (message != null) {
                    binding.mbContentRecommendationSubscribe.gone()
                } else {
                    sheet.updatePlayButton()
                }
            }

            24 -> {
                val message = value as String?
                val dialog = target as SongOptionsDialog
                val shareDialog = dialog.shareDialog
                // Any open share dialog is closed first, whether the share succeeded or failed.
                if (shareDialog != null && shareDialog.isShowing) {
                    dialog.shareDialog?.dismiss()
                }
                if (message != null) {
                    Logger2.showAlert(dialog.mContext, message, null, 6)
                } else {
                    dialog.onShareComplete()
                }
            }

            25 -> {
                // Element type is fixed by the receiving adapter
                @Suppress("UNCHECKED_CAST")
                val newList = value as ArrayList<Nothing>
                val fragment = target as TelveLixFragment
                fragment.binding.lavTelveLixLoader.gone()
                val adapter = fragment.shortsAdapter
                adapter.audioItems.addAll(newList)
                adapter.h()
            }

            26 -> {
                // Element type is fixed by the receiving adapter
                @Suppress("UNCHECKED_CAST")
                val newList = value as ArrayList<Nothing>
                val fragment = target as SearchFragment
                val binding = fragment.binding
                binding.lavCategorySearchProgress.gone()
                binding.tvCategorySearchMessage.gone()
                binding.flNoInternetSearch.gone()
                val selected = fragment.categoryAdapter.selectedValue
                // With no selection the view-all control keeps its current visibility; "trending"
                // hides it and any other value shows it.
                if (selected != null) {
                    val viewAll = binding.tvCategorySearchViewAll
                    if (selected != "trending") {
                        viewAll.visible()
                    } else {
                        viewAll.gone()
                    }
                }
                // Offline, the list is always replaced. Online, the new items are appended only
                // when results already exist.
                if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                    if (fragment.resultsAdapter.items.isNotEmpty()) {
                        val adapter = fragment.resultsAdapter
                        SizeLogger.logSize(newList.size, "CATEGORY LIST UPDATE ", "SEARCH")
                        try {
                            // The start is captured before addAll. For example, 10 existing items
                            // and 5 new ones notify from index 10 with a count of 5.
                            val start = adapter.items.size
                            adapter.items.addAll(newList)
                            adapter.l(start, newList.size)
                        } catch (e: Exception) {
                            // The exception is logged and not rethrown, so a failed append leaves
                            // the list as it was at the point of failure.
                            Logger2.logException(e)
                        }
                    } else {
                        fragment.resultsAdapter.updateItems(newList)
                    }
                } else {
                    fragment.resultsAdapter.updateItems(newList)
                }
            }

            27 -> {
                val message = value as String?
                val fragment = target as RecentSearchFragment
                if (message != null) {
                    Logger2.showToast(0, message, fragment.mContext)
                } else {
                    // A null message clears the recent list and hides the parent's child
                    // container; a message is only toasted.
                    fragment.searchAdapter.updateList(ArrayList())
                    fragment.parentFrag.setChildContainerVisible(false)
                }
            }

            28 -> {
                val contentId = value as String
                val fragment = target as TrendingSearchFragment
                // Content is loaded only when a network is available; otherwise just a toast is
                // shown.
                if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                    fragment.parentVm.loadContentDetails(fragment.mContext, contentId)
                    val parent = fragment.parentFrag
                    parent.showBusyDialog()
                    parent.getTrendingViewModel().loadSourceContent(fragment.mContext, contentId, ContentSource.SEARCH, null)
                } else {
                    val context = fragment.mContext
                    Logger2.showToast(0, fragment.getString(R.string.server_error), context)
                }
            }

            else -> {
                // Every kind not listed above lands here, including negative ones and anything
                // above 28.
                val type = value as String
                val fragment = target as CategorySearchFragment
                val liveData = fragment.parentVm.contentLiveData
                val trimmedText = fragment.parentFrag.binding.etSearchSearchBox.getTrimmedText()
                liveData.j(ViewAllSearchData(type, null, trimmedText))
            }
        }
        return Unit
    }
}
