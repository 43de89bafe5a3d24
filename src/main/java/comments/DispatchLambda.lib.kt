/*
 * Runs one of four handlers picked by kind. Each handler casts target to the screen or view model
 * it updates and casts value to that kind's result. Kind 3 ends a login attempt, kind 14 settles
 * the payment-state screen after a subscription-state check, kind 20 fills genre and language
 * lists, and kind 26 shows category search results. target and kind are fixed when the object is
 * made, and invoke may run many times with new values. A kind with no case does nothing, and every
 * call returns Unit.
 */
package comments

// R8 merged these cases into DispatchLambda; nothing in this version creates them, and they stay out because they
// need members this version's classes do not have: kind 3 LoginActivity.hideLoading and onLoginComplete, kind 14
// the premium-benefits title and list in PaymentStateBinding, kind 20 GenrePreferenceViewModel (no class of that
// name), kind 26 CategorySearchFragment.categoryAdapter. The other kinds stand in DispatchLambda.kt. Not compiled
// (README).

import kotlinx.coroutines.Job
import android.net.Uri
import app.adapters2.OptionsAdapter
import android.os.Bundle
import android.transition.Fade
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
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
import app.core.disable
import app.core.getTrimmedText
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.tintIcon
import app.core.visible
import androidx.activity.OnBackPressedDispatcher
import app.databinding.SearchInputBinding as UpiCollectBinding
import app.handler.MultiActionCallback
import kotlin.jvm.internal.Lambda
import app.launch.ProfileViewModel
import app.launch.SingleDetailViewModel
import payment.ManageSubscriptionFragment
import app.api.service.NetworkUtils
import app.payment.PaymentStateFragment
import preferences.GenrePreferenceViewModel
import app.referral.ReferralDetailFragment
import app.referral.ReferralFragment as ReferralCodeFragment
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.TrendingSearchFragment
import app.share.ui.ShareBottomSheet
import app.dialogs.BackRecommendSheet
import app.dialogs.SongOptionsDialog
import app.subscriptions.SubscriptionViewModel
import ui.profile.fans.DisplayPictureFragment
import ui.profile.fans.UsersFansFragment
import home.web.WebViewFragment
import kotlinx.coroutines.DisposableHandle

class DispatchLambdaLibraryParts(val target: Any?, val kind: Int) {
    /**
     * A target or value of the wrong type for the kind throws ClassCastException. Kinds 20 and 26
     * cast value to non-null types, so a null value throws there too.
     */
    fun invoke(value: Any?): Any? {
        when (kind) {
            3 -> {
                val message = value as String?
                val activity = target as LoginActivity
                // Loading is hidden before either outcome, so it ends for a failure and for a
                // success alike.
                activity.hideLoading()
                // A non-null message is a failure and is shown as a toast. A null message is a
                // success and completes the login with true.
                if (message != null) {
                    Logger2.showToast(0, message, activity)
                } else {
                    activity.onLoginComplete(true)
                }
            }

            14 -> {
                val error = value as String?
                val fragment = target as PaymentStateFragment
                // isStateShown is cleared for every result, with or without an error.
                fragment.isStateShown = false
                Logger2.log("SUBSCRIPTION STATE ERROR -> $error", "SUBSCRIPTION")
                // The screen settles only on a result with no error while no pending result is
                // awaited. Otherwise only isStateShown changes.
                if (error == null && !fragment.isPendingResult) {
                    // Every queued callback and message on mainHandler is removed, so nothing
                    // scheduled earlier runs after the state is settled.
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    // Both stored keys are removed on a settled result, so later reads of them
                    // find nothing.
                    EncryptedPrefs.remove("takenSubscriptionId")
                    EncryptedPrefs.remove("takenPaymentGateway")
                    fragment.binding.progressIndicator.setProgressCompat(100, true)
                    // Premium is read from the saved user's subscriptionState. A clean result for
                    // a user the saved data doesn't mark premium still shows the failure state.
                    if (isUserPremium()) {
                        // With premiumUserPush cleared, PremiumPromptLossViewModel finds no push
                        // and no plan, and it returns an empty carousel list.
                        AppSession.premiumUserPush.value = null
                        val binding = fragment.binding
                        binding.detailText.gone()
                        binding.ivPaymentStateBackground.tintIcon(R.color.green)
                        binding.tvPaymentStateWarningMessage.gone()
                        val icon = binding.badgeImage
                        icon.tintIcon(R.color.red)
                        val animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.scale_up)
                        icon.visible()
                        icon.startAnimation(animation)
                        val title = binding.titleText
                        title.setTextAppearance(R.style.TextAppearance_Headline1)
                        title.text = fragment.getString(R.string.payment_purchase_success_txt)
                        val subtitle = binding.infoText
                        subtitle.setTextAppearance(R.style.TextAppearance_Title3)
                        subtitle.text = fragment.getString(
                            R.string.payment_on_successfully_subscribe_to,
                            fragment.viewModel.getPlanName()
                        )
                        subtitle.visible()
                        binding.tvPaymentStatePremiumBenefitsTitle.visible()
                        binding.viewUnderline.visible()
                        val benefits = binding.rvPaymentStatePremiumBenefits
                        benefits.setHasFixedSize(false)
                        // Two columns lay the four benefits out as a 2 by 2 grid.
                        benefits.layoutManager = GridLayoutManager(fragment.requireContext(), 2)
                        val options = arrayListOf(
                            OptionsModel("Premium Series", R.drawable.ic_right_tick),
                            OptionsModel("Dolby Experience", R.drawable.ic_right_tick),
                            OptionsModel("Speed control", R.drawable.ic_right_tick),
                            OptionsModel("Sleep Timer", R.drawable.ic_right_tick)
                        )
                        // The adapter's click callback is empty, so tapping a benefit does
                        // nothing.
                        benefits.adapter = OptionsAdapter {}.apply { getOptions().addAll(options) }
                        benefits.visible()
                        val doneText = fragment.getString(R.string.payment_dialog_done)
                        val action = binding.btPaymentStateActionButton
                        action.text = doneText
                        action.visible()
                    } else {
                        fragment.showFailureState()
                    }
                }
            }

            20 -> {
                val response = value as ContentGenreResponse
                val viewModel = target as GenrePreferenceViewModel
                val genres = response.genre
                if (!genres.isNullOrEmpty()) {
                    // Each call appends to genreList and languageList without clearing them, so a
                    // repeated response adds its items again.
                    viewModel.genreList.addAll(genres)
                }
                val languages = response.language
                if (!languages.isNullOrEmpty()) {
                    viewModel.languageList.addAll(languages)
                }
                // Items kept from earlier calls count here. For example, 0 genres and 3 languages
                // pass null to errorMessage.h, and only two empty lists pass the default error
                // text.
                if (viewModel.genreList.isEmpty() && viewModel.languageList.isEmpty()) {
                    viewModel.errorMessage.h(viewModel.appContext.getString(R.string.default_error_message))
                } else {
                    viewModel.errorMessage.h(null)
                }
            }

            26 -> {
                // Element type is fixed by the receiving adapter
                @Suppress("UNCHECKED_CAST")
                val newList = value as ArrayList<Nothing>
                val fragment = target as CategorySearchFragment
                val binding = fragment.binding
                binding.lavCategorySearchProgress.gone()
                binding.tvCategorySearchMessage.gone()
                binding.flNoInternetSearch.gone()
                // The view-all link shows for any selected category except trending. With nothing
                // selected, its visibility is left as it was.
                val selected = fragment.categoryAdapter.selectedValue
                if (selected != null) {
                    val viewAll = binding.tvCategorySearchViewAll
                    if (selected != "trending") {
                        viewAll.visible()
                    } else {
                        viewAll.gone()
                    }
                }
                // Online with results already shown, newList is appended at the end. For example,
                // with 10 items shown and 5 new, positions 10 to 14 are inserted. Offline, or with
                // no results shown yet, newList replaces the whole list.
                if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
                    if (fragment.resultsAdapter.items.value.isNotEmpty()) {
                        val adapter = fragment.resultsAdapter
                        Logger2.log("CATEGORY LIST UPDATE ${newList.size}", "SEARCH")
                        try {
                            // start is read before addAll, so it is the index of the first new
                            // item.
                            val start = adapter.items.value.size
                            adapter.items.value.addAll(newList)
                            adapter.notifyItemRangeInserted(start, newList.size)
                        } catch (e: Exception) {
                            // A failure while appending is only logged, and the adapter keeps
                            // whatever it holds at that point.
                            Logger2.logException(e)
                        }
                    } else {
                        fragment.resultsAdapter.updateItems(newList)
                    }
                } else {
                    fragment.resultsAdapter.updateItems(newList)
                }
            }

        }
        return Unit
    }
}
