package app.home.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.service.NetworkUtils
import app.core.ContentItemPresenter
import app.core.Logger2
import com.network.eight.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.network.eight.database.entity.PublishedContentSearchResponse
import com.network.eight.database.entity.SongSearchResponse
import com.network.eight.database.entity.UserSearchResponse
import com.network.eight.database.entity.ViewAllSearchData
import io.reactivex.rxjava3.disposables.Disposable

/** One "see all" list of search results, loaded a page at a time. */
class SearchViewAllViewModel : ViewModel() {
    lateinit var searchData: ViewAllSearchData
    /** A page of shows, episodes (AudioData) or people (UserEntity), as the list's type is. */
    val searchResults by lazy { MutableLiveData<ArrayList<Any>>() }
    val messageData by lazy { MutableLiveData<String>() }
    val searchRepository = Request()

    /** The next page to ask for; each answered page moves it on. */
    var page = 0

    val contentType: ContentItemPresenter?
        get() = ContentItemPresenter.entries.find { it.title.equals(searchData.type, true) }

    /** Holds the running request, so it can be disposed. */
    class Request {
        var disposable: Disposable? = null
    }

    fun onRES(response: ArrayList<JsonObject>, context: Context) {
        page++
        // Only an empty first page says so; a later empty page just ends the list.
        if (response.isEmpty()) {
            if (page == 1) messageData.value = context.getString(R.string.no_results_found)
        } else {
            searchResults.value = ArrayList(response.map {
                when (contentType) {
                    ContentItemPresenter.LINEAR -> Gson().fromJson(it, SongSearchResponse::class.java).data
                    ContentItemPresenter.LULUSO -> Gson().fromJson(it, UserSearchResponse::class.java).userData
                    else -> Gson().fromJson(it, PublishedContentSearchResponse::class.java).data
                }
            })
        }
    }

    fun onERROR(error: Throwable, context: Context) {
        Logger2.logException(error)
        messageData.value = NetworkUtils.errorBodyFor(context.getString(R.string.something_went_wrong), error).errorMessage
    }

    override fun onCleared() {
        searchRepository.disposable?.dispose()
    }
}
