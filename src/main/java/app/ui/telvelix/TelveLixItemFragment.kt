/*
 * Shows one short-audio item from the fragment's arguments and keeps its play control in step with
 * playback. onAttach stores the context, the host activity, the parent fragment and the view
 * model. onViewCreated reads the item, registers two broadcast receivers, wires the click handlers
 * and fills the views. The receivers and onResume write a MediaState into currentPlayerState, and
 * its observer drives the loading overlay and the play icon. A play tap disables the button until
 * a Playing, Paused or Stopped state arrives, and onDestroyView unregisters both receivers.
 */
package app.ui.telvelix

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.telvelix.TelveLixItemViewModel
import app.broadcasts.ButtonClickReceiver
import app.broadcasts.UiUpdateReceiver
import app.bundle2.telveLixItem
import app.bundle2.playerState
import app.core.MediaState
import app.core.TimeUtils
import app.core.formatCompactInt
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.Logger2.logException
import app.core.Logger2.log
import app.core.FragmentUtils.registerReceiver
import app.core.setOnClickAction
import app.core.show
import app.core.Logger2.showToast
import app.databinding.TelveLixItemBinding
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.model.TelveLixItem
import com.network.eight.ui.home.HomeActivity
import kotlin.properties.Delegates

class TelveLixItemFragment : Fragment() {
    /**
     * Inflated on first access and kept for the fragment instance's whole lifetime, so
     * onCreateView always hands back this same root view.
     */
    private val binding by lazy { TelveLixItemBinding.inflate(layoutInflater) }
    private lateinit var mContext: Context
    private lateinit var parentActivity: HomeActivity
    lateinit var shortsItemVm: TelveLixItemViewModel
    lateinit var telveLixFragment: TelveLixFragment
    /**
     * The callback runs after every assignment, even when the new state equals the old one, but
     * not for the initial Loading value. It only touches views while the fragment is added.
     * Playing shows the stop icon, Paused and Stopped show the play icon, and all three hide the
     * overlay and re-enable the button. Loading shows the overlay and disables the button.
     */
    private var currentPlayerState by Delegates.observable(MediaState.Loading) { _, oldState: MediaState, newState: MediaState ->
        if (isAdded) {
            val viewBinding = binding
            when (newState) {
                MediaState.Playing -> {
                    try {
                        viewBinding.flTelveLixItemLoadingLayout.gone()
                        viewBinding.ivTelveLixItemPlay.isEnabled = true
                        viewBinding.ivTelveLixItemPlay.setImageResource(R.drawable.stop)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
                MediaState.Paused -> {
                    try {
                        viewBinding.flTelveLixItemLoadingLayout.gone()
                        viewBinding.ivTelveLixItemPlay.isEnabled = true
                        viewBinding.ivTelveLixItemPlay.setImageResource(R.drawable.play)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
                MediaState.Stopped -> {
                    try {
                        viewBinding.flTelveLixItemLoadingLayout.gone()
                        viewBinding.ivTelveLixItemPlay.isEnabled = true
                        viewBinding.ivTelveLixItemPlay.setImageResource(R.drawable.play)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
                MediaState.Loading -> {
                    try {
                        viewBinding.flTelveLixItemLoadingLayout.show()
                        viewBinding.ivTelveLixItemPlay.isEnabled = false
                        viewBinding.ivTelveLixItemPlay.setImageResource(R.drawable.play)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
        }
    }
    /**
     * Acts only on broadcasts whose "id" extra equals this item's id. For example, an event for id
     * "a" reaching the item with id "b" is only logged, so several items can listen at once
     * without affecting each other. A null bundle or missing id also just logs.
     */
    private val songStateReceiver = UiUpdateReceiver { action, bundle ->
        bundle?.getString("id")?.let { id ->
            "CURRENT DATA ${shortsItemVm.audioTitle}".log("SHORTS")
            if (shortsItemVm.audioShortData.id == id) {
                when (action) {
                    "songStateChanged" -> {
                        try {
                            // From API 33 the bundle's playerState extension is used; older
                            // versions fall back to getSerializable with a safe cast. A null
                            // result leaves the current state unchanged.
                            val playerState =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.playerState else bundle.getSerializable(
                                    "playerState"
                                ) as? MediaState
                            playerState?.let {
                                "$action STATE CHANGED received ${playerState.name}".log("SHORTS")
                                currentPlayerState = it
                            }
                        } catch (e: Exception) {
                            e.logException()
                            "SONG_STATE_CHANGED_FILTER ERROR SongStreamerFragment".log("SHORTS")
                            mContext.showToast(Toast.LENGTH_SHORT, getString(R.string.error_generic))
                        }
                    }
                    "songError" -> {
                        "SONG LOAD ERROR".log("SHORTS")
                        // Stopped re-enables the play button that the tap disabled, so the user
                        // can retry after the error toast.
                        currentPlayerState = MediaState.Stopped
                        mContext.showToast(Toast.LENGTH_SHORT, getString(R.string.song_error))
                    }
                    "changeAudio" -> {
                        // An audio change for this id resets the item to its idle look: play icon
                        // and no overlay.
                        currentPlayerState = MediaState.Stopped
                    }
                    else -> Unit
                }
            } else {
                "$action received for another SHORT $id".log("SHORTS")
            }

        } ?: run { "BUNDLE IS EMPTY ".plus(action).log("SHORTS") }
    }

    /**
     * Unlike songStateReceiver, this receiver has no id check, so every registered item reacts.
     * The stop icon is shown only when "data" exactly matches the play string, since ignoreCase is
     * false. Any other value, including a missing one, shows the play icon.
     */
    private val playIconReceiver = ButtonClickReceiver { action, bundle ->
        try {
            when (action) {
                "playIconClicked" -> {
                    val data = bundle?.getString("data")
                    binding.ivTelveLixItemPlay.setImageResource(
                        if (data.equals(
                                getString(R.string.play),
                                false
                            )
                        ) R.drawable.stop else R.drawable.play
                    )
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is kept so that receivers, toasts and resource lookups can use it later,
        // including from broadcast callbacks.
        mContext = context
        // These casts throw ClassCastException unless the host is a HomeActivity and the parent is
        // an TelveLixFragment.
        parentActivity = context as HomeActivity
        telveLixFragment = parentFragment as TelveLixFragment
        shortsItemVm = viewModel(TelveLixItemViewModel()) as TelveLixItemViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        "CHILD onCreateView CALLED".log("CHILD_SHORTS")
        // Returns the lazily built binding root rather than inflating with the given inflater and
        // container.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All setup below runs only when the arguments hold a TelveLixItem. Without one, no
        // receivers are registered, no clicks are wired and the views keep their layout defaults.
        arguments?.let { currentBundle ->
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) currentBundle.telveLixItem else currentBundle.getParcelable(
                "data"
            ) as? TelveLixItem)?.let {
                // Must be assigned before anything reads audioShortData. The receivers, the click
                // handlers, onResume and onDestroyView's logging all depend on it.
                shortsItemVm.audioShortData = it
                "CHILD onViewCreated CALLED ${shortsItemVm.audioTitle}".log("CHILD_SHORTS")
                // Registration happens per view, which pairs with the unregistration in
                // onDestroyView.
                songStateReceiver.registerReceiver(
                    mContext, arrayOf(
                        "changeAudio",
                        "songStateChanged",
                        "songError"
                    )
                )
                playIconReceiver.registerReceiver(mContext, arrayOf("playIconClicked"))
                shortsItemVm.errorLiveData.observe(viewLifecycleOwner, { error ->
                    error.getMessageIfNotHandled()?.let { error ->

                    }
                })
                shortsItemVm.titleLiveData.observe(viewLifecycleOwner, { error ->
                    error.getMessageIfNotHandled()?.let {

                    }
                })
                shortsItemVm.progressLiveData.observe(viewLifecycleOwner, { error ->
                    error.getMessageIfNotHandled()?.let {

                    }
                })

                binding.btTelveLixItemLikeButton.setOnClickAction {
                }
                // Disabling the button blocks repeat taps until a state broadcast or onResume sets
                // a non-Loading state. The host is given the item's audio and id, and that id is
                // what the receivers later match against.
                binding.ivTelveLixItemPlay.setOnClickAction {
                    binding.ivTelveLixItemPlay.isEnabled = false
                    parentActivity.setSongLinkToPlay(
                        shortsItemVm.audioShortData.audio,
                        shortsItemVm.audioShortData.id
                    )
                }
                binding.btTelveLixItemShareButton.setOnClickAction {
                    "SHORT CHILD SHARE CLICKED".log("SHORTS")
                }

                binding.clTelveLixItemParent.let { parent ->
                    val color = shortsItemVm.audioShortData.backgroundColor
                    // Color.parseColor throws IllegalArgumentException for an unparsable string.
                    // In that case the catch leaves the parent's existing background in place.
                    try {
                        // Vertical gradient from the short's colour to dark grey, as a rectangle
                        val gradient = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(Color.parseColor(color), Color.parseColor("#212121"))
                        )
                        // cornerRadii expects eight values, an x and a y radius for each of the
                        // four corners, starting at top-left and going clockwise.
                        gradient.shape = GradientDrawable.RECTANGLE

                        // Corner radius in pixels
                        val cornerRadius = 14f

                        // Same radius on all four corners
                        gradient.cornerRadii = floatArrayOf(
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius
                        )

                        parent.background = gradient
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
                // Shows the header drawable as a placeholder while the banner loads or if it is
                // missing.
                mContext.loadPlaceholderImage(
                    shortsItemVm.audioShortData.intimatorBanner,
                    binding.ivTelveLixItemIntimator,
                    R.drawable.header,
                    false
                )

                // Each text colour is parsed in its own try, so a bad textColor keeps the default
                // colour but the text is still set.
                binding.title.let { title ->
                    try { title.setTextColor(Color.parseColor(shortsItemVm.audioShortData.textColor)) } catch (e: Exception) { e.logException() }
                    title.text = getString(R.string.single_quotes, shortsItemVm.audioShortData.title)
                }
                binding.description.let { desc ->
                    try { desc.setTextColor(Color.parseColor(shortsItemVm.audioShortData.textColor)) } catch (e: Exception) { e.logException() }
                    desc.text = shortsItemVm.audioShortData.description
                }
                binding.subtitle.let { subtitle ->
                    try { subtitle.setTextColor(Color.parseColor(shortsItemVm.audioShortData.textColor)) } catch (e: Exception) { e.logException() }
                    // Built as genre, then the activeon string padded with a space on each side,
                    // then the formatted activeOnDate.
                    subtitle.text = shortsItemVm.audioShortData.secondaryGenre
                        .plus(" ${mContext.getString(R.string.activeon)} ")
                        .plus(TimeUtils.formatDate(shortsItemVm.audioShortData.activeOnDate))
                }
                binding.streams.let { stream ->
                    try { stream.setTextColor(Color.parseColor(shortsItemVm.audioShortData.textColor)) } catch (e: Exception) { e.logException() }
                    // The count appears twice: once compacted for display, and once as the
                    // quantity that picks the plural form. For example, 1 selects the singular
                    // word and 2 the plural in English.
                    stream.text = mContext.getString(
                        R.string.stream_show,
                        shortsItemVm.audioShortData.streams.formatCompactInt(),
                        mContext.resources.getQuantityString(
                            R.plurals.streams, shortsItemVm.audioShortData.streams,
                            shortsItemVm.audioShortData.streams
                        )
                    )
                }
                binding.btTelveLixItemLikeButton.let {
                    val likes = shortsItemVm.audioShortData.likes
                    val drawable =
                        if (shortsItemVm.audioShortData.isLiked) R.drawable.ic_liked_short else R.drawable.ic_transparent_like
                    val backgroundColor =
                        shortsItemVm.audioShortData.backgroundColor
                    val textColor = shortsItemVm.audioShortData.textColor
                    // Shows the raw like count without compaction. The icon reflects only the
                    // isLiked flag from the loaded item.
                    it.text = likes.toString()
                    it.icon = ContextCompat.getDrawable(mContext, drawable)
                }
            }
        }
    }

    override fun onDestroyView() {
        "CHILD onDestroyView ${shortsItemVm.audioTitle}".log("SHORTS")
        try {
            // Both receivers are unregistered before super.onDestroyView. If they were never
            // registered because the arguments held no item, unregisterReceiver throws
            // IllegalArgumentException, and the catch below absorbs it.
            mContext.unregisterReceiver(songStateReceiver)
            mContext.unregisterReceiver(playIconReceiver)
        } catch (e: Exception) {
            e.logException()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        "CHILD onPauseCalled ${shortsItemVm.audioTitle}".log("SHORTS")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Asks the host for the current song id and state, and applies the state only when the id
        // matches this item. When the user returns to the item, the icon and overlay then reflect
        // playback rather than a stale state.
        parentActivity.getCurrentSongId { id, playerState ->
            if (id == shortsItemVm.audioShortData.id) {
                currentPlayerState = playerState
            }
        }
    }

    companion object
}
