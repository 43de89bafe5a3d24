package app.home.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.database.dao.SearchCacheDao2
import com.network.eight.model.SearchCarouselContentData
import io.reactivex.rxjava3.disposables.Disposable

/** The Search tab's trending searches: the sections shown, the last error, and the running request. */
class TrendingSearchViewModel : ViewModel() {
    val trendingTags by lazy { MutableLiveData<List<SearchCarouselContentData>?>() }
    val trendingErrors by lazy { MutableLiveData<String?>() }
    var trendingDao: SearchCacheDao2? = null
    val repository = Request()

    /** Holds the trending request while it runs, so it can be disposed. */
    class Request {
        var disposable: Disposable? = null
    }

    override fun onCleared() {
        repository.disposable?.dispose()
    }
}
