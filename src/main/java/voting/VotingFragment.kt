/*
 * Fragment that lists an event category's contestants with their rank, name and vote count. It
 * shares EventVotingViewModel with its activity, which provides the event data, the creator flag,
 * the selected category and the voting result. VotingViewModel loads the participants and sends
 * the votes. A category change reloads the list, and each vote's response is written to the shared
 * votingState.
 */
package voting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launch.viewModel
import com.network.eight.android.R
import com.network.eight.model.VotingModel
import com.network.eight.ui.home.menuFragments.liveStations.events.viewModels.EventVotingViewModel

/**
 * The contestants of the event category chosen on the voting screen, ranked by votes; voters
 * vote from here, the creator only sees the ranks.
 */
class VotingFragment : Fragment() {

    /**
     * Built on first use, so it can only be read once the fragment is attached, because
     * requireActivity is called here.
     */
    private val votingVm by lazy { viewModel(VotingViewModel(requireActivity().application)) }

    fun getVotingViewModel() = votingVm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.voting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so this fragment sees the same category and event as the screen
        // that hosts it.
        val eventVm = ViewModelProvider(requireActivity())[EventVotingViewModel::class.java]
        val message = view.findViewById<TextView>(R.id.tv_voting_message)
        // For the creator the adapter hides every vote button.
        val adapter = VotingAdapter(eventVm.isCreator) { participant ->
            votingVm.vote(participant) { eventVm.votingState.value = it }
        }
        view.findViewById<RecyclerView>(R.id.rv_voting_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Set before the category observer is registered, so the first load already sends this
        // event's id.
        votingVm.eventId = eventVm.eventData.id
        votingVm.participants.observe(viewLifecycleOwner) {
            adapter.setItems(it)
            // The message is cleared whenever a list arrives, which also removes an earlier error
            // text.
            message.text = if (it.isEmpty()) getString(R.string.no_participants) else ""
        }
        // An error only replaces the message text; the rows already shown stay as they are.
        votingVm.error.observe(viewLifecycleOwner) { message.text = it }
        // distinctUntilChanged keeps a repeated identical category from starting another load.
        eventVm.selectedCategory.distinctUntilChanged().observe(viewLifecycleOwner) { votingVm.load(it) }
    }
}

/** One row per contestant: rank and name, votes and the vote button. */
class VotingAdapter(
    private val readOnly: Boolean,
    private val onVote: (VotingModel) -> Unit
) : RecyclerView.Adapter<VotingAdapter.Holder>() {

    /**
     * Empty until setItems is called, so no rows are shown before the first load.
     */
    private var items = ArrayList<VotingModel>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_item_vote_name)
        val votes: TextView = view.findViewById(R.id.tv_item_vote_count)
        val button: Button = view.findViewById(R.id.bt_item_vote)
    }

    /**
     * The list is kept by reference and every row is redrawn.
     */
    fun setItems(list: ArrayList<VotingModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vote, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The rank was set by VotingViewModel from the contestant's position in the loaded list.
        holder.name.text = holder.itemView.context.getString(R.string.rank_name, item.rank, item.fullName)
        // The count is the size of the votes list, not a separate number.
        holder.votes.text = item.votes.size.toString()
        // The click listener is still set for read-only rows, but a hidden button cannot be
        // tapped.
        holder.button.visibility = if (readOnly) View.GONE else View.VISIBLE
        holder.button.setOnClickListener { onVote(item) }
    }
}
