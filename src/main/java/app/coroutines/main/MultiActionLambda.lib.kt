/*
 * Runs one step of a UPI withdrawal after an address check. The object holds three untyped values
 * and an action code, and invoke, given the verification response, branches on that code. Under
 * action 1, a verified address turns the form's name, phone and email inputs and the fragment's
 * selected state into a ReferralWithdrawalRequest. That request goes to the rewards service on an
 * io thread, with results on the main thread; an unverified address or no network ends in a
 * message instead.
 */
package app.coroutines.main

// R8 merged this case (the UPI details' address check before a withdrawal) into MultiActionLambda; nothing in this
// version creates it, and it needs what this version lacks: a VerifyVpaResponse model and
// UpiDetailsFragment.onVpaVerificationFailed. Actions 0, 2 and the subscription toggle stand in MultiActionLambda.kt.
// Not compiled (README).

import android.content.Context
import app.api.service.NetworkUtils
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.core.Logger2 as ToastUtils
import app.databinding.EditFormBinding
import api.ApiProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.referral.UpiDetailsFragment
import com.network.eight.model.ReferralWithdrawalRequest
import com.network.eight.model.VerifyVpaResponse
import referral.ReferralErrorCallback
import referral.ReferralSuccessCallback
import referral.ReferralViewModel
import kotlin.jvm.internal.Lambda

/**
 * Action 1 reads second as a UpiDetailsFragment at once, and first and third as a
 * ReferralViewModel and an EditFormBinding only on success, so other types there throw
 * ClassCastException.
 */
class MultiActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val action: Int
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val first: Any?

    constructor(first: Any?, second: Any?, third: Any?, action: Int) : super(1) {
        this.action = action
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Any other action code does nothing and returns Unit.
        when (action) {
            1 -> {
                val response = param as VerifyVpaResponse
                val success = response.success
                val fragment = second as UpiDetailsFragment
                // All three checks must pass (success flag, code exactly "SUCCESS", data.exists);
                // if any one fails, the failure branch runs.
                if (success && response.code == "SUCCESS" && response.data.exists) {
                    val context = fragment.mContext
                    val form = third as EditFormBinding
                    val request = ReferralWithdrawalRequest(
                        form.nameInput.getInput(),
                        form.phoneInput.getInput(),
                        fragment.selectedState,
                        form.emailInput.getInput()
                    )
                    val viewModel = first as ReferralViewModel
                    // Offline, no request is made; the message goes through setValue, which
                    // LiveData allows only on the main thread.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        val onSuccess = ReferralSuccessCallback(viewModel, 1)
                        val onError = ReferralErrorCallback(viewModel, 1)
                        val single = ApiProvider.rewardsService().requestReferralWithdrawal(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val successCallback = ResponseCallback(6, onSuccess)
                        val successConsumer = ForwardingConsumer(21, successCallback)
                        val errorHandler = ApiErrorHandler(onError, context, 8)
                        val errorConsumer = ForwardingConsumer(24, errorHandler)
                        // Success and error end in the view model's callbacks built above, both
                        // created with 1.
                        single.subscribe(successConsumer, errorConsumer)
                    } else {
                        viewModel.errorLiveData.setValue(context.getString(2131952348))
                    }
                } else {
                    UpiDetailsFragment.onVpaVerificationFailed(fragment)
                    val context = fragment.mContext
                    ToastUtils.showToast(0, context.getString(2131952157), context)
                }
            }
        }
        return Unit
    }
}
