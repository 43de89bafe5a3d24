/*
 * Shows one artist's detail screen: the artist id and optional category come from the fragment
 * arguments, and the view model requests the artist detail, pages of songs and, for a registered
 * user viewing another artist, the follow status. Results reach the screen only through the view
 * model's LiveData, whose observers in onViewCreated update the binding and the song adapter. A
 * broadcast receiver maps player events to row positions and posts them to the same LiveData.
 * onAttach must run first, because it sets the context, host activity and view models that every
 * later method reads.
 */
package app.ui2

import app.adapters2.AudioListAdapter
import app.environment.MultiCaseFunction2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.RetrofitProvider
import com.network.eight.R
import com.network.eight.model.ArtistDetailResponse
import com.network.eight.model.AudioListResponse
import com.network.eight.model.LikeModel
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.databinding.ScreenWithAppBarBinding as FragmentArtistDetailBinding
import app.dialogs.BusyDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ApiService
import network.ExposedApiService
import network.NetworkApi
import app.api.service.NetworkUtils
import org.json.JSONObject
import app.profile.ProfileFragment
import app.broadcasts.UiUpdateReceiver as ActionBroadcastReceiver
import app.core.AppSession
import app.core.FragmentUtils.registerReceiver
import com.google.android.material.transition.MaterialElevationScale
import com.google.gson.Gson
import app.core.Logger
import app.core.MediaState as PlayerState
import app.core.ContentSource as SourceType
import app.core.EncryptedPrefs as UserSession
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.launch.ArtistViewModel as ArtistDetailViewModel
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel
import ui.songstreamer.FunctionObserver

class ArtistDetailFragment : Fragment() {
    /**
     * Assigned in onAttach by casting the context, so hosting this fragment in any activity other
     * than HomeActivity throws ClassCastException.
     */
    lateinit var parentActivity: HomeActivity
    lateinit var mContext: Context
    /**
     * Created on the first showProgress call and reused after that.
     */
    private var progressDialog: BusyDialog? = null
    /**
     * Inflated once per fragment instance, so a recreated view gets the same root and the same
     * RecyclerView back.
     */
    val binding: FragmentArtistDetailBinding by lazy {
        FragmentArtistDetailBinding.inflate(layoutInflater)
    }
    lateinit var artistDetailVm: ArtistDetailViewModel
    private lateinit var userVm: UserViewModel
    /**
     * Assigned only in onViewCreated when the arguments carry a "userId"; the receiver and the
     * song observers read it.
     */
    lateinit var songAdapter: AudioListAdapter

    // Keeps the song rows in sync with the player's broadcasts
    private val songReceiver = ActionBroadcastReceiver { action, extras ->
        val viewModel = artistDetailVm
        // Turns the broadcast's "id" into a row index in the adapter's current list, e.g. ids [a,
        // b, c] and id "b" give position 1; missing extras, a missing id or an unknown song end
        // the callback without posting anything.
        val songsList = songAdapter.getAudioList()

        if (extras == null) {
            return@ActionBroadcastReceiver
        }
        val songId = extras.getString("id") ?: return@ActionBroadcastReceiver
        val song = songsList.firstOrNull { it.songId == songId } ?: return@ActionBroadcastReceiver
        val songPosition = songsList.indexOf(song)

        when (action) {
            "songError" -> {
                // A song error is posted as the Loading state for that row.
                viewModel.songStateData.postValue(Pair(songPosition, PlayerState.Loading))
            }

            "songLikeStateChanged" -> {
                // "arg1" holds the liked flag and "data" the like count; they default to false and
                // 0 when absent.
                val isLiked = extras.getBoolean("arg1", false)
                val likeCount = extras.getInt("data", 0)
                viewModel.songLikeData.postValue(LikeModel(isLiked, likeCount, songPosition))
            }

            "songStateChanged" -> {
                // API 33 and later use the typed getSerializable; older versions use the untyped
                // call with a safe cast, so a value of another type becomes null and the update is
                // skipped.
                val playerState = if (Build.VERSION.SDK_INT >= 33) {
                    extras.getSerializable("playerState", PlayerState::class.java)
                } else {
                    extras.getSerializable("playerState") as? PlayerState
                }
                if (playerState != null) {
                    viewModel.songStateData.postValue(Pair(songPosition, playerState))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily inflated binding, so no new view is inflated here.
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = mContext as HomeActivity
        // Both view models are set here so they exist before onViewCreated registers its
        // observers.
        artistDetailVm = viewModel(ArtistDetailViewModel()) as ArtistDetailViewModel
        userVm = viewModel(UserViewModel()) as UserViewModel
    }


    override fun onDestroyView() {

        // The receiver is registered only when the arguments carry a "userId", and unregistering a
        // receiver that was never registered throws IllegalArgumentException, so the exception is
        // logged instead of crashing.
        try {
            mContext.unregisterReceiver(songReceiver)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        // The binding outlives this view, so the next view adds its own load-more listener
        binding.list.clearOnScrollListeners()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        enterTransition = MaterialElevationScale(true).also {
            it.duration = 350L
        }
        returnTransition = MaterialElevationScale(false).also {
            it.duration = 150L
        }

        binding.appBar.addOnOffsetChangedListener(ArtistToolbarOffsetListener(binding))

        // List padding is set once now and again each time the premium flag changes.
        updatePadding()



        AppSession.premiumFlag.observe(this.viewLifecycleOwner) {
            updatePadding()
        }
        // Ends the progress shown by shareArtist, then launches the share intent the view model
        // built.
        artistDetailVm.shareIntentLiveData.observe(this.viewLifecycleOwner) {
            dismissProgress()
            startActivity(it)
        }
        artistDetailVm.artistDetailData.observe(this.viewLifecycleOwner) {
            dismissProgress()
            binding.titleText.text = artistDetailVm.getArtistFullName(mContext)
            // the avatar and the about text, which the subtitle shows
            ArtistDetailCallback(this, 0)(it)
        }
        artistDetailVm.aboutLiveData.observe(this.viewLifecycleOwner, FunctionObserver(ArtistDetailUiLambda(this, 1)))
        // Hides the loading animation and passes the adapter a fresh copy of the song list.
        artistDetailVm.artistSongsData.observe(this.viewLifecycleOwner) { songs ->
            binding.animation.gone()
            songAdapter.submitList(ArrayList(songs))
        }
        // A detail error also ends the progress from loadArtistDetails; the songs error observer
        // below shows its message in the same footer.
        artistDetailVm.artistDetailErrorData.observe(this.viewLifecycleOwner) { message ->
            dismissProgress()
            binding.footerText.text = message
            binding.footerText.show()
        }
        // The initial follow status and the result of a follow toggle set the selected state of
        // both follow buttons in the same way.
        artistDetailVm.followStatusData.observe(this.viewLifecycleOwner) { isFollowing ->
            binding.firstButton.isSelected = isFollowing
            binding.secondButton.isSelected = isFollowing
        }
        artistDetailVm.messageData.observe(this.viewLifecycleOwner) { message ->
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
        }
        artistDetailVm.songsErrorData.observe(this.viewLifecycleOwner) { message ->
            binding.animation.gone()
            binding.footerText.text = message
            binding.footerText.show()
        }
        artistDetailVm.followActionData.observe(this.viewLifecycleOwner) { isFollowing ->
            binding.firstButton.isSelected = isFollowing
            binding.secondButton.isSelected = isFollowing
        }
        // The Pair from the receiver is destructured into a row index and a player state.
        artistDetailVm.songStateData.observe(this.viewLifecycleOwner) { (songIndex, playerState) ->
            songAdapter.updatePlaybackState(songIndex, playerState)
        }
        artistDetailVm.songLikeData.observe(this.viewLifecycleOwner) { likeModel ->
            songAdapter.updateLikeState(likeModel)
        }


        // Without arguments or without a "userId" this block is skipped and the host clears the
        // content list fragment.
        arguments?.let {
            val artistId = it.getString("userId") ?: return@let
            artistDetailVm.artistId = artistId
            val type = if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("type", SourceType::class.java)
            } else {
                it.getSerializable("type") as? SourceType
            }
            // The category is overwritten only when the arguments carry one.
            type?.let { artistDetailVm.artistCategory = it }


            // These three actions match the branches of songReceiver's when block.
            songReceiver.registerReceiver(
                mContext,
                arrayOf("songStateChanged", "songError", "songLikeStateChanged")
            )

            binding.imageButton.setOnClickListener {
                parentActivity.onBackPressedDispatcher.onBackPressed()
            }
            binding.avatar.setOnClickAction {
                openArtistProfile()
            }
            binding.titleText.setOnClickAction {
                openArtistProfile()
            }
            binding.firstButton.setOnClickAction {
                artistDetailVm.toggleFollow(mContext)
            }
            binding.secondButton.setOnClickAction {
                artistDetailVm.toggleFollow(mContext)
            }
            binding.leftIcon.setOnClickAction {
                shareArtist()
            }
            binding.rightIcon.setOnClickAction {
                shareArtist()
            }
            binding.subtitleText.setOnClickAction {
                openArtistProfile()
            }

            // The first callback opens song options; the second receives the list and the tapped
            // position.
            songAdapter = AudioListAdapter(
                mContext,
                { song -> parentActivity.showSongOptions(song) },
                { songs, position -> MultiCaseFunction2(this, 3)(songs, position) }
            )


            // Requests another page when the user scrolls down and the list can no longer scroll
            // further down; every such scroll event calls loadSongs, which itself checks whether a
            // next page exists.
            val loadMoreCallback = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        // Passing true makes loadSongs leave the loading animation and the footer
                        // as they are.
                        loadSongs(showLoading = true)
                    }
                }
            }


            binding.list.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(mContext)
                addOnScrollListener(loadMoreCallback)
                adapter = songAdapter
            }

            loadArtistDetails()
            // Returns so the clearContentListFragment call below runs only when no artist id was
            // found.
            return
        }
        parentActivity.clearContentListFragment()
    }

    fun shareArtist() {
        // The progress is dismissed by the shareIntentLiveData observer.
        showProgress()
        artistDetailVm.shareArtist(mContext)
    }

    fun openArtistProfile() {
        // A registered user gets a ProfileFragment opened with the same "userId" argument key that
        // this fragment reads.
        if (isUserRegistered()) {
            val activity = parentActivity
            val userId = artistDetailVm.artistId
            val profileFragment: Fragment = ProfileFragment()
            profileFragment.arguments = Bundle().apply {
                putString("userId", userId)
            }
            activity.addFragment(profileFragment, "profileFragmentTag")
        } else {
            parentActivity
            val jsonObject = JSONObject()

            jsonObject.put("source", SourceType.PROFILE)
            jsonObject.put("content_title", artistDetailVm.getArtistFullName(mContext))
        }
    }

    fun updatePadding() {
        // Uses the 70dp dimension as bottom padding while parentActivity reports that it is
        // streaming, otherwise 0.
        val paddingBottom = if (parentActivity.isStreamingNow())
            resources.getDimensionPixelOffset(R.dimen._70dp)
        else 0

        Logger.info("UPDATING PADDING IN Artist detail FRAGMENT $paddingBottom")
        binding.list.setPadding(0, 0, 0, paddingBottom)

    }

    /**
     * The progress dialog shown here is dismissed by either the detail result or the detail error
     * observer; offline, the error observer gets the no-connection message.
     */
    fun loadArtistDetails() {
        showProgress()
        val viewModel = artistDetailVm
        val context = mContext
        // Registered users are served by ApiService and other users by ExposedApiService; both
        // return a Single, which runs on the io scheduler and delivers its result on the main
        // thread.
        if (NetworkUtils.isNetworkConnected(context)) {
            val artistId = viewModel.artistId.orEmpty()
            val onSuccess = { response: ArtistDetailResponse ->
                viewModel.onArtistDetailLoaded(context, response)
            }
            val onError = { message: String ->
                viewModel.artistDetailErrorData.postValue(message)
            }
            val request: Single<ArtistDetailResponse> = if (isUserRegistered()) {
                RetrofitProvider().createRetrofit("https://api.app.example/")
                    .create(ApiService::class.java)
                    .getArtistDetail(artistId)
            } else {
                RetrofitProvider().createRetrofit("https://public-api.app.example/")
                    .create(ExposedApiService::class.java)
                    .getArtistDetail(artistId)
            }
            request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(NetworkUtils.errorBodyFor(context.getString(R.string.error_generic), error).errorMessage.orEmpty()) }
                )
        } else viewModel.artistDetailErrorData.postValue(context.getString(R.string.offline_check_connection))

        // The first page of songs is requested right after the detail request, without waiting for
        // its result; false makes loadSongs show the animation and hide the footer.
        loadSongs(showLoading = false)

        // The follow status is fetched only for a registered user viewing someone else's artist
        // page; when offline nothing is posted, and a failed request posts false.
        if (artistDetailVm.artistId != UserSession.getUserId() && isUserRegistered()) {
            val followViewModel = artistDetailVm
            val followContext = mContext
            if (NetworkUtils.isNetworkConnected(followContext)) {
                val ownerId = followViewModel.artistId.orEmpty()
                val onComplete = { isFollowing: Boolean ->
                    followViewModel.followStatusData.postValue(isFollowing)
                }
                RetrofitProvider().createRetrofit("https://social-api.app.example/")
                    .create(NetworkApi::class.java)
                    .getFollowStatus(ownerId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { isFollowing -> onComplete(isFollowing) },
                        { onComplete(false) }
                    )
            }
        }
    }

    fun loadSongs(showLoading: Boolean) {
        if (!showLoading) {
            binding.animation.show()
            binding.footerText.gone()
        }
        val viewModel = artistDetailVm
        val context = mContext
        // When the view model reports no next page, only the no_more_songs message is posted and
        // no request is made.
        if (viewModel.isNextPageAvailable) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val repository = viewModel.artistRepository
                val artistId = viewModel.artistId.orEmpty()
                // The paging key is sent as JSON when present and as null for the first page; each
                // page asks for 15 songs.
                val lastEvaluatedKey = viewModel.lastEvaluatedKey
                val onSuccess = { response: AudioListResponse ->
                    viewModel.onSongsLoaded(context, response)
                }
                val onError = { message: String ->
                    viewModel.songsErrorData.postValue(message)
                }
                val request: Single<AudioListResponse> = if (isUserRegistered()) {
                    RetrofitProvider().createRetrofit("https://api.app.example/")
                        .create(ApiService::class.java)
                        .getArtistSongs(artistId, lastEvaluatedKey?.let { Gson().toJson(it) }, 15)
                } else {
                    RetrofitProvider().createRetrofit("https://public-api.app.example/")
                        .create(ExposedApiService::class.java)
                        .getArtistSongs(artistId, lastEvaluatedKey?.let { Gson().toJson(it) }, 15)
                }
                request.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable -> repository.addDisposable(disposable) }
                    .subscribe(
                        { response -> onSuccess(response) },
                        { error -> onError(NetworkUtils.errorBodyFor(context.getString(R.string.error_generic), error).errorMessage.orEmpty()) }
                    )
            } else viewModel.songsErrorData.postValue(context.getString(R.string.offline_check_connection))
        } else {
            viewModel.messageData.postValue(context.getString(R.string.no_more_songs))
        }
    }

    private fun showProgress() {
        // A dialog that is already showing is dismissed first; one BusyDialog is created on first
        // use and shown again on later calls.
        dismissProgress()
        if (progressDialog == null) {
            progressDialog = BusyDialog(requireActivity(), null)
        }
        progressDialog?.show()
    }

    fun dismissProgress() {

        // Dismisses only a dialog that is showing, so calling this when no progress is visible
        // does nothing.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }
}
