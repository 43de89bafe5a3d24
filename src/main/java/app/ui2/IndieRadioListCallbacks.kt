package app.ui2

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.core.ContentSource
import app.core.StreamType
import app.core.gone
import app.core.visible
import app.dialogs.SongOptionsDialog
import com.network.eight.model.AudioData
import com.network.eight.model.SongDataClicked

/** A tapped song plays the loaded indie list from that song (through favoriteLiveData). */
class IndieListAdapterCallback(private val fragment: IndieRadioListFragment) : (ArrayList<AudioData>, Int) -> Unit {
    override fun invoke(songs: ArrayList<AudioData>, position: Int) {
        val vm = fragment.indieListVm
        vm.favoriteLiveData.value.value = SongDataClicked(
            ArrayList(songs), "Indie", position, "Indie", vm.lastEvaluatedKey, StreamType.Indie,
            ContentSource.PLAYLIST, null, null, fragment.arguments?.getString("arg1"), null, episodeCount = null
        )
    }
}

/** 0: the premium flag changed, rows are redrawn; else: the more icon of a song opens its options. */
class IndieRadioListCallback(private val fragment: IndieRadioListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.indieListVm.pagingHelper?.notifyDataSetChanged()
            else -> SongOptionsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", value as AudioData)
                    putString("title", "Indie")
                    putSerializable("type", StreamType.Indie)
                }
            }.show(fragment.childFragmentManager, "songOptionsTag")
        }
    }
}

/** 0: loading flag of the progress view; else: a loaded page, appended to the list. */
class IndieRadioListStateCallback(private val fragment: IndieRadioListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding
        when (kind) {
            0 -> if (value == true) binding.lavIndieRadioListProgress.visible() else binding.lavIndieRadioListProgress.gone()
            else -> {
                binding.lavIndieRadioListProgress.gone()
                binding.tvIndieRadioListMessage.gone()
                val adapter = fragment.indieListVm.pagingHelper
                @Suppress("UNCHECKED_CAST")
                adapter.submitList(adapter.getAudioList() + (value as List<AudioData>))
            }
        }
    }
}

/** Loads the next page once the list is scrolled to its end. */
class CategoryBasedSearchAdapter(private val fragment: IndieRadioListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) fragment.loadSongs(true)
    }
}
