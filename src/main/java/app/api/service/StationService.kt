package app.api.service

import com.network.eight.model.CreateStationRequest
import com.network.eight.model.GeneralResponse
import com.network.eight.model.LiveStation
import com.network.eight.model.RegisterEventRequest
import com.network.eight.model.VotingModel
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Live stations and their events; the signed-in user comes from the Authorization header.
 */
interface StationService {

    @GET("stations")
    fun getStations(@Query("ownerId") ownerId: String, @Query("page") page: Int): Single<ArrayList<LiveStation>>

    @POST("stations")
    fun createStation(@Body body: CreateStationRequest): Single<LiveStation>

    /** Stores a recorded or picked audio file; the answer's dataId is its address. */
    @PUT("events/{id}/audio")
    fun uploadAudio(@Path("id") eventId: String, @Body audio: RequestBody): Single<GeneralResponse>

    @POST("events/{id}/register")
    fun registerForEvent(@Path("id") eventId: String, @Body body: RegisterEventRequest): Single<GeneralResponse>

    /** Contestants of a category, most votes first. */
    @GET("events/{id}/participants")
    fun getParticipants(@Path("id") eventId: String, @Query("category") category: String?): Single<ArrayList<VotingModel>>

    @POST("events/{id}/participants/{participantId}/vote")
    fun vote(@Path("id") eventId: String, @Path("participantId") participantId: String): Single<GeneralResponse>
}
