/*
 * Shows trending items in a vertical ViewPager2 and loads them in pages of five from a carousel
 * service, using the view model's lastKey as the cursor. onAttach stores the context and parent
 * activity and builds the audio-focus helper and the view model. onViewCreated wires up touch
 * handling and the LiveData observers, and the helper classes behind those observers read this
 * fragment's public fields. Only a resume with no pause before it rebuilds the adapter and fetches
 * the first page. Selecting the last loaded page fetches the next one, and the view model's
 * hasMore, isLoading and lastKey flags decide whether fetchList sends a request.
 */
package app.trending

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.TrendingAdapter
import app.analytics.WebEngageTracker
import app.api.service.CarouselService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ConsumerWrapper
import app.callbacks4.ErrorHandler4
import app.callbacks4.ForwardingConsumer
import app.core.AppSession
import app.core.AudioFocusHelper
import app.core.Logger2
import app.core.encodeLastKey
import app.core.gone
import app.core.visible
import app.databinding.PagerBinding
import app.dialogs.ActionDispatcher
import app.dialogs.BusyDialog
import app.handler.MultiActionCallback
import app.handler.ResponseHandler
import app.handler.TrendingViewModel
import app.launch.viewModel
import app.ui.PlayerTask as PagePlaybackRunnable
import app.midenex.PublishedContentUtils
import app.sharing.ResultCallback
import app.ui.PlayerTask
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class TrendingFragment : Fragment() {
    /**
     * Set in onAttach by casting the context, so the host must be a HomeActivity or onAttach
     * throws.
     */
    lateinit var parentActivity: HomeActivity

    lateinit var trendingVm: TrendingViewModel

    /**
     * Created on first access; onViewCreated observes two of its LiveData streams.
     */
    val playerViewModelLazy by lazy { PublishedContentUtils() }

    /**
     * refreshList replaces it and releaseAdapter(true) sets it to null. The page callback, the
     * swipe listener and the audio-focus callback all allow for null.
     */
    var adapter: TrendingAdapter? = null
    lateinit var mContext: Context

    var dialog: BusyDialog? = null
    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView returns
     * the same root view.
     */
    val binding by lazy { PagerBinding.inflate(layoutInflater) }
    /**
     * Every onPause sets this and the next onResume clears it, so the list is rebuilt only on a
     * resume that no pause came before.
     */
    private var skipNextResume = false

    /**
     * Built in onViewCreated; TrendingTouchListener skips it while it is null.
     */
    var gestureDetector: GestureDetector? = null

    var audioFocusHelper: AudioFocusHelper? = null

    /**
     * refreshList registers this callback and releaseAdapter(true) unregisters it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            adapter?.let { trendingAdapter ->
                val pager = binding.pager
                // The pager's first child is its inner RecyclerView, and posting runs the playback
                // task later on the UI thread instead of inside the selection callback.
                if (pager.childCount > 0) {
                    (pager.getChildAt(0) as RecyclerView).post(
                        PagePlaybackRunnable(trendingAdapter, position, pager)
                    )
                }
                // last page reached, loading the next one
                if (position == trendingAdapter.items.size - 1) {
                    // Example: with 5 items loaded, selecting position 4 asks for the next page
                    // without showing the progress view. fetchList itself drops the call while a
                    // load is running or when nothing more remains.
                    fetchList(true)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = mContext as HomeActivity

        // audio focus initializer
        audioFocusHelper = AudioFocusHelper(mContext) { focusChange ->
            when (focusChange) {
                // Only a value of 1 is ignored. Any other change mutes the current player, which
                // does nothing while the adapter is null.
                1 -> {}
                else -> {
                    Logger2.log("TRENDING AUDIO FOCUS LOST", "AUDIO_FOCUS")
                    adapter?.muteCurrentPlayer()
                }
            }
        }
        // viewmodel initializer
        trendingVm = viewModel(TrendingViewModel()) as TrendingViewModel
    }

    /**
     * Ignores the given inflater and container and returns the lazily inflated binding root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Passing false only mutes the player and leaves the adapter, its list and the page
        // callback in place. The next onResume relies on this because it skips refreshList.
        releaseAdapter(false)
        // The screen is kept awake only while the fragment is resumed.
        binding.content.keepScreenOn = false
        skipNextResume = true
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
        } else {
            // Reached only on a resume that had no pause before it, such as the first one.
            refreshList()
        }
        binding.content.keepScreenOn = true
    }

    override fun onStart() {
        super.onStart()
        WebEngageTracker.trackScreen("trending")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener reads this fragment's binding and adapter, so it is created once the view
        // exists.
        gestureDetector = GestureDetector(mContext, SwipeGestureListener(this))
        binding.root.setOnTouchListener(TrendingTouchListener(this))

        // Kind 0 requests audio focus on every emission, whatever the value is.
        AppSession.mainFlow.observe(viewLifecycleOwner, TrendingCallbacks(this, 0))

        AppSession.premiumFlag.observe(viewLifecycleOwner, TrendingCallback(this, 0))

        // LOADING OBSERVER
        trendingVm.loadingLive.value.observe(viewLifecycleOwner, TrendingResultHandler(this, 0))

        trendingVm.itemsLiveData.observe(viewLifecycleOwner, TrendingCallback(this, 1))

        // MESSAGE OBSERVER
        trendingVm.errorLiveData.value.observe(viewLifecycleOwner, TrendingResultHandler(this, 1))

        // SONG CLICK OBSERVER
        trendingVm.guestQueue.value.observe(viewLifecycleOwner, TrendingCallbacks(this, 1))

        trendingVm.errorEvent.observe(viewLifecycleOwner, TrendingCallback(this, 2))

        trendingVm.playbackQueue.value.observe(viewLifecycleOwner, ActionDispatcher(this, 26)::invoke)

        playerViewModelLazy.continueListeningLiveData
            .observe(viewLifecycleOwner, TrendingResultHandler(this, 2))

        // Kind 2 closes the busy dialog and shows the message as a short toast.
        playerViewModelLazy.downloadErrorMessage.observe(
            viewLifecycleOwner,
            TrendingCallbacks(this, 2)
        )
    }

    fun refreshList() {
        // Resets paging so the next fetch starts again: no cursor, not loading, more available.
        trendingVm.lastKey = null
        trendingVm.isLoading = false
        trendingVm.hasMore = true
        // Disposes any request still running so its late result is not delivered after the reset.
        trendingVm.contentApi.value.cache?.dispose()
        Logger2.log("REFRESH LIST", "TRENDING")
        // Each refresh builds a new adapter with an action handler bound to this fragment.
        adapter = TrendingAdapter(mContext, TrendingActionHandler(this))
        binding.pager.apply {
            val pageMargin = resources.getDimensionPixelSize(R.dimen.trending_page_margin)
            val offset = resources.getDimensionPixelSize(R.dimen.trending_offset)
            // Keeps one page on each side of the current page attached.
            offscreenPageLimit = 1
            (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            orientation = ViewPager2.ORIENTATION_VERTICAL
            setClipToPadding(false)
            setClipChildren(false)
            setPadding(0, 0, 0, offset)
            setPageTransformer(MarginPageTransformer(pageMargin))
            adapter = this@TrendingFragment.adapter
            // Registered again on each refresh, matched by the unregister in releaseAdapter(true).
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // Passing false shows the progress animation and hides the message before the first page
        // arrives.
        fetchList(false)
    }

    // ********************************************************************
    // CUSTOM FUNCTIONS
    // ********************************************************************

    fun releaseAdapter(isResuming: Boolean) {
        // Exceptions here, including the cast of the pager's first child, are logged instead of
        // reaching the lifecycle caller.
        try {
            adapter?.let {
                // When true, it releases the player, empties the list, drops the adapter and
                // unregisters the page callback, so the next refreshList starts from scratch. When
                // false, it only mutes.
                if (isResuming) {
                    val recyclerView = binding.pager.getChildAt(0) as RecyclerView
                    it.releasePlayer(recyclerView)
                    it.submitList(arrayListOf())
                    adapter = null
                    binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
                } else {
                    it.muteCurrentPlayer()
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    fun isViewReady() = view != null

    fun dismissDialog() {
        // Dismisses the dialog only when one exists and is showing; otherwise it does nothing.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * Checks run in order: no more items, a load already running, then no network. A request is
     * sent only when all three checks pass, and the first two failures only set an error message.
     */
    fun fetchList(shouldHide: Boolean) {
        Logger2.log("FETCHING LIST $shouldHide", "TRENDING")
        // The page callback passes true and leaves the screen unchanged. refreshList passes false
        // to show the progress view.
        if (!shouldHide) {
            binding.lavTrendingProgress.visible()
            binding.tvTrendingMessage.gone()
        }

        val viewModel = trendingVm
        val context = mContext

        // finding the list is at its end
        if (!viewModel.hasMore)
            viewModel.errorLiveData.value.value = context.getString(R.string.all_photos_loaded)

        else if (viewModel.isLoading) {
            // A request that is already running is left to finish instead of a second fetch
            // starting.
        }

        else if (!NetworkUtils.isNetworkConnected(context))
            viewModel.errorLiveData.value.value = context.getString(R.string.msg_no_internet)

        // hitting api
        else {
            // The loading LiveData is raised only for later pages, because the first page already
            // shows the progress view above.
            if (viewModel.lastKey != null) viewModel.loadingLive.value.value = true
            // Set before the request starts, so a page change that arrives in the meantime takes
            // the isLoading branch.
            viewModel.isLoading = true

            // calling retrofit and getting real data
            val contentApi = viewModel.contentApi.value
            val lastKey = viewModel.lastKey
            val onSuccess = ResponseHandler(viewModel, 0)
            val onError = MultiActionCallback(viewModel, 0)
            val httpCache = AppSession.createHttpCache(context)
            // Stores the Disposable so refreshList can cancel this request. doOnSubscribe stores
            // it as soon as the subscription begins, before subscribe returns.
            contentApi.cache = RetrofitProvider()
                .createRetrofit("https://api.example/prod/", cache = httpCache)
                .create(CarouselService::class.java)
                .trendingExtended(lastKey?.let { encodeLastKey(it) }, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { contentApi.cache = it }
                .subscribe(
                    ConsumerWrapper(ResultCallback(3, onSuccess), 21),
                    ForwardingConsumer(18, ErrorHandler4(onError, context, 5))
                )
        }
    }
}
