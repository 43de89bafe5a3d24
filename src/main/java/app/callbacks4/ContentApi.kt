/*
 * Wraps content endpoints as Retrofit calls driven by RxJava. Each method builds a new service,
 * picks AudioService for registered users or ExposedApi otherwise, runs the request on the IO
 * scheduler and delivers the result on the Android main thread. Errors are logged and turned into
 * an ErrorBody by NetworkUtils.errorBodyFor with a generic message. Only loadNextAudios keeps its
 * subscription: its success handler checks the stored disposable before calling back, so disposing
 * it suppresses a late result. The other methods discard their Disposable.
 */
package app.callbacks4

import android.content.Context
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.AppSession
import app.core.ContentType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.sharing.ResultCallback
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.CheckSubscriptionResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SubscribeResponse
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ContentApi {
    /**
     * Set by doOnSubscribe in loadNextAudios to the upstream subscription; nothing in this class
     * reads it.
     */
    var cache: Disposable? = null
    /**
     * Disposable returned by the latest loadNextAudios subscribe; its state decides whether a
     * success result is delivered.
     */
    var disposable: Disposable? = null

    /**
     * Requests the next page of a series or record list; three of the four branches ask for 15
     * items after offset.
     */
    fun loadNextAudios(
        mContext: Context,
        seriesId: String,
        offset: Int?,
        contentType: ContentType,
        onSuccess: (ArrayList<AudioData>) -> Unit,
        onFailure: (ErrorBody) -> Unit
    ) {
        // Registered users hit AudioService and guests hit ExposedApi; contentType then picks the
        // record or episode endpoint.
        val observable = if (isUserRegistered()) {
            if (contentType == ContentType.PUBLISH_RECORD) {
                RetrofitProvider().createRetrofit("https://api-1.service.example/").create(AudioService::class.java)
                    .fetchNextAudios(seriesId, 15, offset)
            } else {
                RetrofitProvider().createRetrofit(
                    "https://api-1.service.example/"
                )
                    .create(AudioService::class.java)
                    .fetchNextSeriesEpisodes(seriesId, 15, offset)
            }
        } else {
            // This guest record branch sends seriesId and the stored user id and ignores offset
            // and the page size.
            if (contentType == ContentType.PUBLISH_RECORD) {
                RetrofitProvider().createRetrofit(
                    "https://public-api.service.example/"
                )
                    .create(ExposedApi::class.java).fetchSeriesAudios(seriesId, EncryptedPrefs.getUserId())
            } else {
                RetrofitProvider().createRetrofit(
                    "https://public-api.service.example/"
                )
                    .create(ExposedApi::class.java)
                    .fetchNextSeriesEpisodes(seriesId, 15, offset)
            }
        }

        val apiObservable =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { d -> cache = d }
        // When called on the main thread, the result is posted there after this call returns, so
        // disposable is assigned below before the success handler reads it.
        val observer = apiObservable.subscribe(
            { list ->
                val current = disposable
                // A null or disposed subscription drops the result without any callback. A newer
                // call replaces the field, so an older call's handler checks the newer
                // subscription.
                if (current != null && !current.isDisposed) {
                    if (isUserRegistered()) {
                        // For registered users an empty list is reported as a failure with the
                        // no-episodes message.
                        if (list.isEmpty()) {
                            onFailure(ErrorBody(errorMessage = mContext.getString(R.string.error_no_episodes)))
                        } else {
                            onSuccess(list)
                        }
                    } else {
                        // Guests only get items whose isGuest is true; null counts as false. For
                        // example, 15 items with 4 guest items yields those 4, and 0 guest items
                        // yields the guest error.
                        val filtered = list.filter { it.isGuest == true }
                        if (filtered.isEmpty()) {
                            onFailure(
                                ErrorBody(
                                    errorMessage = mContext.getString(
                                        R.string.error_guest_episodes
                                    )
                                )
                            )
                        } else {
                            onSuccess(ArrayList(filtered))
                        }
                    }
                }
            },
            { e ->
                Logger2.log("SERIES NEXT API ERROR ${disposable?.isDisposed}", "NEXT")
                Logger2.logError(e)
                // An exception from building the error body or from the caller's handler is logged
                // here and not rethrown.
                try {
                    onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), e))
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
            }
        )
        disposable = observer
    }


        /**
         * Loads one record; only the registered path gives the Retrofit builder an HTTP cache from
         * AppSession.createHttpCache.
         */
        fun loadPublishedContent(
            mContext: Context,
            recordId: String,
            onSuccess: (PublishedContentListItem) -> Unit,
            onFailure: (ErrorBody) -> Unit
        ) {
            val observable = if (isUserRegistered()) {
                RetrofitProvider().createRetrofit(
                    "https://api-1.service.example/",
                    cache = AppSession.createHttpCache(mContext)
                ).create(AudioService::class.java).getPublishedContent(recordId)
            } else {
                RetrofitProvider().createRetrofit(
                    "https://public-api.service.example/"
                )
                    .create(ExposedApi::class.java).fetchRecord(recordId)
            }
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onSuccess(it) },
                        { e ->
                            Logger2.logError(e)
                            onFailure(
                                NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), e)
                            )
                        }
                )
        }

        /**
         * subscribed true calls subscribe and false calls unsubscribe, both with the same body,
         * always against AudioService with no guest branch.
         */
        fun updateSubscription(
            mContext: Context, subscribed: Boolean, body: IdRequestBody,
            onSuccess: (SubscribeResponse) -> Unit,
            onError: (ErrorBody) -> Unit
        ) {
            val observable =
                if (subscribed) RetrofitProvider().createRetrofit(
                    "https://api-1.service.example/"
                ).create(AudioService::class.java).subscribe(body) else RetrofitProvider().createRetrofit(
                    "https://api-1.service.example/"
                ).create(AudioService::class.java).unsubscribe(body)

            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res: SubscribeResponse ->
                    onSuccess(res)
                }, { e ->
                    Logger2.logError(e)
                    onError(
                        NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), e)
                    )
                })
        }

        /**
         * Success goes through a ResultCallback built from 2 and onSuccess, instead of the plain
         * lambdas used by the other methods.
         */
        fun loadBackPressRecommendation(
            mContext: Context, seriesId: String,
            onSuccess: (Any?) -> Unit,
            onError: (ErrorBody) -> Unit
        ) {
            RetrofitProvider()
                .createRetrofit("https://api-1.service.example/")
                .create(AudioService::class.java)
                .getBackPressRecommendation(seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ResultCallback(2, onSuccess),
                        { e ->
                            Logger2.logError(e)
                            onError(
                                NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), e)
                            )
                        }
                )
        }

        /**
         * Asks checkRecordSubscribed about seriesId through AudioService only; guests take the
         * same path.
         */
        fun checkSubscription(
            mContext: Context, seriesId: String,
            onSuccess: (CheckSubscriptionResponse) -> Unit,
            onError: (ErrorBody) -> Unit
        ) {
            RetrofitProvider()
                .createRetrofit("https://api-1.service.example/")
                .create(AudioService::class.java)
                .checkRecordSubscribed(seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onSuccess(it) },
                        { e ->
                            Logger2.logError(e)
                            onError(
                                NetworkUtils.errorBodyFor(mContext.getString(R.string.error_generic), e)
                            )
                        }
                )
        }

}
