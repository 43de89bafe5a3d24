/*
 * Retrofit calls for plans and subscriptions, each returning an RxJava Single. Plans and offers
 * are read first; a purchase is then created through one of three gateway-specific posts
 * (Razorpay, Google Play, PhonePe), while later state checks and cancellation name the gateway as
 * a path segment. None of the calls carries a user id.
 */
package app.api.service

import com.network.eight.model.GeneralResponse
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.OfferDetails
import com.network.eight.model.PhonePeCreateSubscriptionResponse
import com.network.eight.model.PhonePeSubscriptionRequest
import com.network.eight.model.PremiumUserPush
import com.network.eight.model.PromoCodeVerifyRequestData
import com.network.eight.model.RazorPayCreateSubscriptionResponse
import com.network.eight.model.RazorPaySubscriptionRequest
import com.network.eight.model.SubscriptionTimestampResponse
import com.network.eight.model.SubscriptionIdRequestModel
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserSubscriptionInfo
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's subscriptions: purchase, state, cancel, and promo codes.
 */
interface SubscriptionService {

    @GET("plans")
    fun fetchSubscriptionPlans(): Single<ArrayList<SubscriptionListItem>>

    /**
     * A null offerId is left out of the query string.
     */
    @GET("plans/{id}")
    fun fetchPlanOffer(@Path("id") planId: String, @Query("offerId") offerId: String?): Single<SubscriptionListItem>

    @GET("subscriptions/current")
    fun fetchCurrentSubscribedPlan(): Single<SubscriptionItem>

    /**
     * Returns UserSubscriptionInfo, the same type checkSubscriptionState answers with, while
     * fetchCurrentSubscribedPlan returns the plan item.
     */
    @GET("subscriptions/state")
    fun fetchCurrentSubscriptionState(): Single<UserSubscriptionInfo>

    /** The win-back push of a user whose plan was cancelled or ran out: the plan, its offer, promo and expiry. */
    @GET("subscriptions/premium-push")
    fun fetchPremiumUserPush(): Single<PremiumUserPush>

    /**
     * Both gateway and subscription id are path segments, which Retrofit URL-encodes.
     */
    @GET("subscriptions/{gateway}/{id}/state")
    fun checkSubscriptionState(@Path("gateway") gateway: String, @Path("id") subscriptionId: String): Single<UserSubscriptionInfo>

    /**
     * The subscription id travels in the body model rather than in the path, unlike
     * checkSubscriptionState.
     */
    @POST("subscriptions/{gateway}/cancel")
    fun cancelSubscription(@Path("gateway") gateway: String, @Body body: SubscriptionIdRequestModel): Single<GeneralResponse>

    @POST("subscriptions/razorpay")
    fun subscribeRazorPay(@Body body: RazorPaySubscriptionRequest): Single<RazorPayCreateSubscriptionResponse>

    /**
     * Answers with a SubscriptionIdRequestModel, the same body type cancelSubscription takes.
     */
    @POST("subscriptions/google-play")
    fun createGooglePlaySubscription(@Body body: GooglePlaySubscriptionRequest): Single<SubscriptionIdRequestModel>

    @POST("subscriptions/phonepe")
    fun createPhonePeSubscription(@Body body: PhonePeSubscriptionRequest): Single<PhonePeCreateSubscriptionResponse>

    @GET("subscriptions/dates")
    fun getSubscriptionDates(): Single<SubscriptionTimestampResponse>

    /**
     * The promo code goes in the body; the answer is decoded as OfferDetails.
     */
    @POST("promo/verify")
    fun verifyPromoCode(@Body body: PromoCodeVerifyRequestData): Single<OfferDetails>
}
