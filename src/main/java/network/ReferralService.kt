package network

import com.network.eight.model.GenerateReferralResponse
import com.network.eight.model.ReferralPointsInfoData
import com.network.eight.model.ReferralWithdrawalRequest
import com.network.eight.model.RewardResponse
import com.network.eight.model.RewardsData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The signed-in user's referral code, made on the first call and the same after.
 */
interface ReferralService {

    @POST("referral/code")
    fun generateReferralCode(): Single<GenerateReferralResponse>

    /** One page of the signed-in user's rewards, newest first, after lastEvaluatedKey when given. */
    @GET("referral/rewards")
    fun getRewards(@Query("limit") limit: Int, @Query("lastEvaluatedKey") lastEvaluatedKey: String?): Single<RewardResponse>

    /** Asks to pay out [body]'s amount from the balance; answers the user's totals after it. */
    @POST("referral/withdraw")
    fun requestReferralWithdrawal(@Body body: ReferralWithdrawalRequest): Single<RewardsData>

    /** The referral points each premium plan costs; [type] is the plans' kind ("NORMAL"). */
    @GET("referral/points-info")
    fun getReferralPointsInfo(@Query("type") type: String): Single<ArrayList<ReferralPointsInfoData>>
}
