/*
 * View model that loads the participants of eventId in one category through StationService and
 * votes for one of them. Each call builds its own service, runs on an io thread and handles the
 * result on the main thread. Participants are ranked by their order in the response. The last
 * category loaded is remembered, so refresh and the reload after a vote ask for the same list.
 */
package voting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.StationService
import app.core.Logger2
import com.network.eight.android.R
import com.network.eight.model.GeneralResponse
import com.network.eight.model.VotingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The contestants of one event category, most votes first, and the votes cast on them.
 */
class VotingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be set before load or vote; an empty id is sent as it is.
     */
    var eventId = ""
    var category: String? = null
    /**
     * Set by a caller; refresh reloads only while this flag is true.
     */
    var shouldRefresh = false
    val participants = MutableLiveData<ArrayList<VotingModel>>()
    val error = MutableLiveData<String>()

    /**
     * A new Retrofit service is built for every request.
     */
    private fun service() =
        RetrofitProvider().createRetrofit("https://api-1.service.example/").create(StationService::class.java)

    private fun errorMessage() = getApplication<Application>().getString(R.string.something_went_wrong_err_msg)

    /**
     * The category is stored before the request is sent, so it is remembered even if the request
     * fails.
     */
    fun load(category: String?) {
        this.category = category
        service().getParticipants(eventId, category)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                list.forEachIndexed { index, item -> item.rank = index + 1 }
                // Ranks are 1-based positions in the received order: the third item gets rank 3.
                participants.value = list
            }, {
                Logger2.logException(it)
                error.value = NetworkUtils.errorBodyFor(errorMessage(), it).errorMessage
            })
    }

    /** Reloads the list once when [shouldRefresh] is set. */
    fun refresh() {
        // The flag is cleared before loading, so a second refresh does nothing until it is set
        // again.
        if (shouldRefresh) {
            shouldRefresh = false
            load(category)
        }
    }

    /** Votes for [participant]; the outcome goes to [onResult] and the list reloads. */
    fun vote(participant: VotingModel, onResult: (GeneralResponse) -> Unit) {
        // Only the participant's id is sent with the event id.
        service().vote(eventId, participant.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onResult(it)
                // The result is reported first, then the list reloads with the remembered category
                // so the new counts show.
                load(category)
            }, {
                Logger2.logException(it)
                // A failure is wrapped in a GeneralResponse, so onResult runs on both paths; the
                // list is not reloaded after a failure.
                onResult(GeneralResponse(error = NetworkUtils.errorBodyFor(errorMessage(), it)))
            })
    }
}
