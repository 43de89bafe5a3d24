package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import com.network.eight.model.FollowLiveData

/**
 * Receives "followersUpdated", which ProfileViewModel.toggleFollow sends with the follow result
 * under "data", and hands that result to [onFollowUpdated].
 */
class FollowReceiver(private val onFollowUpdated: (FollowLiveData) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        IntentCompat.getParcelableExtra(intent, "data", FollowLiveData::class.java)?.let(onFollowUpdated)
    }
}
