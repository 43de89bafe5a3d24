/*
 * A Retrofit call that posts a notification's request body and returns the matching comment detail
 * as one RxJava Single.
 */
package app.api.service

import com.network.eight.database.entity.ContentCommentNotificationDetailRequest
import com.network.eight.database.entity.ContentCommentNotificationDetailResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Published content as a notification points at it.
 */
interface ContentApi {

    /**
     * The request model goes in the body through the configured converter, not as query values.
     */
    @POST("comments/notification")
    fun getCommentNotificationDetail(@Body body: ContentCommentNotificationDetailRequest): Single<ContentCommentNotificationDetailResponse>
}
