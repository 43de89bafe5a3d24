package api

import app.api.service.RetrofitProvider
import network.ReferralService

/** The services that are reached without a base URL at the call site. */
object ApiProvider {

    /** The referral host, which also serves the user's rewards. */
    fun rewardsService(): ReferralService =
        RetrofitProvider().createRetrofit("https://api.example/prod/").create(ReferralService::class.java)
}
