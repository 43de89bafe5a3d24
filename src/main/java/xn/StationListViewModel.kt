/*
 * View model that fetches the stations of one owner, one page at a time, through StationService,
 * and creates new stations. Successful pages are accumulated privately, and a copy is posted to
 * stationsLiveData; errors go to the same LiveData. isRefresh makes the next successful page
 * replace what was kept. createStation does not reload the list itself; it sends a broadcast
 * instead.
 */
package xn

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.StationService
import app.core.Logger2
import com.network.eight.android.R
import com.network.eight.model.CreateStationRequest
import com.network.eight.model.LiveStation
import com.network.eight.model.StationListLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import un.StationFilters
import java.util.UUID

/**
 * Pages of stations for the go-live list; a refresh starts the list over.
 */
class StationListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * StationsObserverFunction treats a missing list as empty, so an error result also shows the
     * no-stations message.
     */
    val stationsLiveData = MutableLiveData<StationListLiveData>()
    /**
     * Sent as it is with each fetch; fetchStations does not change it.
     */
    var page = 0
    /**
     * Cleared by the first successful page after it is set, so only that page replaces the list.
     */
    var isRefresh = false
    /**
     * Holds every page appended since the last refresh.
     */
    private val stations = ArrayList<LiveStation>()

    private fun service() =
        RetrofitProvider().createRetrofit("https://api-1.service.example/").create(StationService::class.java)

    private fun errorMessage() = getApplication<Application>().getString(R.string.something_went_wrong_err_msg)

    fun fetchStations(filters: StationFilters) {
        // The owner comes from the filters, for example StationFilters.current() for the signed-in
        // user.
        service().getStations(filters.ownerId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (isRefresh) stations.clear()
                // The flag is cleared before appending, so the following pages append to this one.
                isRefresh = false
                stations.addAll(list)
                // A copy is posted, so later pages do not change a list observers already hold.
                stationsLiveData.value = StationListLiveData(ArrayList(stations))
            }, {
                Logger2.logException(it)
                // The error result carries no list, so the screen falls back to an empty one.
                stationsLiveData.value = StationListLiveData().apply { error = NetworkUtils.errorBodyFor(errorMessage(), it) }
            })
    }

    /** Creates a station named [name]; the list reloads on the "stationCreated" broadcast. */
    fun createStation(name: String) {
        // The id is a random UUID made on the device, and isScheduled is sent as the string
        // "false".
        service().createStation(CreateStationRequest(id = UUID.randomUUID().toString(), name = name, isScheduled = "false"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val app = getApplication<Application>()
                // setPackage limits the broadcast to this app's own receivers.
                app.sendBroadcast(Intent("stationCreated").setPackage(app.packageName))
            }, {
                Logger2.logException(it)
                // The stations already kept are posted with the error, so a failed create leaves
                // the list in place.
                stationsLiveData.value = StationListLiveData(ArrayList(stations)).apply { error = NetworkUtils.errorBodyFor(errorMessage(), it) }
            })
    }
}
