package app.api.service

import com.network.eight.model.CheckUserEmailExist
import com.network.eight.model.GeneralResponse
import com.network.eight.model.OtpRequest
import com.network.eight.model.OtpResponse
import com.network.eight.model.TrueCallerUserInfo
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in by phone OTP (sent, then verified against the one the server keeps), by e-mail or by a
 * Truecaller profile.
 */
interface OtpService {

    @POST("otp/send")
    fun sendOtp(@Body body: OtpRequest): Single<GeneralResponse>

    @POST("otp/verify")
    fun verifyOtp(@Body body: OtpRequest): Single<OtpResponse>

    @POST("users/email-check")
    fun verifyEmail(@Body body: CheckUserEmailExist): Single<OtpResponse>

    @POST("users/truecaller-login")
    fun loginWithTrueCaller(@Body body: TrueCallerUserInfo): Single<OtpResponse>
}
