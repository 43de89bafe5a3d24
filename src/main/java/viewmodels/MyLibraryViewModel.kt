/*
 * Fetches library items from the network page by page and publishes each outcome to
 * libraryLiveData as a Result. A call with loadMore false resets paging and cancels any running
 * request. A call with loadMore true continues from the stored lastEvaluatedKey. The isLoading,
 * lastEvaluatedKey and hasMore fields carry state across calls. fetchLibrary must run on the main
 * thread because it calls setValue, and the callbacks also observe on that thread. The running
 * request's Disposable is kept on the ContentApi instance, so a refresh or onCleared can cancel
 * it.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.api.service.Result
import app.api.service.RetrofitProvider
import app.api.service.SubscribedContentService
import app.callbacks4.ClearFieldTask2
import app.callbacks4.ContentApi
import app.core.Logger2
import app.core.encodeLastKey
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.MyLibraryResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MyLibraryViewModel : ViewModel() {
    private val repository by lazy { ContentApi() }
    val libraryLiveData by lazy { MutableLiveData<Result<MyLibraryResponse>>() }

    private var isLoading = false
    private var lastEvaluatedKey: LastEvaluatedKey? = null
    /**
     * This becomes false once the server returns no key or returns a short page.
     */
    private var hasMore = true

    fun fetchLibrary(mContext: Context, loadMore: Boolean) {
        // A fresh load clears the cursor and cancels the earlier request. Resetting isLoading here
        // lets the new request start right away.
        if (!loadMore) {
            hasMore = true
            lastEvaluatedKey = null
            repository.disposable?.dispose()
            isLoading = false
        }
        // Overlapping calls are dropped. isLoading is cleared in the success or error
        // callback, or when a refresh cancels the running request.
        if (isLoading) return
        if (!hasMore) {
            libraryLiveData.setValue(Result.Failure(mContext.getString(R.string.no_more_library_items)))
            return
        }
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            libraryLiveData.setValue(Result.Failure(mContext.getString(R.string.no_internet_connection)))
            return
        }
        isLoading = true
        // Observers see Result.Empty from the start of a request until its outcome arrives.
        libraryLiveData.setValue(Result.Empty)

        val onSuccess: (MyLibraryResponse) -> Unit = { response ->
            isLoading = false
            if (response.items.isNotEmpty()) {
                libraryLiveData.setValue(Result.Success(response))
            } else {
                // An empty page is reported as a failure, but the paging state below is still
                // updated.
                libraryLiveData.setValue(Result.Failure(mContext.getString(R.string.no_libray_item_found_toast)))
            }
            when {
                // With no key, the next loadMore posts the no-more-items failure and makes no
                // request.
                response.lastEvaluatedKey == null -> hasMore = false
                else -> {
                    lastEvaluatedKey = response.lastEvaluatedKey
                    // A page that scanned fewer than the 5 items requested counts as the last one.
                    // For example, scannedCount 3 sets hasMore to false even when a key is
                    // present.
                    hasMore = response.scannedCount >= 5
                }
            }
        }
        val onError: (ErrorBody) -> Unit = {
            isLoading = false
            libraryLiveData.setValue(Result.Failure(it.errorMessage))
        }

        // A new Retrofit instance and service are built on every call.
        val service = RetrofitProvider().createRetrofit("https://prod-apis-1.api.backend.example/")
            .create(SubscribedContentService::class.java)
        // The first page sends a null key. Later pages send the stored key after encodeLastKey,
        // with a limit of 5 each time.
        val request = service.getMyLibrary(lastEvaluatedKey?.let { encodeLastKey(it) }, 5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // ClearFieldTask2 runs on disposal, which happens on refresh or onCleared.
        val trackedRequest = request.doOnDispose(ClearFieldTask2(repository, 0))
        val observer = trackedRequest.subscribe(
            { onSuccess(it) },
            { e ->
                Logger2.logError(e)
                // Any error is logged, then turned into an ErrorBody that uses the generic message
                // as its default.
                onError(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), e))
            },
        )
        repository.disposable = observer
    }

    override fun onCleared() {
        // Cancelling here stops the callbacks from writing LiveData after the view model is
        // cleared.
        repository.disposable?.dispose()
        super.onCleared()
    }
}
