/*
 * Shows a paged list of indie radio songs inside the home activity. onAttach binds the activity
 * and a view model, and onViewCreated sets up observers on that model's live data. Only when the
 * arguments carry a ContentSource does it track the visit, register a broadcast receiver, build
 * the adapter it stores in the view model and request the first page. Each page comes from one of
 * two APIs, picked by registration status, and uses the view model's last evaluated key and
 * hasMore flag. Broadcasts about playback, likes and errors update the adapter row whose song id
 * matches.
 */
package app.ui2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.AudioListAdapter
import app.analytics.trackContentEntered
import app.api.service.ArtistApi
import app.api.service.ExposedApi
import app.api.service.NetworkUtils.isNetworkConnected
import app.broadcasts.UiUpdateReceiver
import app.sharing.DeepLinkResponseCallback as SuccessForwarder
import app.callbacks4.ErrorHandler2
import app.callbacks4.ForwardingConsumer
import app.callbacks4.TransformingConsumer
import app.core.AppSession
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.Logger2
import app.core.MediaState
import com.network.eight.R
import app.core.StreamType
import app.core.encodeLastKey
import app.core.gone
import app.core.visible
import app.databinding.AnimatedListBinding
import app.dispatch2.CallbackDispatcher
import app.bundle2.ResponseActionLambda
import app.handler.CallbackHandler
import app.handler.ResponseHandler as ScreenCallback
import app.handler.MultiActionCallback
import app.api.service.RetrofitProvider
import app.ui1.ListMessageCallback
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.launch.HomeViewModel as IndieRadioListViewModel
import app.launch.viewModel
import com.google.android.material.transition.MaterialElevationScale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class IndieRadioListFragment: Fragment() {
    /**
     * The binding is inflated lazily on first use and kept for the fragment's lifetime, so a
     * recreated view gets the same root back.
     */
    val binding by lazy {
        AnimatedListBinding.inflate(layoutInflater)
    }
    lateinit var indieListVm: IndieRadioListViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        this.parentActivity = context as HomeActivity
        // Context, activity and view model are set here, so none of them can be read before
        // attach. A host that is not a HomeActivity throws a ClassCastException.
        indieListVm = viewModel(IndieRadioListViewModel()) as IndieRadioListViewModel
    }
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        // The receiver is registered only when a ContentSource argument is present, so
        // unregistering can throw. The exception is logged and teardown goes on.
        try {
            mContext.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        super.onDestroyView()
    }

    /**
     * Looks up the song whose songId equals the broadcast's id. A broadcast with no id, or one for
     * a song not in the list, changes nothing.
     */
    private val receiver = UiUpdateReceiver { action, bundle ->
        bundle?.getString("id")?.let {
            indieListVm.pagingHelper.getAudioList().apply {
                find { audioData ->
                    audioData.songId == it
                }?.also { audioData ->
                    val index = indexOf(audioData)
                    // On API 33 and above the typed getSerializable is used. A missing or
                    // non-MediaState playerState leaves the row as it is.
                    when (action) {
                        "songStateChanged" -> (if (Build.VERSION.SDK_INT >= 33) bundle.getSerializable("playerState", MediaState::class.java) else bundle.getSerializable("playerState") as? MediaState).let { state ->
                            if (state != null) {
                                indieListVm.pagingHelper.updatePlaybackState(index,state)
                            }
                        }
                        "songLikeStateChanged" -> {
                            // The like flag comes under arg1 and the count under data, with
                            // defaults false and 0. The row object is changed in place and then
                            // redrawn.
                            val likeStatus = bundle.getBoolean("arg1", false)
                            val likesCount = bundle.getInt("data", 0)
                            this[index].also { info ->
                                info.isLiked = likeStatus
                                info.likes = likesCount
                            }
                            indieListVm.pagingHelper.notifyItemChanged(index)
                        }
                        "songError" ->{
                            // A playback error puts the row back into the Loading state.
                            indieListVm.pagingHelper.updatePlaybackState(index,MediaState.Loading)
                        }
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Elevation-scale transitions last 350 ms on enter and 150 ms on return.
        enterTransition = MaterialElevationScale(true).apply {
            duration = 350L
        }
        returnTransition = MaterialElevationScale(false).apply {
            duration = 150L
        }
        updatePadding()
        // Every observer is tied to the view lifecycle, so it stops receiving updates once the
        // view is destroyed.
        AppSession.premiumFlag.observe(viewLifecycleOwner, Observer(IndieRadioListCallback(this, 0)))
        indieListVm.bannerLiveData.value.observe(viewLifecycleOwner, Observer(IndieRadioListStateCallback(this, 0)))
        indieListVm.trendingLiveData.value.observe(viewLifecycleOwner, Observer(ListMessageCallback(this, 1)))
        indieListVm.favoriteLiveData.value.observe(viewLifecycleOwner, Observer(ScreenCallback(this, 28)))
        indieListVm.detailLiveData.value.observe(viewLifecycleOwner, Observer(IndieRadioListCallback(this, 1)))
        indieListVm.searchLiveData.value.observe(viewLifecycleOwner, Observer(IndieRadioListStateCallback(this, 1)))
        // Without a ContentSource stored under "type", the screen shows a try-again toast and asks
        // the activity to clear it. The return at the end of the block skips that path.
        arguments?.let { bundle ->
            (if (Build.VERSION.SDK_INT >= 33) bundle.getSerializable("type", ContentSource::class.java) else bundle.getSerializable(
                "type"
            ) as? ContentSource)
                ?.let {
                    trackContentEntered(
                        mContext,
                        StreamType.Indie,
                        "Indie",
                        null,
                        null,
                        it,
                        null,
                        null,
                        bundle.getString("arg1")
                    )
                    // Registers for the same three actions that the receiver handles.
                    with(FragmentUtils) { receiver.registerReceiver(
                        mContext,
                        arrayOf("songStateChanged", "songError", "songLikeStateChanged")
                    ) }
                    // The adapter is kept in the view model, so the receiver works on the same
                    // list the RecyclerView shows.
                    indieListVm.pagingHelper = AudioListAdapter(mContext, { MultiActionCallback(indieListVm, 26)(it) }, IndieListAdapterCallback(this))
                    val scrollListener = CategoryBasedSearchAdapter(this)
                    binding.list.apply {
                        setHasFixedSize(false)
                        layoutManager = LinearLayoutManager(mContext)
                        adapter = indieListVm.pagingHelper
                        addOnScrollListener(scrollListener)
                    }
                    // Passing false hides the message view and shows the progress animation for
                    // the first page.
                    loadSongs(false)
                    binding.actionButton.setOnClickListener(CallbackDispatcher(this, 5))
                    return
                }
        }
        Logger2.showToast(Toast.LENGTH_SHORT,
            getString(R.string.try_again_later),
            mContext
        )
        parentActivity.clearContentListFragment()
    }
    private fun updatePadding() {
        // While streaming, the list gets bottom padding equal to player_stub_margin; otherwise it
        // gets none.
        val padding  = if(parentActivity.isStreamingNow()) resources.getDimensionPixelSize(R.dimen.player_stub_margin) else 0
        val listPadding = padding
        Logger2.logInfo("UPDATING PADDING IN Indie Radio List FRAGMENT $listPadding : ${padding}")
        binding.list.setPadding(0,0,0,listPadding)
    }
    fun loadSongs(showLoader: Boolean) {
        // A false showLoader hides the message and shows the progress animation; true leaves both
        // as they are.
        if (!showLoader) {
            binding.apply {
                tvIndieRadioListMessage.gone()
                lavIndieRadioListProgress.visible()
            }
        }
        val vm = indieListVm
        // Once hasMore is false, no request is sent and the end-of-list text is posted to
        // trendingLiveData instead.
        if (vm.hasMore) {
            // When offline, nothing is requested and nothing is posted.
            if (mContext.isNetworkConnected()) {
                val repository = vm.feedLiveData.value
                // A null last key asks for the first page. Otherwise the key is encoded and sent
                // with a page size of 15.
                val lastKey = vm.lastEvaluatedKey
                // Results go to handlers bound to the view model and context, not to the
                // fragment's views.
                val onSuccess = ResponseActionLambda(8, vm, mContext)
                val onError = CallbackHandler(vm, 26)
                // Registered users use the full API, others the public one
                val request = if (isUserRegistered()) {
                    RetrofitProvider().createRetrofit("https://service-one.example/").create(ArtistApi::class.java)
                        .getIndieRadioList(lastKey?.let { encodeLastKey(it) }, 15)
                } else {
                    RetrofitProvider().createRetrofit("https://service-two.example/").create(ExposedApi::class.java)
                        .getIndieRadioList(lastKey?.let { encodeLastKey(it) }, 15)
                }
                // The request runs on the io scheduler and delivers results on the main thread,
                // and its disposable goes to the repository object taken from feedLiveData.
                // Success is wrapped around onSuccess, and errors go through ErrorHandler2 to
                // onError.
                request.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnSubscribe { repository.addDisposable(it) }
                    .subscribe(
                            ForwardingConsumer(6, SuccessForwarder(onSuccess, 5)),
                            TransformingConsumer(ErrorHandler2(onError, mContext, 8), 7)
                    )
            }
        } else {
            vm.trendingLiveData.value.postValue(mContext.getString(R.string.you_ve_reached_the_end_of_the_list))
        }
    }

}
