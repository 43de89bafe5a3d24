/*
 * Callbacks for the event voting screen: closing, sharing, opening the leaderboard, switching
 * category tabs and reporting vote results. Each one reaches the screen's shared voting view model
 * through the activity-scoped helper. The view model's event data and category list must be loaded
 * before these callbacks use them.
 */
package listeners

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.Logger2.showOkDialog
import app.core.Logger2.showToast
import com.google.android.material.tabs.TabLayout
import com.network.eight.android.R
import com.network.eight.model.GeneralResponse
import com.network.eight.ui.home.menuFragments.liveStations.events.eventVoting.EventVotingActivity
import com.network.eight.ui.home.menuFragments.liveStations.events.viewModels.EventVotingViewModel

/**
 * Scoped to the activity, so every listener reads and writes the same view model state as the
 * screen.
 */
private fun EventVotingActivity.votingVm() = ViewModelProvider(this)[EventVotingViewModel::class.java]

/** Closes the voting screen the way a back press does. */
class CloseClickListener(private val activity: EventVotingActivity) : () -> Unit {
    /**
     * Goes through the back-press dispatcher, so any registered back callbacks run just as they
     * would for a back press.
     */
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

/** Shares the event's name through the system share sheet. */
class ShareClickListener(private val activity: EventVotingActivity) : () -> Unit {
    override fun invoke() {
        // The event name is formatted into the share template string.
        val text = activity.getString(R.string.vote_share_text, activity.votingVm().eventData.name)
        // The chooser is created with a null title.
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }
}

/** Opens the event's leaderboard: the voting screen without voting. */
class CrownClickListener(private val activity: EventVotingActivity) : () -> Unit {
    /**
     * Starts a new voting screen for the same event, with isCreator set to true.
     */
    override fun invoke() {
        activity.startActivity(
            Intent(activity, EventVotingActivity::class.java)
                .putExtra("data", activity.votingVm().eventData)
                .putExtra("isCreator", true)
        )
    }
}

/** A selected category tab shows that category's contestants. */
class TabSelectedHandler(private val activity: EventVotingActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val vm = activity.votingVm()
        // getOrNull turns an out-of-range tab position into null instead of throwing. With three
        // categories, position 3 selects null.
        vm.selectedCategory.value = vm.categories.getOrNull(tab.position)
    }

    /**
     * Only the selection matters here, so unselecting and reselecting are ignored.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}

/** Tells the voter how a vote went. */
class VotingStateHandler(private val activity: EventVotingActivity) : Observer<GeneralResponse> {
    override fun onChanged(value: GeneralResponse) {
        // A response carrying an error shows its message in an OK dialog. A response without an
        // error shows the vote-recorded toast instead.
        value.error?.let { activity.showOkDialog(it.errorMessage) }
            ?: activity.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.vote_recorded))
    }
}
