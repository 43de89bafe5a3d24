/*
 * A bottom sheet offering two actions for one song: toggling its like state and sharing it.
 * onAttach keeps the context, the host activity and the view model; onViewCreated then copies the
 * song, parent title and id and stream type from the arguments into that view model, closing the
 * sheet if any required value is absent. Only after a successful load does setupViews bind the
 * like item and the share item. Messages posted to the view model's liveDataHolder reach the
 * observer set in onViewCreated, while sharing ends in ShareResultCallback, which launches the
 * built intent and closes the sheet.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.service.NetworkUtils
import app.callbacks4.ResponseCallback
import comments.DispatchLambda
import app.core.ContentSource
import app.core.Logger2
import app.core.StreamType
import app.core.setOnClickAction
import app.databinding.LabelledImagesBinding
import app.handler.ResponseHandler
import app.profile2.ProfileActionHandler as ShareIntentCallback
import app.sharing.DeepLinks
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.IdRequestBody
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.launch.LikeToggleCallback
import app.launch.PlayerViewModel as SongOptionDialogViewModel
import app.launch.viewModel
import org.json.JSONObject

class SongOptionsDialog : BottomSheetDialogFragment() {

    /**
     * Set in onAttach, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private lateinit var parentActivity: HomeActivity
    private lateinit var optionsVm: SongOptionDialogViewModel
    /**
     * One busy dialog is kept and reused across taps; it is created on the first like tap by a
     * registered user.
     */
    var shareDialog: BusyDialog? = null
    /**
     * Inflated on first access, which is onCreateView, so every later use shares the same view
     * tree.
     */
    private val binding by lazy {
        LabelledImagesBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The sheet works only inside HomeActivity; any other host makes this cast throw.
        parentActivity = mContext as HomeActivity
        optionsVm = viewModel(SongOptionDialogViewModel()) as SongOptionDialogViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each value posted to liveDataHolder, such as the no-internet message, is passed to a
        // DispatchLambda built from this fragment and 24, only while the view exists.
        optionsVm.liveDataHolder.value.observe(viewLifecycleOwner) { DispatchLambda(this, 24)(it) }
        val vm = optionsVm

        // Get arguments
        val loaded = arguments?.let { args ->
            try {
                // Song Data
                val data = (if (SDK_INT >= TIRAMISU) {
                    // Typed getter on Tiramisu and later; older versions use the untyped getter
                    // with a safe cast, so a wrong type yields null and the load fails.
                    args.getParcelable("data", AudioData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>("data") as? AudioData
                }) ?: return@let false
                vm.songData = data

                // A missing title becomes an empty string, while a missing id stays null.
                vm.parentName = args.getString("title", "")
                vm.parentId = args.getString("id")

                // Playback data
                val type = (if (SDK_INT >= TIRAMISU) {
                    args.getSerializable("type", StreamType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable("type") as? StreamType
                }) ?: return@let false
                vm.streamingType = type
                true
            } catch (e: Exception) {
                Logger2.logException(e)
                false
            }
        } ?: false

        // A null arguments bundle also arrives here as false; dismissing first keeps setupViews
        // from reading an unset songData.
        if (!loaded) {
            dismiss()
            return
        }
        setupViews()
    }

    private fun setupViews() = with(binding) {
        // Read once, so labels reflect the state at opening: null or false shows the like icon and
        // label, true shows the liked icon with the dislike label.
        val isLiked = optionsVm.songData.isLiked ?: false
        leftItem.setLabelAndIcon(
            if (!isLiked) {
                R.drawable.ic_like
            } else {
                R.drawable.ic_liked
            }, getString(
                if (!isLiked) {
                    R.string.like
                } else {
                    R.string.dislike
                }
            )
        )
        leftItem.setOnClickAction {
            if (isUserRegistered()) {
                // A busy dialog already showing is dismissed and shown again, so at most one
                // instance is on screen.
                if (shareDialog?.isShowing == true) {
                    shareDialog?.dismiss()
                }
                if (shareDialog == null) {
                    shareDialog =
                        BusyDialog(requireActivity(), null)
                }
                shareDialog?.show()
                with(optionsVm) {
                    val context = mContext
                    // Offline, no request is sent; the message goes to liveDataHolder for the
                    // observer above.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        // The request asks for the opposite of the current state. An unknown
                        // state counts as not liked, as the label shows.
                        (songData.isLiked ?: false).let { liked ->
                            stateHolder.value.updateLikes(
                                context,
                                !liked,
                                IdRequestBody(songData.songId),
                                LikeToggleCallback(this, liked, context),
                                ResponseHandler(this, 24)
                            )
                        }
                    } else {
                        liveDataHolder.value.postValue(context.getString(R.string.no_internet))
                    }
                }
            } else {
                // Event properties for guest users; nothing else is done with them here
                parentActivity.let {
                    JSONObject().apply {
                        put("source", ContentSource.SONG_OPTIONS)
                        put("content_title", optionsVm.songData.name)
                    }
                }
            }
        }
        rightItem.setOnClickAction {
            with(optionsVm) {
                val context = mContext
                // The wrapper holds the context, the view model and ShareResultCallback, and
                // reaches the deep link call through ResponseCallback with 10.
                val shareCallback = ShareIntentCallback(context, this, ShareResultCallback())
                Logger2.logInfo("Generating deep link with $parentId, ${streamingType.name}")
                DeepLinks.shareSongDeepLink(context,
                    songData,
                    parentId,
                    parentName,
                    streamingType.name,
                    ResponseCallback(10, shareCallback)
                )
            }
        }
    }

    /**
     * Implements the function type so it can be passed where an intent consumer is expected; being
     * inner gives it startActivity and dismiss.
     */
    inner class ShareResultCallback : (Intent) -> Unit {
        override operator fun invoke(intent: Intent) {
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Logger2.logException(e)
            } finally {
                // Runs whether or not the launch worked, so an ActivityNotFoundException is logged
                // and the sheet still closes.
                dismiss()
            }
        }
    }

}
