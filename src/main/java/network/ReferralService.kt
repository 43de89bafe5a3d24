package network

import com.network.eight.model.GenerateReferralResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST

/**
 * The signed-in user's referral code, made on the first call and the same after.
 */
interface ReferralService {

    @POST("referral/code")
    fun generateReferralCode(): Single<GenerateReferralResponse>
}
