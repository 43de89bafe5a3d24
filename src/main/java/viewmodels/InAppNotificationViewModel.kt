/*
 * Loads in-app notifications page by page through NotificationApiService, on an io thread, and
 * handles each result on the main thread. Every page is appended to one private list, and a copy
 * of it is posted to notificationsData. lastEvaluatedKey, hasMore and isLoading carry the paging
 * between calls. Calling with fresh = true drops any request in flight and starts over from the
 * first page.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.Logger2
import app.core.encodeLastKey
import com.network.eight.R
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.model.LastEvaluatedKey
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import network.NotificationApiService

/**
 * The in-app notification centre's list, paged by lastEvaluatedKey. notificationsData carries every
 * notification loaded so far; errorMessageData the reason a page brought nothing.
 */
class InAppNotificationViewModel : ViewModel() {
    val notificationsData by lazy { MutableLiveData<ArrayList<InAppNotificationModel>>() }
    val errorMessageData by lazy { MutableLiveData<String?>() }

    /** The notification whose follow button was pressed last, refreshed by the follow broadcast. */
    var followNotificationId: String? = null

    /**
     * Pages are accumulated here; observers only ever receive copies.
     */
    private val notifications = ArrayList<InAppNotificationModel>()
    private var lastEvaluatedKey: LastEvaluatedKey? = null
    /**
     * Becomes false once a page comes back without a key, so later non-fresh calls do nothing.
     */
    private var hasMore = true
    /**
     * Stays true from the moment a request is sent until it succeeds or fails, so overlapping
     * calls are dropped.
     */
    private var isLoading = false
    /**
     * Kept so that a fresh fetch can dispose a request still in flight, whose late result would
     * otherwise append stale items.
     */
    private var pageRequest: Disposable? = null

    /** fresh starts again from the first page; otherwise the next page is appended. */
    fun fetchNotifications(mContext: Context, fresh: Boolean) {
        // isLoading is reset here as well, because the disposed request will never run the
        // callback that would clear it.
        if (fresh) {
            pageRequest?.dispose()
            isLoading = false
            notifications.clear()
            lastEvaluatedKey = null
            hasMore = true
        }
        if (isLoading || !hasMore) return
        // The offline path returns before isLoading is set, so the next call can retry at once.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            errorMessageData.value = mContext.getString(R.string.no_internet_connection)
            return
        }
        isLoading = true
        // A null key asks for the first page; otherwise the encoded key of the last page asks for
        // the next one.
        pageRequest = RetrofitProvider().createRetrofit("https://service-one.example/")
            .create(NotificationApiService::class.java)
            .getInAppNotifications(lastEvaluatedKey?.let { encodeLastKey(it) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                isLoading = false
                lastEvaluatedKey = response.lastEvaluatedKey
                // Example: page one brings 10 items and a key, so hasMore stays true. Page two
                // brings 5 items and no key, so 15 are posted and hasMore turns false.
                hasMore = response.lastEvaluatedKey != null
                notifications.addAll(response.items)
                // The list can be empty only when everything loaded so far, counted from the last
                // fresh start, brought no items.
                if (notifications.isEmpty()) {
                    errorMessageData.value = mContext.getString(R.string.no_notifications)
                } else {
                    // A copy is posted so that later appends to the internal list do not change
                    // what observers already hold.
                    notificationsData.value = ArrayList(notifications)
                }
            }, { e ->
                isLoading = false
                Logger2.logError(e)
                // The key is not advanced on failure, so the next call asks for the same page
                // again.
                errorMessageData.value = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), e).errorMessage
            })
    }
}
