/*
 * Keeps the referral screen's state in LiveData streams and fills them from network calls for
 * paged rewards, referral code generation and a cash withdrawal. Failures are posted as messages
 * to a matching error stream, not thrown to the caller. Paging state lives in lastEvaluatedKey and
 * hasMorePages, which loadRewards reads and updates from one call to the next, so a caller
 * restarts the list by passing reset. Successful calls also update the logged-in user saved in
 * preferences. Companion helpers build the styled banner text and share a code through WhatsApp.
 */
package referral

import android.widget.Toast
import app.analytics.MixpanelTracker
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiProvider
import app.callbacks4.ResultHandler
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.ReferralWithdrawalRequest
import com.network.eight.model.RewardResponse
import com.network.eight.model.RewardsData
import com.network.eight.model.UpiDetails
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.model.saveDataToPreference
import app.callbacks4.ApiErrorHandler
import app.callbacks4.DefaultSubscriptionConfig
import app.callbacks4.UserApi
import app.api.service.NetworkUtils
import network.ReferralService
import app.api.service.RetrofitProvider
import app.core.ApiConfig
import app.core.CustomTypefaceSpan
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.encodeLastKey
import app.core.getDimensionPixel
import app.core.getTypeface
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ReferralViewModel : ViewModel() {
    /**
     * Cursor from the last rewards page received; null means the next request starts at the first
     * page, and otherwise it is sent encoded with that request.
     */
    var lastEvaluatedKey: LastEvaluatedKey? = null

    private val repository by lazy { DefaultSubscriptionConfig() }
    val referralRepository by lazy { UserApi() }

    val referralCodeLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    val referralErrorLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Gets each non-empty page of reward items from loadRewards, one page per post; pages are not
     * merged here.
     */
    val rewardsLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Gets loadRewards failures: the offline message, an API error message, or the literal text
     * "Empty List" when a page has no items.
     */
    val errorLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    val rewardsListLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    val rewardsErrorLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Gets RewardsData from ReferralSuccessCallback but UpiDetails from saveUpiDetails, so
     * observers must check which type arrived.
     */
    val rewardsDataLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    val rewardsDataErrorLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Gets the withdrawal confirmation text from saveUpiDetails.
     */
    val sharedLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * Set to true while a withdrawal request is running and back to false when it ends either way.
     */
    val loadingLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }


    val referralStatusLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    val messageLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }


    /**
     * Once false, loadRewards requests nothing more until it is called with reset.
     */
    var hasMorePages = true

    /**
     * Fetches the next rewards page. If hasMorePages is false and reset is not given, a connected
     * call returns without posting anything, so observers see no change.
     */
    fun loadRewards(mContext: Context, reset: Boolean) {
        if (reset) {
            lastEvaluatedKey = null
            hasMorePages = true
        }
        // The offline message is posted even when there are no more pages to load.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            if (hasMorePages) {
                val onSuccess: (RewardResponse) -> Unit = { rewardResponse ->
                    rewardResponse.run {
                        // An empty page is reported on the error stream, but the paging state
                        // below is still updated.
                        if (items.isNotEmpty()) {
                            rewardsLiveData.postValue(items)
                        } else {
                            errorLiveData.postValue("Empty List")
                        }

                        // Inside run, the bare name is the response's key; a null key means the
                        // server has no further pages.
                        if (lastEvaluatedKey == null) {
                            hasMorePages = false
                        } else {
                            // The qualified receiver is needed to write the view model's property,
                            // because the bare name resolves to the response's field.
                            this@ReferralViewModel.lastEvaluatedKey = lastEvaluatedKey
                            // A page that scanned fewer entries than the page size counts as the
                            // last one. For example, with a page size of 20, a scannedCount of 12
                            // stops paging even though a key came back.
                            hasMorePages = scannedCount >= ApiConfig.pageSize
                        }
                    }
                }
                // Called through ApiErrorHandler when the request fails; the message goes to the
                // same stream as the empty-list signal.
                val onError: (ErrorBody) -> Unit = {
                    errorLiveData.postValue(it.errorMessage)
                }
                // Request the next page, continuing after the last evaluated key if there is one
                ApiProvider.rewardsService()
                    .getRewards(ApiConfig.pageSize, lastEvaluatedKey?.let { encodeLastKey(it) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onSuccess(it) },
                        { ApiErrorHandler({ onError(it as ErrorBody) }, mContext, 6)(it) }
                    )
            }
        } else {
            errorLiveData.postValue(mContext.getString(R.string.no_internet_error))
        }
    }

    companion object {

        /**
         * Styles a fixed two-line banner; title and subtitle are dimension resource ids that only
         * set text sizes. The first line is bold at the title size, and the subtitle size and
         * primary colour cover the text from after the newline up to the last space.
         */
        fun buildReferralSpannable(
            mContext: Context,
            title: Int,
            subtitle: Int
        ): SpannableString {
            // The span positions are worked out from this string, so editing it moves them.
            val text = "Refer & earn up to\n₹20,000 Cash!"
            val newlineIndex = text.indexOf('\n')
            val subtitleStart = newlineIndex + 1
            // Here newlineIndex is 18, so the subtitle spans run from 19 to 26 and cover
            // "₹20,000"; "Cash!" after the last space stays unstyled.
            val subtitleEnd = text.lastIndexOf(' ')

            return SpannableString(text).apply {
                setSpan(
                    CustomTypefaceSpan(getTypeface(R.font.figtree_bold, mContext)),
                    0,
                    newlineIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(getDimensionPixel(title, mContext)),
                    0,
                    newlineIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(getDimensionPixel(subtitle, mContext)),
                    subtitleStart,
                    subtitleEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)),
                    subtitleStart,
                    subtitleEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }


        /**
         * Shares the referral message through WhatsApp, WhatsApp Business, or both. The two
         * intents carry the same text and differ only in their target package.
         */
        fun shareReferralCode(mContext: Context, referralCode: String, fragment: Fragment) {
            val pm = mContext.packageManager

            // Intent for normal WhatsApp
            val whatsappIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    mContext.getString(R.string.referral_share_message, referralCode)
                )
                `package` = "com.whatsapp"
            }
            // An app counts as installed when some activity resolves for its package-targeted
            // intent.
            val isWhatsAppInstalled = whatsappIntent.resolveActivity(pm) != null

            // Intent for WhatsApp Business
            val businessWhatsAppIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    mContext.getString(R.string.referral_share_message, referralCode)
                )
                `package` = "com.whatsapp.w4b"
            }
            val isWhatsAppBusinessInstalled = businessWhatsAppIntent.resolveActivity(pm) != null

            // Both are installed: offer both in a chooser
            if (isWhatsAppInstalled && isWhatsAppBusinessInstalled) {
                // The chooser is built from the WhatsApp intent, and the Business intent is added
                // as an extra initial entry, so both apps are offered.
                val chooser = Intent.createChooser(whatsappIntent, "Share via")
                chooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf(businessWhatsAppIntent)
                )
                fragment.startActivity(chooser)
            } else if (isWhatsAppInstalled) {
                // Only WhatsApp is installed
                fragment.startActivity(whatsappIntent)
            } else if (isWhatsAppBusinessInstalled) {
                // Only WhatsApp Business is installed
                fragment.startActivity(businessWhatsAppIntent)
            } else {
                // Neither WhatsApp nor WhatsApp Business is installed
                Logger2.showToast(Toast.LENGTH_SHORT, "WhatsApp or WhatsApp Business is not installed.", mContext)
            }
        }



    }

    /**
     * Requests a new referral code. On success the response goes to referralCodeLiveData, the code
     * is set on the analytics profile and it is saved on the logged-in user. A failure or no
     * network posts a message to referralErrorLiveData.
     */
    fun generateReferralCode(mContext: Context) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val onSuccess: (GenerateReferralResponse) -> Unit = { generateReferralResponse ->
                referralCodeLiveData.setValue(generateReferralResponse)

                val referralCode = generateReferralResponse.referralCode

                MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext).apply {
                    // Analytics failures are caught and logged, so they cannot stop the code from
                    // being saved to the user below.
                    try {
                        val userPeople = people
                        // Registered users are identified by their stored user id and others by
                        // the tracker's own distinctId before the profile property is set.
                        if (isUserRegistered()) {
                            identify(EncryptedPrefs.getUserId(), true)
                        } else {
                            identify(distinctId, true)
                        }

                        userPeople.set("user_referral_code", referralCode)
                    } catch (ex: Exception) {
                        Logger2.logError(ex)
                    }
                }

                getLoggedInUserData()?.let { it ->
                    it.referralCode = generateReferralResponse.referralCode
                    saveDataToPreference(it)
                }

            }
            val onError: (ErrorBody) -> Unit = {
                referralErrorLiveData.postValue(it.errorMessage)
            }
            // Builds its own Retrofit client for ReferralService on each call rather than going
            // through ApiProvider. Each response is passed to ResultHandler along with both
            // callbacks.
            RetrofitProvider().createRetrofit("https://api.example/prod/")
                .create(ReferralService::class.java)
                .generateReferralCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { ResultHandler({ onSuccess(it as GenerateReferralResponse) }, { onError(it as ErrorBody) }, mContext, 1)(it) },
                    { ApiErrorHandler({ onError(it as ErrorBody) }, mContext, 7)(it) }
                )
        } else {
            referralErrorLiveData.postValue(mContext.getString(R.string.no_internet_error))
        }
    }


    /**
     * Asks to pay the whole cash balance out to [upi]. On success the details are kept for the
     * next withdrawal and the new totals saved; sharedLiveData gets the confirmation, a failure
     * goes to rewardsDataErrorLiveData.
     */
    fun saveUpiDetails(upi: String, fullName: String, state: String) {
        val user = getLoggedInUserData()
        // With no logged-in user or no stored balance the request asks for 0, which is sent as the
        // string "0".
        val amount = user?.rewardsData?.currentBalance ?: 0
        // LiveData values are assigned directly here and in both outcomes, so this method must run
        // on the main thread.
        loadingLiveData.value = true
        ApiProvider.rewardsService()
            .requestReferralWithdrawal(ReferralWithdrawalRequest(upi, fullName, state, amount.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ totals: RewardsData ->
                loadingLiveData.value = false
                val details = UpiDetails(fullName, upi)
                // The full name reaches the model-level saveUpiDetails instead of calling this
                // method again.
                com.network.eight.model.saveUpiDetails(details)
                // The user read before the request gets the returned totals and is saved again.
                user?.let {
                    it.rewardsData = totals
                    saveDataToPreference(it)
                }
                // The saved UpiDetails are posted here, not the returned totals.
                rewardsDataLiveData.value = details
                // The amount shown is the balance read before the request.
                sharedLiveData.value = "Withdrawal of ₹$amount requested"
            }, {
                loadingLiveData.value = false
                // NetworkUtils.errorBodyFor gets a default text and the throwable, and only the
                // message of its result is posted.
                rewardsDataErrorLiveData.value = NetworkUtils.errorBodyFor("Withdrawal failed", it).errorMessage
            })
    }
}
