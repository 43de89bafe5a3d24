package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters.SwitchAdapter
import app.api.service.NetworkUtils
import app.api.service.Result
import app.api.service.RetrofitProvider
import app.api.service.SubscribedContentService
import app.callbacks.ConsumerAdapter
import app.callbacks4.ContentApi
import app.callbacks.ErrorHandler
import app.callbacks4.ResponseDispatcher
import app.callbacks4.TransformingConsumer
import app.core.encodeLastKey
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.MyLibraryResponse

class MyLibraryViewModel : ViewModel() {
    private val repository by lazy { ContentApi() }
    private val libraryLiveData by lazy { MutableLiveData<Result<MyLibraryResponse>>() }

    private var isLoading = false
    private var lastEvaluatedKey: LastEvaluatedKey? = null
    private var hasMore = true

    fun getLibraryLiveData() = libraryLiveData

    fun fetchLibrary(mContext: Context, loadMore: Boolean) {
        // A call that is not loading more drops the saved cursor and starts again from the first
        // page.
        if (!loadMore) {
            hasMore = true
            lastEvaluatedKey = null
        }
        // Overlapping calls are dropped. isLoading is cleared only in the success or error
        // callback.
        if (isLoading) return
        if (!hasMore) {
            libraryLiveData.j(Result.Failure(mContext.getString(R.string.no_more_library_items)))
            return
        }
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            libraryLiveData.j(Result.Failure(mContext.getString(R.string.no_internet_connection)))
            return
        }
        isLoading = true
        libraryLiveData.j(Result.Empty)

        val onSuccess: (MyLibraryResponse) -> Unit = { response ->
            isLoading = false
            if (response.items.isNotEmpty()) {
                libraryLiveData.j(Result.Success(response))
            } else {
                libraryLiveData.j(Result.Failure(mContext.getString(R.string.no_libray_item_found_toast)))
            }
            when {
                // A missing key marks the last page, so the next loadMore posts the no-more
                // message.
                response.lastEvaluatedKey == null -> hasMore = false
                else -> {
                    lastEvaluatedKey = response.lastEvaluatedKey
                    // A page of 5 is requested. If scannedCount is 3, fewer than 5 came back, so
                    // this is treated as the last page.
                    hasMore = response.scannedCount >= 5
                }
            }
        }
        val onError: (ErrorBody) -> Unit = {
            isLoading = false
            libraryLiveData.j(Result.Failure(it.errorMessage))
        }

        val service = RetrofitProvider().createRetrofit("https://prod-apis-1.api.backend.example/")
            .create(SubscribedContentService::class.java)
        // A null cursor fetches the first page.
        val request = service.getMyLibrary(lastEvaluatedKey?.encodeLastKey(), 5)
            .c(Lc.a_2.a())
            .e(Zc.a_2.a)
        val trackedRequest = Uc.b_2(request, Qc.a_2.c, SwitchAdapter(repository, 18))
        val observer = Sc.c_2(
            TransformingConsumer(ConsumerAdapter(onSuccess, 7), 18),
            ResponseDispatcher(ErrorHandler(onError, mContext, 9), 20),
        )
        trackedRequest.a(observer)
        repository.disposable = observer
    }
}
