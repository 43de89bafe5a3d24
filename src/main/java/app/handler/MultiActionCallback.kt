/*
 * Carries out one follow-up action, chosen by type, once an asynchronous result arrives. The
 * actions post error messages or loaded data into view-model fields, update referral and share
 * views, hide fragment containers or upload a profile picture. Each case casts target to its own
 * receiver and payload to its own data type, then acts on it directly. Some messages go through
 * postValue and others through direct value assignment. The avatar upload chains a Firebase
 * Storage putBytes task into a continuation and hands its result to a TaskCompleteListener, so the
 * rest of that flow runs in those classes.
 */
package app.handler

import android.widget.Toast
import app.analytics.trackSubscriptionNotSuccess
import app.api.service.NetworkUtils
import app.callbacks4.TaskCompleteListener
import app.callbacks4.UploadProgressListener
import app.core.EncryptedPrefs
import app.core.showErrorDialog
import app.rewards.MultiCaseLambda
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.network.eight.R
import com.network.eight.ui.profile.EditProfileActivity
import java.io.File
import tasks.StorageContinuation
import app.core.Logger2.log
import app.core.Logger2.logInfo
import app.core.Logger2.showToast
import app.dialogs.BackRecommendSheet
import app.launch.HomeViewModel
import app.launch.SingleDetailViewModel
import com.network.eight.model.AudioData
import app.share.ui.ShareBottomSheet
import com.facebook.share.model.ShareLinkContent
import com.network.eight.model.CheckSubscriptionResponse
import com.network.eight.model.ErrorBody
import app.subscription.ui.SubscriptionViewModel2
import kotlin.jvm.internal.Lambda
import payment.PaymentFragment
import referral.ReferralViewModel
import app.referral.ReferralDetailFragment
import app.core.gone
import app.core.visible
import com.network.eight.model.GenerateReferralResponse
import ui.profile.fans.DisplayPictureFragment
import login.LoginViewModel
import payment.ManageSubscriptionFragment

/**
 * Each type pairs one target class with one payload class, and both are cast unchecked, so a callback
 * built with the wrong pair throws ClassCastException on invoke. Every type returns Unit.
 */
class MultiActionCallback(
    val target: Any?,
    val type: Int,
    ) : Lambda<Any?>(1), Function1<Any?, Any?> {

        override fun invoke(payload: Any?): Any? {

            // A type not matched below does nothing.
            return when (type) {

                // Clears isLoading before the error message is handed over; postValue delivers the
                // message asynchronously.
                0 -> {
                    val loginError = (payload as ErrorBody)
                    (target as TrendingViewModel).isLoading = false
                    target.errorLiveData.value.let {
                        it.postValue(loginError.errorMessage)
                    }
                    Unit
                }
                // A null payload skips the upload and shows a generic error dialog instead. With
                // bytes but no connection, the no-internet text goes to updateLiveData and nothing
                // is uploaded.
                8 -> {
                    val activity = target as EditProfileActivity
                    (payload as ByteArray?)?.let { imageBytes ->
                        val viewModel = activity.userViewModel
                        val filePath = activity.imageViewModel.filePath
                        logInfo("Uploading avatar $filePath")
                        val file = File(filePath)
                        if (NetworkUtils.isNetworkConnected(activity)) {
                            val extension = file.extension
                            // The object name joins the user id and the extension of the chosen
                            // file path: user id u1 and path /cache/pic.jpg give avatar/u1.jpg,
                            // while a path with no extension gives u1. with a trailing dot.
                            val name = "${EncryptedPrefs.getUserId()}.$extension"
                            val callback = MultiCaseLambda(4, viewModel, activity)
                            logInfo("UPLOADING IMAGE : $name")
                            val avatarReference =
                                FirebaseStorage.getInstance().reference.child("avatar/$name")
                            // putBytes uploads the in-memory bytes, not the file at filePath; the
                            // file is used only for its extension.
                            val uploadTask = avatarReference.putBytes(imageBytes)
                            // Progress goes to UploadProgressListener. The task is continued
                            // through StorageContinuation, and its completion reaches
                            // TaskCompleteListener type 0 along with the MultiCaseLambda built
                            // above.
                            uploadTask.addOnProgressListener(UploadProgressListener::invoke)
                            (uploadTask.continueWithTask(StorageContinuation(avatarReference, 20)) as Task<Any?>)
                                .addOnCompleteListener(TaskCompleteListener(0, callback, activity))
                        } else viewModel.updateLiveData.value =
                                activity.getString(R.string.no_internet_connection)
                        Unit
                    } ?: activity.showErrorDialog(activity.getString(R.string.some_error_occurred))
                    Unit
                }
                9 -> {
                    (target as DisplayPictureFragment).parentFrag.hideFragmentContainer()
                    Unit
                }
                // Swaps the progress bar for the content group and shows the generated referral
                // code in detailText.
                11 -> {
                    val createReferralResponse = (payload as GenerateReferralResponse)
                    (target as ReferralDetailFragment).copyWhatsappLayoutBinding.run {
                        progressBar.gone()
                        contentGroup.visible()
                        detailText.text =
                            createReferralResponse.referralCode
                    }
                    Unit
                }
                13 -> {
                    val errorData = (payload as ErrorBody)
                    (target as ReferralViewModel).messageLiveData.let {
                        it.value = errorData.errorMessage
                    }
                    Unit
                }
                // The content must be assigned before performClick, because the programmatic click
                // shares whatever shareContent holds at that moment.
                14 -> {
                    val content = (payload as ShareLinkContent)

                    log("FB POST CONTENT READY", "SHARE")
                    (target as ShareBottomSheet).mainBinding.let {

                        it.shareButton.run {
                            shareContent = content
                            log("FB BUTTON CLICKED", "SHARE")
                            performClick()
                        }
                    }
                    Unit
                }
                // Records the failed subscription with the reason text, then closes the fragment
                // container; payload is not read in this case.
                20 -> {
                    val fragment = target as PaymentFragment
                    trackSubscriptionNotSuccess(
                        fragment.mContext, null, null, "Subscription dates error", true
                    )
                    fragment.parentActivity.toggleFragmentContainer(false)
                    Unit
                }
                // The error message is logged, then posted through successLiveData.
                23 -> {
                    val errorData = (payload as ErrorBody)
                    logInfo(errorData.errorMessage)
                    (target as SubscriptionViewModel2).successLiveData.value.let {
                        it.postValue(errorData.errorMessage)
                    }
                    Unit
                }
                26 -> {
                    (target as HomeViewModel).detailLiveData.value.value = (payload as AudioData)
                    Unit
                }
                // isDetailLoaded takes the subscription flag, and shareStatus is reset to null.
                27 -> {
                    val isSubbed =
                        (payload as CheckSubscriptionResponse).isSubscribed
                    (target as SingleDetailViewModel).run {
                        isDetailLoaded = isSubbed
                        shareStatus.value.let { it.value = null }
                    }
                    Unit
                }
                // The busy dialog is dismissed before the short toast shows the message text.
                28 -> {
                    val message = (payload as String)
                    (target as BackRecommendSheet).run {
                        dismissBusyDialog()
                        showToast(Toast.LENGTH_SHORT, message, mContext)
                    }
                    Unit
                }
                // As in type 13, the message is assigned directly rather than posted as in types 0
                // and 23.
                4 -> {
                    val errorData = (payload as ErrorBody)
                    (target as LoginViewModel).messageLiveData.value =
                        errorData.errorMessage
                    Unit
                }
                // Only refreshes padding; payload is ignored.
                18 -> {
                    (target as ManageSubscriptionFragment).updatePadding()
                    Unit
                }
                else -> Unit

            }

        }
    }
