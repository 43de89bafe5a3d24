package app.core

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ktx.memoryCacheSettings
import com.google.firebase.firestore.ktx.persistentCacheSettings
import com.network.eight.model.AudioData
import com.network.eight.model.PremiumUserPush
import java.io.File
import okhttp3.Cache
import java.util.ArrayList

/**
 * The app-wide session state: the play queue, premium and player events, Firestore, listening
 * time. AppSession is the same object under its other name.
 */
object DeviceInfo {
    val premiumUserPush by lazy { MutableLiveData<PremiumUserPush>() }
    val premiumFlag by lazy { MutableLiveData<Boolean>() }
    /** Set when a search result needs premium, before the premium prompt opens. */
    var premiumRequired = false
    val eventFlow by lazy { SingleLiveEvent<Any>() }
    val playbackFlow by lazy { SingleLiveEvent<Any>() }
    val sessionLive by lazy { MutableLiveData<Any>() }
    val sessionFlow by lazy { SingleLiveEvent<Any>() }
    val mainFlow by lazy { SingleLiveEvent<Any>() }
    val mainLive by lazy { MutableLiveData<Any>() }
    val listFlow by lazy { SingleLiveEvent<Any>() }
    val optionFlow by lazy { SingleLiveEvent<Any>() }
    val boolFlow by lazy { SingleLiveEvent<Boolean>() }
    val stringLive by lazy { MutableLiveData<String>() }
    /** True while the Shows tab is selected with the bottom bar showing. */
    val sharedFlag by lazy { MutableLiveData<Boolean>() }
    val advertiseId: String get() = ConfigStore.getString("advertiseId", "") ?: ""
    val itemFlow by lazy { SingleLiveEvent<PaymentOptionType>() }
    val audioList by lazy { ArrayList<AudioData>() }
    val firestore by lazy {
        // The persistent cache settings are applied last and replace the memory cache settings
        val settingsBuilder = FirebaseFirestoreSettings.Builder()
            .setLocalCacheSettings(memoryCacheSettings { })
            .setLocalCacheSettings(persistentCacheSettings { })
        // Settings must be applied before any other use of this instance or Firestore throws. The
        // lazy block keeps that order.
        val firestore = FirebaseFirestore.getInstance()
        firestore.firestoreSettings = settingsBuilder.build()
        firestore
    }
    private var httpCache: Cache? = null

    /** One cache a directory: every caller shares it, as two caches on one directory clash. */
    @Synchronized
    fun createHttpCache(mContext: Context): Cache {
        // This directory is under the app cache dir, which the system may clear.
        val cacheDirectory = File(mContext.cacheDir, "eight-http-cache")
        return httpCache?.takeIf { it.directory == cacheDirectory }
            ?: Cache(cacheDirectory, 10L * 1024 * 1024).also { httpCache = it }
    }

    // Listening time tracking
    fun pauseListening() {
        // Only a running session is measured, and a repeated pause keeps the stored value.
        if (listening) {
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes don't skew
            // the duration.
            listenedMillis = SystemClock.elapsedRealtime() - listenStart
            listening = false
        }
    }

    /**
     * Returns whole seconds, truncated: 2,500 ms gives 2. Clears all tracking state, so an
     * immediate second call returns 0.
     */
    fun stopListening(): Long {
        if (listening) {
            listenedMillis = SystemClock.elapsedRealtime() - listenStart
        }
        val totalTimeMillis = listenedMillis
        val totalTimeSeconds = totalTimeMillis / 1000
        listenedMillis = 0
        listenStart = 0
        listening = false
        Logger2.log("Total listened time: $totalTimeSeconds seconds", "LISTENED_TIME")
        return totalTimeSeconds
    }

    var listening = false
    var listenStart = 0L // Start timestamp
    var listenedMillis = 0L // Total listened time
}

typealias AppSession = DeviceInfo
