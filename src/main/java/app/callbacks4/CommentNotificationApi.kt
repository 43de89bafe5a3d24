/*
 * Sends a comment-notification detail request to the content API on each call and reports the
 * outcome through the two callbacks, keeping no state between calls.
 */
package app.callbacks4

import android.content.Context
import app.api.service.ContentApi
import app.api.service.RetrofitProvider
import com.network.eight.database.entity.ContentCommentNotificationDetailRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

object CommentNotificationApi {
    @JvmStatic
    fun sendCommentNotification(mContext: Context, requestBody: ContentCommentNotificationDetailRequest, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
        // A new Retrofit client is built on every call; the request runs on the IO scheduler and
        // both callbacks run on the Android main thread.
        RetrofitProvider().createRetrofit("https://content-api.example/", serializeNulls = true).create(ContentApi::class.java).getCommentNotificationDetail(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerWrapper(onSuccess, 4), ForwardingConsumer(5, ErrorHandler2(onError, mContext, 7)))
    }
}
