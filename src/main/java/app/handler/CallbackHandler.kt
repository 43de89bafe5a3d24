/*
 * Dispatches one-argument callbacks: each CallbackHandler pairs an owner with an integer kind, and
 * invoking it with a payload runs the branch for that kind, casting owner and payload to the types
 * that branch handles. Many branches hand an error message or response to a setValue or postValue
 * holder on the owner. Others close a loading dialog and move a registered user to HomeActivity,
 * set a rating bar, act on a share-sheet choice, show or hide a busy dialog, or finish an
 * activity. The handler keeps no state beyond owner and kind, so one instance can be invoked
 * repeatedly.
 */
package app.handler

import android.app.Application
import android.content.Intent
import com.network.eight.model.RateResponse
import com.network.eight.ui.home.publishedContent.viewModels.ContentRatingViewModel
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import app.analytics.FacebookEventLogger
import app.core.BitmapSaver
import app.core.EncryptedPrefs
import app.core.FragmentUtils
import app.core.Logger2
import app.core.ShareType
import app.core.copyToClipboard
import app.launch.HomeViewModel
import app.launch.SingleDetailViewModel
import app.review.ContentRatingBottomSheet
import app.share.ui.ShareBottomSheet
import app.share.ui.ShareTemplateFragment
import app.subscription.ui.SubscriptionViewModel2
import com.network.eight.R
import com.facebook.appevents.AppEventsLogger
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.onboarding.OnBoardingActivity
import com.network.eight.model.OfferDetails
import payment.SubscriptionOffersFragment
import android.content.Context
import app.core.OptionClick
import app.core.show
import app.dialogs.BusyDialog
import app.launch.ArtistViewModel
import com.network.eight.ui.home.web.WebActivity
import comments.CommentsBottomSheet
import payment.ManageSubscriptionFragment
import app.bundle2.CommentsViewModel
import app.subscriptions.SubscriptionViewModel

/**
 * Runs the callback selected by [kind] against [owner].
 */
class CallbackHandler(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    /**
     * The value of kind picks one branch, and both owner and payload are cast to the types that branch
     * expects, so a mismatched pairing throws ClassCastException. A kind not listed here does
     * nothing.
     */
    override fun invoke(payload: Any?) {
        // There is no else branch, so a kind with no case here returns without touching owner or
        // payload.
        when (kind) {
            0 -> {
                // The message is logged and then set on the owner's errorEvent.
                val body = payload as ErrorBody
                Logger2.i(body.errorMessage)
                (owner as TrendingViewModel).errorEvent.setValue(body.errorMessage)
            }

            9 -> {
                val result = payload as GeneralResponse
                val activity = owner as OnBoardingActivity
                val loadingDialog = activity.loadingDialog
                // The dialog is closed before the result is checked, so it goes away on both
                // success and failure.
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                Logger2.log("REGISTRATION TASK ${result.isSuccess}", "REGISTRATION")
                if (result.isSuccess) {
                    // Clearing this flag records that the user has completed registration.
                    EncryptedPrefs.putBoolean("isLoggedOutUser", false)

                    // The shared logger is created on the first successful registration and reused
                    // after that.
                    if (FacebookEventLogger.logger == null) {
                        FacebookEventLogger.logger = AppEventsLogger.newLogger(activity)
                    }
                    FacebookEventLogger.logger!!.logEvent("fb_mobile_complete_registration")

                    activity.viewModel.value.run {
                        val intent = Intent(getApplication<Application>(), HomeActivity::class.java)
                        // Any extras held by the onboarding view model are forwarded to
                        // HomeActivity.
                        if (extras != null) {
                            intent.putExtras(extras!!)
                            Logger2.log("EXTRAS RECEIVED ON-BOARDING", "DYNAMIC")
                        }
                        // NEW_TASK together with CLEAR_TASK starts HomeActivity in a fresh task,
                        // so Back cannot return to onboarding.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity.startActivity(intent)
                    }
                } else Logger2.showMessage(activity, result.error?.errorMessage)
            }

            3 -> {
                // The cast accepts null, but the non-null assertion below throws
                // NullPointerException when the rating is null.
                val rating = payload as Float?
                val ratingBar = (owner as ContentRatingBottomSheet).binding.ratingBar
                ratingBar.rating = rating!!
            }

            4 -> {
                (owner as ContentRatingViewModel).resultLiveData.setValue(payload as RateResponse)
            }

            15 -> {
                val type = payload as ShareType
                val bottomSheet = owner as ShareBottomSheet
                // Branches follow the declaration order of ShareType.
                when (type.ordinal) {
                    // If deepLink is null, nothing happens and no message is shown, unlike ordinal
                    // 5.
                    1 -> bottomSheet.shareVm.shareData.deepLink?.let {
                        try {
                            bottomSheet.shareVm.shareLink(bottomSheet.mContext, it)
                            ShareBottomSheet.shareItem(bottomSheet, type)
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }

                    // Copies the deep link to the clipboard. If there is no link, an
                    // unable-to-share message is shown and the sheet stays open.
                    5 -> {
                        val deepLink = bottomSheet.shareVm.shareData.deepLink
                        if (deepLink != null) {
                            val context = bottomSheet.mContext
                            val label = bottomSheet.getString(R.string.share_link_clip_label)
                            context.copyToClipboard(deepLink, label)
                            // The sheet is dismissed before shareItem is called.
                            bottomSheet.dismiss()
                            ShareBottomSheet.shareItem(bottomSheet, type)
                        } else {
                            Logger2.showMessage(
                                bottomSheet.mContext, bottomSheet.getString(R.string.unable_to_share_message)
                            )
                        }
                    }

                    4 -> bottomSheet.shareVm.shareData.deepLink?.let { deepLink ->
                        val context = bottomSheet.mContext
                        // The WhatsApp text is formatted from the share category and the deep
                        // link.
                        val text = bottomSheet.getString(
                            R.string.template_share_message,
                            bottomSheet.shareVm.shareData.category,
                            deepLink
                        )
                        val activity = bottomSheet.requireActivity()
                        // Snapshot of the sheet's root view at its measured size.
                        val root = bottomSheet.mainBinding.root
                        // The image is a snapshot of the sheet's root view at its measured size.
                        // It is rendered by drawing the view onto a canvas that wraps the bitmap.
                        val bitmap = Bitmap.createBitmap(
                            root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888
                        )
                        root.draw(Canvas(bitmap))
                        // The saved snapshot and the formatted text are passed together to
                        // shareToWhatsApp.
                        with(FragmentUtils) { context.shareToWhatsApp(text, BitmapSaver.save(activity, bitmap)) }
                        ShareBottomSheet.shareItem(bottomSheet, type)
                    }

                    // Any exception from capturing, saving or sharing the snapshot is logged and
                    // not rethrown. This branch does not call shareItem.
                    3 -> try {
                        val shareVm = bottomSheet.shareVm
                        val context = bottomSheet.mContext
                        val activity = bottomSheet.requireActivity()
                        val root = bottomSheet.mainBinding.root
                        val bitmap = Bitmap.createBitmap(
                            root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888
                        )
                        root.draw(Canvas(bitmap))
                        shareVm.shareToInstagram(context, BitmapSaver.save(activity, bitmap))
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }

                    // Ordinals 0 and 2 open a ShareTemplateFragment through the sheet's host. The
                    // fragment's arguments carry the share type, the share data and station set to
                    // false.
                    0, 2 -> try {
                        val callback = bottomSheet.host
                        val shareData = bottomSheet.shareVm.shareData
                        val fragment = ShareTemplateFragment()
                        fragment.arguments = Bundle().apply {
                            putSerializable("type", type)
                            putParcelable("data", shareData)
                            putBoolean("station", false)
                        }
                        callback.showShareFragment(fragment)
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    } finally {
                        // The sheet is dismissed in finally, so it closes even when building or
                        // showing the fragment throws.
                        bottomSheet.dismiss()
                    }
                }
            }

            18 -> {
                val details = payload as OfferDetails
                val offersFragment = owner as SubscriptionOffersFragment
                // The details are stored on the parent view model before observers of
                // messageLiveData are notified, so anything reacting to the message can read
                // offerDetails.
                offersFragment.parentSubscriptionVm.offerDetails = details
                offersFragment.parentSubscriptionVm.messageLiveData.value.setValue(details)
            }

            22 -> {
                val errorBody = payload as ErrorBody
                (owner as SubscriptionViewModel2).errorLiveData.value.setValue(errorBody.errorMessage)
            }

            26 -> {
                // Only the error's message string is posted, not the ErrorBody.
                val errorBody = payload as ErrorBody
                (owner as HomeViewModel).trendingLiveData.value.postValue(errorBody.errorMessage)
            }

            27 -> {
                val error = payload as ErrorBody
                (owner as SingleDetailViewModel).downloadLimitLiveData.value.postValue(error.errorMessage)
            }
            1 -> {
                // The comments sheet is dismissed first, then the chosen option is passed to its
                // onOptionClick.
                val option = payload as OptionClick
                (owner as CommentsBottomSheet).apply {
                    dismiss()
                    onOptionClick(option)
                }
            }
            5 -> {
                // The cast only checks that payload is a Context. Its value is not used otherwise.
                payload as Context
                (owner as WebActivity).finish()
            }
            17 -> {
                // dismissDialog runs before both outcomes. With true, a non-cancelable BusyDialog
                // is created only if none exists and is then shown. With false, dismissDialog runs
                // a second time.
                val response = payload as Boolean
                with(owner as ManageSubscriptionFragment) {
                    dismissDialog()
                    if (response) {
                        if (dialog == null) {
                            dialog = BusyDialog(requireActivity(), null)
                            dialog?.setCancelable(false)
                        }
                        dialog?.show()
                    } else dismissDialog()
                }
            }
            21 -> {
                // The throwable is logged first. The owner must be a no-argument function, which
                // is then invoked with its result ignored.
                val error = payload as Throwable
                Logger2.logException(error)
                (owner as Function0<*>).invoke()
            }
            25 -> {
                // Unlike the other error branches, this one posts the whole ErrorBody rather than
                // its message.
                val followResponse = payload as ErrorBody
                (owner as ArtistViewModel).followersLiveData.postValue(followResponse)
            }
            2 -> {
                (owner as CommentsViewModel).errorState.value.postValue((payload as ErrorBody).errorMessage)
            }
            20 -> {
                // The error message is set on loadingLiveData, not on a dedicated error holder.
                val errorBody = payload as ErrorBody
                (owner as SubscriptionViewModel).loadingLiveData.value.setValue(errorBody.errorMessage)
            }
        }
    }
}
