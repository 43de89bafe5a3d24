package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.api.service.RetrofitProvider
import com.network.eight.android.R
import com.network.eight.model.ColdStartUtils
import com.network.eight.model.ContentRecommendationData
import network.PublishedContentApi

/**
 * The cold start's two steps: the language step is posted to [recommendationData], the genres are
 * kept in [genreList] for the second step; the choices go to [coldStartUtils].
 */
class ColdStartViewModel(val appContext: Application) : AndroidViewModel(appContext) {
    val errorMessage = lazy { MutableLiveData<String>() }
    val recommendationData = MutableLiveData<ContentRecommendationData>()
    val genreList = lazy { ArrayList<ContentRecommendationData>() }
    val coldStartUtils = lazy { ColdStartUtils() }
    val repository = lazy { RetrofitProvider().createRetrofit("https://content-api.example/").create(PublishedContentApi::class.java) }

    /** [steps] holds the language step, then the genre step. */
    fun onRecommendationsLoaded(steps: ArrayList<ContentRecommendationData>) {
        steps.getOrNull(1)?.listOfRecommendations?.let { genreList.value.addAll(it) }
        val languages = steps.firstOrNull()
        if (languages == null) errorMessage.value.value = appContext.getString(R.string.data_rendering_error)
        else recommendationData.value = languages
    }
}
