/*
 * Routes one-argument callbacks to a set of UI, view-model and coroutine actions. The integer kind
 * given at construction picks the action, and target is the object it acts on. Each call of invoke
 * casts target, and usually the incoming value, to the types that kind expects, performs side
 * effects and returns Unit. A kind with no branch does nothing. Some branches pass work on to
 * MultiActionLambda or MultiActionCallback with their own kind numbers. A target or value of the
 * wrong type fails at the cast.
 */
package comments

import android.transition.Fade
import android.widget.Toast
import kotlinx.coroutines.Job
import android.net.Uri
import app.adapters2.OptionsAdapter
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks4.ContentApi
import app.ui.telvelix.TelveLixFragment
import com.network.eight.customViews.LabelledEditText
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.ContentGenreResponse
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.LikeModel
import com.network.eight.model.OptionsModel
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserNotificationItemModel
import com.network.eight.model.isUserPremium
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.profile.EditProfileActivity
import app.core.AppSession
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.disable
import app.core.getTrimmedText
import app.core.tintIcon
import androidx.activity.OnBackPressedDispatcher
import app.databinding.SearchInputBinding as UpiCollectBinding
import app.launch.ProfileViewModel
import payment.ManageSubscriptionFragment
import app.api.service.NetworkUtils
import app.payment.PaymentStateFragment
import app.referral.ReferralFragment as ReferralCodeFragment
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.TrendingSearchFragment
import app.subscriptions.SubscriptionViewModel
import ui.profile.fans.UsersFansFragment
import kotlinx.coroutines.DisposableHandle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.callbacks.MultiActionLambda
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.ui.coldStart.ColdStartActivity
import app.core.Logger2
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.visible
import app.handler.MultiActionCallback
import kotlin.jvm.internal.Lambda
import app.launch.SingleDetailViewModel
import app.referral.ReferralDetailFragment
import app.share.ui.ShareBottomSheet
import app.dialogs.BackRecommendSheet
import app.dialogs.SongOptionsDialog
import ui.profile.fans.DisplayPictureFragment
import home.web.WebViewFragment

/**
 * Single-argument callback that runs the action selected by [kind] against [target]. The kinds
 * that need members this version's classes lack are kept in DispatchLambda.lib.kt.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The owner argument is dropped: only the fragment is kept as target, so invoke never sees the
     * lifecycle owner.
     */
    constructor(owner: LifecycleOwner, fragment: Fragment, kind: Int) : this(fragment, kind)

    /**
     * The result is Unit for every kind, so callers can rely only on side effects. value may be
     * null only in branches that cast to a nullable type; elsewhere a null value fails the cast.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Passes false to the parent activity's toggleFragmentContainer; what happens to the
            // container is decided there.
            1 -> {
                (target as WebViewFragment).parentActivity.toggleFragmentContainer(false)
            }

            7 -> {
                val isShown = value as Boolean
                val fragment = target as DisplayPictureFragment
                // true shows the close button, the name and the avatar. false only reports the
                // default error through a message whose callback runs MultiActionCallback kind 9
                // on the fragment.
                if (isShown) {
                    val binding = fragment.binding
                    val editButton = binding.closeButton
                    editButton.visible()
                    // Each click builds a fresh MultiActionLambda with kind 3 on this fragment and
                    // runs it at once.
                    editButton.setOnClickAction { MultiActionLambda(fragment, 3)() }
                    val name = binding.compactText
                    name.visible()
                    name.text = fragment.vm.userData.getFullName(fragment.mContext)
                    Fade()
                    // The user's avatar is loaded into compactImage, with ic_avatr_icon as the
                    // placeholder.
                    loadPlaceholderImage(
                        fragment.mContext,
                        fragment.vm.userData.avatar,
                        fragment.binding.compactImage,
                        R.drawable.ic_avatr_icon,
                        false
                    )
                } else {
                    Logger2.showMessage(
                        fragment.mContext,
                        fragment.getString(R.string.default_error_message)
                    ) { MultiActionCallback(fragment, 9)(it) }
                }
            }

            9 -> {
                // The string is only logged; then the retry button becomes visible.
                Logger2.log(value as String)
                (target as ReferralDetailFragment).copyWhatsappLayoutBinding.retryButton.visible()
            }

            11 -> {
                // message may be null and is passed to showMessage unchanged.
                val message = value as String?
                Logger2.showMessage((target as ShareBottomSheet).mContext, message)
            }

            19 -> {
                (target as ColdStartActivity).finish()
            }

            21 -> {
                // The error text goes into the value held inside shareStatus's value, two levels
                // down.
                val body = value as ErrorBody
                (target as SingleDetailViewModel).shareStatus.value.value = body.errorMessage
            }

            23 -> {
                val message = value as String?
                val sheet = target as BackRecommendSheet
                val binding = sheet.binding
                // A non-null message hides the subscribe button, while null refreshes the play
                // button instead, so only one of the two runs.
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
                // Any showing share dialog is dismissed on both paths, before either the message
                // or the options dialog's own dismissal.
                if (shareDialog != null && shareDialog.isShowing) {
                    dialog.shareDialog?.dismiss()
                }
                if (message != null) {
                    Logger2.showMessage(dialog.mContext, message)
                } else {
                    dialog.dismiss()
                }
            }

            0 -> {
                val like = value as LikeModel
                val fragment = target as CommentsBaseFragment
                // A negative position skips the row update but still allows the error toast. For
                // example, position 3 copies likes and isLiked into comments[3] and redraws only
                // row 3.
                if (like.position >= 0) {
                    val adapter = fragment.getCommentsAdapter()
                    val current = adapter.comments[like.position]
                    current.likes = like.likes
                    current.isLiked = like.isLiked
                    adapter.notifyItemChanged(like.position)
                }
                // The toast appears only on failure, and its text comes from like.error, which may
                // be null.
                if (!like.isSuccess) {
                    Logger2.showToast(Toast.LENGTH_SHORT, like.error?.errorMessage, fragment.requireAppContext())
                }
            }

            2 -> {
                (target as DisposableHandle).dispose()
            }

            4 -> {
                (target as Job).cancel()
            }

            5 -> {
                // path replaces any path already set on the builder; the same builder is then
                // handed to MultiActionCallback kind 7 with this target.
                val builder = value as Uri.Builder
                builder.path("/federation/credentials")
                val block = MultiActionCallback(target, 7)
                block.invoke(builder)
            }

            6 -> {
                (target as EditProfileActivity).updateProfile(value as String?)
            }

            8 -> {
                val message = value as String?
                val fragment = target as UsersFansFragment
                // All three progress and message views are hidden before the branch decides what
                // to show.
                fragment.binding.progressBar.gone()
                val recyclerBinding = fragment.recyclerBinding
                recyclerBinding.lavRecyclerProgress.gone()
                recyclerBinding.tvRecyclerMessage.gone()
                // A null message means the load worked: titleText is shown only while the view
                // model reports hasMore.
                if (message == null) {
                    val loadMore = fragment.binding.titleText
                    if (fragment.viewModel.hasMore) {
                        loadMore.visible()
                    } else {
                        loadMore.gone()
                    }
                } else {
                    // On an error, the message is shown only when no users are loaded. If users
                    // are already listed, the error text stays hidden.
                    fragment.binding.titleText.gone()
                    if (fragment.viewModel.userAdapter.users.isEmpty()) {
                        val messageView = fragment.recyclerBinding.tvRecyclerMessage
                        messageView.text = message
                        messageView.visible()
                    }
                }
            }

            10 -> {
                // Hides the spinner, shows the content group and puts the returned referralCode
                // into messageText.
                val response = value as GenerateReferralResponse
                val binding = (target as ReferralCodeFragment).copyWhatsappLayoutBinding
                binding.progressBar.gone()
                binding.contentGroup.visible()
                binding.messageText.text = response.referralCode
            }

            12 -> {
                (target as LabelledEditText).binding.firstText.gone()
            }

            13 -> {
                val child = value as Fragment?
                val host = target as ManageSubscriptionFragment
                // A non-null child is swapped into fragmentContainer. A null child removes
                // whatever is there and also hides the child container view.
                if (child != null) {
                    FragmentUtils.replaceFragment(host, child, R.id.fragmentContainer)
                } else {
                    with(FragmentUtils) { host.removeFragment(R.id.fragmentContainer) }
                    host.binding.fcvManageMembershipChildContainer.gone()
                }
            }

            15 -> {
                // Here the target is the binding itself. The branch hides progress, shows
                // searchButton enabled with the close icon, hides the message and disables
                // submitButton.
                val binding = target as UpiCollectBinding
                binding.progressBar.gone()
                val verifyButton = binding.searchButton
                verifyButton.visible()
                verifyButton.isEnabled = true
                verifyButton.setImageResource(R.drawable.ic_close)
                binding.messageText.gone()
                binding.submitButton.disable()
            }

            16 -> {
                val subscriptionList = value as ArrayList<*>
                // Only the first element is used, and it must be a SubscriptionListItem; an empty
                // list throws IndexOutOfBoundsException.
                val item = subscriptionList[0] as SubscriptionListItem
                val viewModel = target as SubscriptionViewModel
                viewModel.subscription = item
                // The bundle holds the newly set subscription, the selected song, the name of
                // selectedSongState (null when there is no state) and the selected offer. It is
                // posted through errorLiveData's current value.
                val event = viewModel.errorLiveData.value
                val bundle = Bundle()
                bundle.putParcelable("data", viewModel.subscription)
                bundle.putParcelable("parentData", viewModel.selectedSong)
                bundle.putString("source", viewModel.selectedSongState?.name)
                bundle.putParcelable("arg2", viewModel.selectedOffer)
                event.setValue(bundle)
            }

            // The only action is setting the api's cache to null; value is not read.
            17 -> {
                (target as ContentApi).cache = null
            }

            18 -> {
                // Walks the callbacks from the newest one and stops at the first enabled one
                val dispatcher = target as OnBackPressedDispatcher
                // hasEnabledCallbacks walks them from the newest one toward the oldest.
                dispatcher.hasEnabledCallbacks()
            }

            // value must be a non-null UserNotificationItemModel; it is stored as is.
            22 -> {
                (target as ProfileViewModel).notification = value as UserNotificationItemModel
            }

            25 -> {
                // Element type is fixed by the receiving adapter
                @Suppress("UNCHECKED_CAST")
                val newList = value as ArrayList<Nothing>
                val fragment = target as TelveLixFragment
                fragment.binding.animation.gone()
                val adapter = fragment.shortsAdapter
                // New items are appended to audioItems rather than replacing them, and
                // notifyDataSetChanged redraws the whole list.
                adapter.audioItems.addAll(newList)
                adapter.notifyDataSetChanged()
            }

            27 -> {
                val message = value as String?
                val fragment = target as RecentSearchFragment
                // A non-null message is shown as a toast. null clears the recent list and hides
                // the child container through searchListener.
                if (message != null) {
                    Logger2.showToast(Toast.LENGTH_SHORT, message, fragment.mContext)
                } else {
                    fragment.searchAdapter.updateList(ArrayList())
                    fragment.searchListener.setChildContainerVisible(false)
                }
            }

            28 -> {
                val contentId = value as String
                val fragment = target as TrendingSearchFragment
                // Without a network, only the server_error toast appears. With one, details load
                // through the fragment's view model; then the busy dialog is shown and the
                // parent's trendingViewModel loads the same contentId tagged ContentSource.SEARCH.
                if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                    fragment.viewModel.loadContentDetails(fragment.mContext, contentId)
                    val parent = fragment.searchListener
                    parent.showBusyDialog()
                    parent.trendingViewModel.loadSourceContent(fragment.mContext, contentId, ContentSource.SEARCH, null)
                } else {
                    val context = fragment.mContext
                    Logger2.showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.server_error), context)
                }
            }

            7000 -> {
                // Publishes a ViewAllSearchData with the given type, a null second field and the
                // current trimmed text of the parent's search box.
                val type = value as String
                val fragment = target as CategorySearchFragment
                val liveData = fragment.parentVm.contentLiveData
                val trimmedText = fragment.listener.binding.etSearchSearchBox.getTrimmedText()
                liveData.value = ViewAllSearchData(type, null, trimmedText)
            }
            else -> Unit
        }
        // Every kind, including unmatched ones, ends here.
        return Unit
    }
}
