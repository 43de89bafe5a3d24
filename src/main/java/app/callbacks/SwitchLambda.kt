/*
 * Runs one zero-argument callback that carries out one of many small UI or helper actions. invoke
 * compares switch with a fixed set of codes in turn, casts target to the type that code expects,
 * and runs that action. Most branches act on a fragment, sheet, dialog or activity for their side
 * effects and return Unit. Codes 18, 20, 22 and 27 instead return a value built from target. Any
 * code not matched earlier falls through to the final block, which treats target as an
 * EpisodeDetailFragment. A target of the wrong type for its code fails with a ClassCastException
 * at the cast.
 */
package app.callbacks


import app.referral.ReferralDetailFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.Logger2
import app.core.R
import app.core.addTextWatcher
import app.core.hide
import app.core.setOnClickAction
import app.core.show
import app.databinding.TitleRowBinding
import app.episodes.EpisodeDetailFragment
import app.homeui.ShowsFragment
import app.premium.prompt.PremiumLossPromptFragment
import app.profile.ProfileFragment
import app.review.ContentRatingBottomSheet
import com.network.eight.ui.profile.EditProfileActivity
import comments.PublishedContentInfoFragment
import java.io.File
import kotlin.jvm.internal.Lambda
import payment.SubscriptionFragment
import search.SearchFragment
import search.SearchFragmentCallback
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import androidx.viewbinding.ViewBindings
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.openWhatsAppChat
import app.databinding.ListSectionBinding
import app.databinding.TextRowBinding
import app.dialogs.BusyDialog2
import app.dialogs.ReportOptionsSheet
import app.payment.CardExpirySheet
import app.payment.PaymentMethodSheet
import app.ui.telvelix.ShortsPlayerFragment
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import payment.ManageSubscriptionFragment
import android.util.Base64
import android.widget.Toast
import com.network.eight.ui.login.LoginActivity
import com.truecaller.android.sdk.oAuth.TcSdk
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/** Zero-argument callback whose action is selected by [switch] and applied to [target]. */
class SwitchLambda(
    val target: Any?,
    val `switch`: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Each branch returns or throws before the next check, so a call runs exactly one action, and
     * the codes are distinct, so the order of the checks does not change which one runs.
     */
    override fun invoke(): Any? {
        // Code 0 opens the info child fragment for the detail screen's current content item. When
        // contentItem is null nothing is shown, and Unit is still returned.
        if (`switch` == 0) {
            val detailFragment = target as SingleDetailFragment
            val contentData = detailFragment.detailVm.contentItem
             if (contentData != null) {
                val infoFragment = PublishedContentInfoFragment()
                val bundle = Bundle()
                bundle.putParcelable("data", contentData)
                infoFragment.arguments = bundle
                 // The open flag is set and prepareChildFragment is called before the fragment is
                 // added to the container, and the container is made visible only after
                 // addFragment has been called.
                 detailFragment.isChildFragmentOpen = true

                 detailFragment.prepareChildFragment()

                with(FragmentUtils) {
                    detailFragment.addFragment(infoFragment, R.id.fcvPublishedContentInfoChildContainer)
                }
                detailFragment.getBinding().fcvPublishedContentInfoChildContainer.show()
            }

            return Unit

        }
        // Codes 1, 14 and 21 each do nothing but dismiss the sheet or snackbar held in target.
        if (`switch` == 1) {
            val ratingSheet = target as ContentRatingBottomSheet
            ratingSheet.dismiss()
            return Unit

        }
        if (`switch` == 2) {
            // A random 130-bit number written in base 32 becomes the OAuth state for this sign-in
            // request.
            val state = BigInteger(130, SecureRandom()).toString(32)
            val login = target as LoginActivity
            if (state != null) {
                val sdk = TcSdk.getInstance()
                sdk.setOAuthState(state)
                // State and scopes are set on the instance from getInstance before
                // getAuthorizationCode is called at the end of this branch.
                sdk.setOAuthScopes(arrayOf("openid", "phone", "profile"))
                // 64 random bytes make the code verifier. Its Base64 text, not the raw bytes, is
                // stored on the activity, and that same text is what gets hashed below.
                val codeVerifier = ByteArray(64)
                SecureRandom().nextBytes(codeVerifier)
                val encodedCodeVerifier =
                    Base64.encodeToString(codeVerifier, 11)
                login.codeVerifier = encodedCodeVerifier
                // PKCE code challenge: SHA-256 of the verifier, URL-safe Base64 without padding
                var codeChallenge: String? = null
                try {
                    val messageDigest = MessageDigest.getInstance("SHA-256")
                    val bytes = encodedCodeVerifier.toByteArray(Charset.forName("US-ASCII"))
                    messageDigest.update(bytes)
                    val digest = messageDigest.digest()
                    codeChallenge = Base64.encodeToString(digest, 11)
                } catch (e: NoSuchAlgorithmException) {
                } catch (uee: UnsupportedEncodingException) {
                }
                // If hashing threw, codeChallenge is still null. In that case no authorization
                // code is requested and only the generic error toast appears.
                if (codeChallenge != null){
                    sdk.setCodeChallenge(codeChallenge)
                    sdk.getAuthorizationCode(login)
                } else {
                    Logger2.showToast(Toast.LENGTH_SHORT, login.getString(R.string.error_message_generic), login
                    )
                }
            }
            return Unit

        }
        if (`switch` == 3) {
            // Code 3 launches the edit screen through the fragment's launcher once the profile has
            // loaded. Before that, it shows a small popup under the more button instead.
            val profileFrag = target as ProfileFragment
            if (profileFrag.profileVm.hasLoaded) {
                val updateIntent =
                    Intent(profileFrag.mContext, EditProfileActivity::class.java)
                profileFrag.imagePickerLauncher.launch(updateIntent)
            } else {
                try {
                    val popupWindow = PopupWindow(
                        profileFrag.mContext
                    )
                    // The inner try covers only building the popup content. If that throws, the
                    // error is logged and the popup is still shown, and the outer try catches a
                    // failure in showAsDropDown.
                    try {
                        popupWindow.setOutsideTouchable(true)
                        val titleRowBinding =
                            TitleRowBinding.inflate(LayoutInflater.from(profileFrag.mContext))
                        val popupContent = titleRowBinding.rootLayout
                        // Both specs use mode UNSPECIFIED, so the content is measured at its
                        // natural size.
                        popupContent.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        popupWindow.setContentView(popupContent)
                        // A click on the popup content runs ActionCallback with code 2, which is
                        // given this popup and the fragment.
                        val callback =
                            ActionCallback(2, popupWindow, profileFrag)
                        popupContent.setOnClickAction { callback() }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                    val resources = profileFrag.resources
                    // The popup is anchored below ibMore, shifted horizontally by the integer
                    // resource value, with no vertical offset.
                    popupWindow.showAsDropDown(
                        profileFrag.binding.ibMore,
                        resources.getInteger(R.integer.edit_profile_popup_offset_x),
                        0
                    )
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            return Unit

        }
        // Code 4 asks the referral screen's parent activity to clear its content list fragment.
        if (`switch` == 4) {
            val detailFrag = target as ReferralDetailFragment
            detailFrag.parentActivity.clearContentListFragment()
            return Unit

        }
        // Code 13 hides the keyboard through the activity before the fragment handles back.
        if (`switch` == 13) {
            val frag = target as SubscriptionFragment
            val activity = frag.parentActivity
            with(FragmentUtils) { activity.hideKeyboard() }
            frag.onBackPressed()
            return Unit

        }
        // Code 24 swaps the static search text for the editable box and keeps the watcher's handle
        // on the fragment. The box is focused before the soft keyboard is requested, because
        // showSoftInput works on the focused view.
        if (`switch` == 24) {
            val searchFragment = target as SearchFragment
            val binding = searchFragment.binding
            binding.llSearchTypingBoxLayout.show()
            val searchBox = searchFragment.binding.etSearchSearchBox
            searchFragment.textWatcher = searchBox.addTextWatcher(SearchFragmentCallback(searchFragment, 3))
            binding.tvSearchSearchBox.hide()
            val searchInput = binding.etSearchSearchBox
            searchInput.requestFocus()
            val parentActivity = searchFragment.parentActivity
            (parentActivity.getSystemService("input_method") as InputMethodManager).showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
            searchFragment.setBrowseByCategoryVisible(false)
            val searchVm = searchFragment.searchVm
            // In place of the trending searches, as a short query puts them (TaskRunnable 28): the
            // container is a frame, and added over them the two lists were drawn on each other.
            FragmentUtils.replaceFragment(
                searchFragment,
                searchVm.rssApiRepository,
                R.id.searchContainerView
            )
            return Unit

        }
        // Code 25 shows the premium-loss prompt as a child of the shows screen, under the tag
        // premiumLossPrompt.
        if (`switch` == 25) {
            val showsFragment = target as ShowsFragment
            PremiumLossPromptFragment().show(showsFragment.childFragmentManager, "premiumLossPrompt")
            return Unit

        }
        // Code 10 calls openWhatsAppChat on the subscription management screen's context.
        if (`switch` == 10) {
            val manageFragment = target as ManageSubscriptionFragment
            manageFragment.mContext.openWhatsAppChat()
            return Unit

        }
        if (`switch` == 14) {
            val expirySheet = target as CardExpirySheet
            expirySheet.dismiss()
            return Unit

        }
        // Code 15 opens a card expiry sheet as a child of the payment method sheet.
        if (`switch` == 15) {
            val paymentMethodSheet = target as PaymentMethodSheet
            CardExpirySheet().show(paymentMethodSheet.childFragmentManager, "cardPaymentDialogTag")
            return Unit

        }
        // Code 18 inflates the progress dialog layout without a parent and returns a
        // TextRowBinding built from its root and its loader text. The Lottie loader is only
        // checked for presence. Whichever of the two children is found missing first is named in
        // the thrown NullPointerException.
        if (`switch` == 18) {
            val busyDialog = target as BusyDialog2
            val dialogView = busyDialog.layoutInflater.inflate(R.layout.upi_progress_dialog, null, false)
            val missingId: Int
            if (ViewBindings.findChildViewById(dialogView, R.id.lottieLoader) as LottieAnimationView? == null) {
                missingId = R.id.lottieLoader
            } else {
                val loaderText = ViewBindings.findChildViewById(dialogView, R.id.lottieLoaderText) as TextView?
                if (loaderText != null) {
                    // The root is cast to RelativeLayout, so the layout's top-level view must be
                    // one.
                    val root = dialogView as RelativeLayout
                    return TextRowBinding(root, loaderText)
                }
                missingId = R.id.lottieLoaderText
            }
            throw NullPointerException("Missing required view with ID: " + dialogView.getResources().getResourceName(missingId))

        }
        // Code 20 returns a fresh ListSectionBinding inflated with the sheet's inflater, and
        // nothing is attached to a parent here.
        if (`switch` == 20) {
            val reportSheet = target as ReportOptionsSheet
            return ListSectionBinding.inflate(reportSheet.layoutInflater)

        }
        if (`switch` == 21) {
            val snackbar = target as Snackbar
            snackbar.dismiss()
            return Unit

        }
        // Code 22 treats target as a producer of a file. The file is returned only when the text
        // after its last dot is exactly preferences_pb. So data.preferences_pb passes, while
        // data.pb, or a name with no dot (which yields an empty extension), throws
        // IllegalStateException.
        if (`switch` == 22) {
            @Suppress("UNCHECKED_CAST")
            val produceFile = target as Function0<File>
            val file = produceFile.invoke()
            if (file.getName().substringAfterLast('.', "") == "preferences_pb") {
                return file
            }
            val message = ("File extension for file: $file does not match required extension" +
                    " for Preferences file: preferences_pb").toString()
            throw java.lang.IllegalStateException(message)

        }
        // Code 23 toggles playback only when playerService is not null. Otherwise it does nothing
        // and returns Unit.
        if (`switch` == 23) {
            val shortsFragment = target as ShortsPlayerFragment
            val playerService = shortsFragment.playerService
            if (playerService != null) {
                playerService.togglePlayback()
            }
            return Unit

        }
        // Code 27 returns the given string with a fixed label in front, so abc gives "Calculated
        // chunk signature: abc".
        if (`switch` == 27) {
            val chunkSignature = target as String
            return "Calculated chunk signature: " + chunkSignature
        }
            // Every unmatched code lands here. A loading dialog is shown first, then playback of
            // the series starts from the detail screen.
            val episodeDetailFragment = target as EpisodeDetailFragment
        episodeDetailFragment.showLoadingDialog()
        // The last argument comes from the episode's serialNumber, with null counted as 1. Null or
        // 1 gives 0, and 3 gives 2, while 0 or any negative number gives null.
        episodeDetailFragment.castViewModel.value.playContent(
            episodeDetailFragment.mContext,
            episodeDetailFragment.detailVm.seriesData,
            ContentSource.DETAIL,
            null,
            if ((episodeDetailFragment.detailVm.audioData.serialNumber ?: 1) > 0) {
                (episodeDetailFragment.detailVm.audioData.serialNumber ?: 1) - 1
            } else {
                null
            }
        )
        return Unit
    }
}
