package app.callbacks4

import app.api.service.RetrofitProvider
import android.content.Context
import app.api.service.AppApi
import app.core.CoreAppUtils
import app.callbacks3.TaggedDispatcher
import app.events.hooks.ImageDecodeCallback
import com.network.eight.model.LastEvaluatedKey

class LastEvaluatedKeyFetcher {
    var subscription: Sc.c_2<*>? = null

    fun fetch(mContext: Context, lastKey: LastEvaluatedKey?, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
        // Any earlier subscription is passed to Pc.b_2.c before a new request starts, so repeated
        // fetch calls go through it each time.
        val existingSubscription = subscription
        if (existingSubscription != null) {
            Pc.b_2.c(existingSubscription)
        }
        val apiInstance: AppApi = RetrofitProvider().createRetrofit("https://api-gateway.example/prod/").create(AppApi::class.java)
        // A null lastKey is sent as a null key instead of being encoded.
        val encodedKey = if (lastKey != null) CoreAppUtils.encodeLastKey(lastKey) else null
        val source = Uc.b_2(apiInstance.getPagedItems(encodedKey, 5).c(Lc.a_2.a()).e(Zc.a_2.a), Qc.a_2.c, TaggedDispatcher(this, 18))
        val callback = Sc.c_2<Any?>(CallbackConsumer(0, ResponseCallback(0, onSuccess)), FunctionConsumer(ErrorHandler2(onError, mContext, 0), 0))
        source.a(callback)
        // Stored only after source.a(callback), so the next fetch can hand this callback to
        // Pc.b_2.c.
        subscription = callback
    }
}
