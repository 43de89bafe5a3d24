package app.callbacks4

import android.content.Context
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.encodeLastKey
import com.network.eight.R
import com.network.eight.model.CommentsResponse
import com.network.eight.model.LastEvaluatedKey
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ApiClient

/**
 * Loads the replies of a comment, 15 a page: signed-in users through the signed-in API, guests
 * through the public one. The results come on the main thread.
 */
class CommentLoader {

    private val disposables = CompositeDisposable()

    /** Cancels the page requests still in flight; the replies screen's view model calls it when cleared. */
    fun clear() {
        disposables.clear()
    }

    fun loadReplies(
        context: Context,
        commentId: String,
        lastKey: LastEvaluatedKey?,
        onSuccess: (CommentsResponse) -> Unit,
        onError: (String) -> Unit,
    ) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            onError(context.getString(R.string.error_no_internet_connection))
            return
        }
        val key = lastKey?.let { encodeLastKey(it) }
        val request = if (isUserRegistered()) ApiClient.getApiService().getComments(commentId, key, 15, null)
        else RetrofitProvider().createRetrofit("https://exposed-apis.service.example/")
            .create(ExposedApi::class.java).getComments(commentId, key, 15, null)
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it.message ?: context.getString(R.string.something_went_wrong)) }))
    }
}
