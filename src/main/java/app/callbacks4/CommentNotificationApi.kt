package app.callbacks4

import android.content.Context
import app.api.service.ContentApi
import app.api.service.RetrofitProvider
import app.bundle2.ResponseActionLambda
import app.handler.CallbackHandler
import app.sharing.ActionCallback
import com.network.eight.database.entity.ContentCommentNotificationDetailRequest

object CommentNotificationApi {
    @JvmStatic
    fun sendCommentNotification(mContext: Context, requestBody: ContentCommentNotificationDetailRequest, onSuccess: ResponseActionLambda, onError: CallbackHandler) {
        RetrofitProvider().createRetrofit("https://content-api.example/", serializeNulls = true).create(ContentApi::class.java).getCommentNotificationDetail(requestBody).c(Lc.a_2.a()).e(Zc.a_2.a).a(Sc.c_2<Any?>(LambdaConsumer(ActionCallback(onSuccess, 4), 4), CallbackConsumer(5, ErrorHandler2(onError, mContext, 7))))
    }
}
