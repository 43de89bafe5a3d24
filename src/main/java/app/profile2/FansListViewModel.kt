/*
 * Pages through a user's list from the network and merges each page into a UserAdapter and the
 * fans list, posting errors and offline notices to message. Both loaders share lastKey and
 * hasMore: each request sends the encoded lastKey, and the result handler advances lastKey and
 * decides whether another page exists. userData and userAdapter must be assigned before either
 * loader runs. The request is subscribed on the io scheduler and its subscribers are invoked on
 * the Android main thread.
 */
package app.profile2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters2.UserAdapter
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.callbacks4.ApiErrorHandler
import app.callbacks4.CallbackForwarder
import app.callbacks4.ErrorHandler4
import app.callbacks4.FollowService
import app.callbacks4.TransformingConsumer
import app.callbacks4.ResponseProcessor
import app.core.encodeLastKey
import app.handlers.FollowingResponseProcessor
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.FansListResponse
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.UserEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FansListViewModel : ViewModel() {

    private val repository: FollowService by lazy {
        FollowService()
    }
    val loading by lazy {
        MutableLiveData<Boolean>()
    }
    val fans by lazy {
        arrayListOf<UserEntity>()
    }
    val refreshing by lazy {
        MutableLiveData<Boolean>()
    }
    val message by lazy { MutableLiveData<String?>() }

    /**
     * Cursor for the next page; while null, the request passes null instead of an encoded key.
     */
    var lastKey: LastEvaluatedKey? = null
    /**
     * Once false, both loaders return at once without posting anything; in this class only the
     * result handlers set it.
     */
    var hasMore = true
    /**
     * Read on every load call for the user id and first name, so it must be assigned first or
     * access throws.
     */
    lateinit var userData: UserEntity
    var pageIndex = 0
    /**
     * Its current users are the base each page is appended to, so it must already hold the list
     * shown so far.
     */
    lateinit var userAdapter: UserAdapter

    fun loadFans(mContext: Context) {
        if (hasMore) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                val userId = userData.userId
                val userName = userData.firstName
                // Snapshot the cursor now, since the result handler may replace lastKey when the
                // page arrives.
                val key = lastKey
                // Builds the adapter's contents plus the new page, pushes them to the adapter,
                // clears any earlier message and mirrors the merged list into fans.
                val onResult: (FansListResponse) -> Unit = {
                    val users = arrayListOf<UserEntity>()
                    users.addAll(userAdapter.users)
                    users.addAll(it.items)

                    userAdapter.updateUsers(users)
                    message.postValue(null)

                    fans.clear()
                    fans.addAll(users)

                    // A short page means there is nothing left to load
                    if (it.lastEvaluatedKey == null) {
                        hasMore = false
                    } else {
                        lastKey = it.lastEvaluatedKey
                        // With a key present, paging goes on only after a full page: 15 items
                        // keeps hasMore true, while 12 items sets it false even though a key came
                        // back.
                        hasMore = it.items.size >= 15
                    }
                }
                val onError: (ErrorBody) -> Unit = {
                    message.postValue(it.errorMessage)
                }
                // A new Retrofit service is built on every call.
                val service = RetrofitProvider().createRetrofit("https://api.service.example/")
                    .create(UserService::class.java)
                // The 15 passed here is the same count the result handler compares the page size
                // against.
                service.getFollowers(userId, 15, key?.let { encodeLastKey(it) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallbackForwarder(ResponseProcessor(onResult, onError, userId, mContext, userName), 15),
                            TransformingConsumer(ApiErrorHandler(onError as (Any?) -> Any?, mContext, 10), 9)
                    )
            } else {
                // Offline leaves lastKey and hasMore untouched, so a later call retries the same
                // page.
                message.postValue(mContext.getString(R.string.no_internet_connection))
            }
        }
    }

    /**
     * Same flow as loadFans, but requests getFollowing and wraps the callbacks in
     * FollowingResponseProcessor and ErrorHandler4; it shares lastKey and hasMore with loadFans,
     * so both step through one cursor.
     */
    fun loadMoreFans(mContext: Context) {
        if (hasMore) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                val userId = userData.userId
                val userName = userData.firstName
                val key = lastKey
                val onResult: (FansListResponse) -> Unit = {
                    val users = arrayListOf<UserEntity>()
                    users.addAll(userAdapter.users)
                    users.addAll(it.items)

                    userAdapter.updateUsers(users)
                    message.postValue(null)

                    fans.clear()
                    fans.addAll(users)

                    // A short page means there is nothing left to load
                    if (it.lastEvaluatedKey == null) {
                        hasMore = false
                    } else {
                        lastKey = it.lastEvaluatedKey
                        // Same full-page rule: fewer than 15 items ends paging.
                        hasMore = it.items.size >= 15
                    }
                }
                val onError: (ErrorBody) -> Unit = {
                    message.postValue(it.errorMessage)
                }
                val service = RetrofitProvider().createRetrofit("https://api.service.example/")
                    .create(UserService::class.java)
                service.getFollowing(userId, 15, key?.let { encodeLastKey(it) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallbackForwarder(FollowingResponseProcessor(onResult, onError, userId, mContext, userName), 14),
                            TransformingConsumer(ErrorHandler4(onError as (Any?) -> Any?, mContext, 12), 8)
                    )
            } else {
                // As in loadFans, only a message is posted and the paging state is kept.
                message.postValue(mContext.getString(R.string.no_internet_connection))
            }
        }
    }
}
