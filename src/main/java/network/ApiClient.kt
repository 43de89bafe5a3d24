package network

import app.api.service.AudioService
import app.api.service.RetrofitProvider

/**
 * The signed-in services that callers take without naming a base URL.
 */
object ApiClient {

    fun getApiService(): ApiService = RetrofitProvider().createRetrofit().create(ApiService::class.java)

    fun getAudioService(): AudioService = RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java)
}
