package app.callbacks4

import app.api.service.RetrofitProvider
import android.content.Context
import app.api.service.AppApi
import com.google.gson.Gson
import com.network.eight.model.LastEvaluatedKey
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class LastEvaluatedKeyFetcher {
    var subscription: Disposable? = null

    fun fetch(mContext: Context, lastKey: LastEvaluatedKey?, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
        // Any earlier subscription is disposed before a new request starts, so only the latest
        // fetch delivers.
        val existingSubscription = subscription
        if (existingSubscription != null) {
            existingSubscription.dispose()
        }
        val apiInstance: AppApi = RetrofitProvider().createRetrofit("https://api-gateway.example/prod/").create(AppApi::class.java)
        // A null lastKey is sent as a null key instead of being encoded.
        val encodedKey = if (lastKey != null) Gson().toJson(lastKey) else null
        val source = apiInstance.getPagedItems(encodedKey, 5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnDispose { subscription = null }
        // Stored only after subscribe returns, so the next fetch can dispose this subscription.
        subscription = source.subscribe(ForwardingConsumer(0, ResponseCallback(0, onSuccess)), ConsumerWrapper(ErrorHandler2(onError, mContext, 0), 0))
    }

    /** Counts one more stream of the short [id]. */
    fun updateStreamerCount(mContext: Context, id: String, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
        val apiInstance: AppApi = RetrofitProvider().createRetrofit("https://api-gateway.example/prod/").create(AppApi::class.java)
        apiInstance.updateStreamCount(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ForwardingConsumer(0, onSuccess), ConsumerWrapper(ErrorHandler2(onError, mContext, 0), 0))
    }
}
