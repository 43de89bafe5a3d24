package com.network.eight.ui.home.menuFragments.liveStations.events.viewModels

import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.network.eight.model.EightEvent
import com.network.eight.model.GeneralResponse
import voting.VotingFragment

/**
 * The event of the voting screen (extras "data", and "isCreator" for the read-only leaderboard),
 * its categories, the category shown and the outcome of each vote.
 */
class EventVotingViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var eventData: EightEvent
    var isCreator = false
    val categories = ArrayList<String>()
    val selectedCategory = MutableLiveData<String?>()
    val votingState = MutableLiveData<GeneralResponse>()

    /** False when the extras hold no event. */
    fun initFromArguments(extras: Bundle?): Boolean {
        val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelable("data", EightEvent::class.java)
        } else {
            @Suppress("DEPRECATION") extras?.getParcelable("data")
        } ?: return false
        eventData = event
        isCreator = extras?.getBoolean("isCreator") ?: false
        selectedCategory.value = event.category.firstOrNull()
        return true
    }

    fun getVotingFragment() = VotingFragment()
}
