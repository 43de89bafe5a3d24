/*
 * Shows a paged carousel of heroes inside a parent fragment, with a banner image, a play button
 * and a subscribe button. onAttach stores the context, the parent fragment, the HomeActivity host
 * and the view model. These lateinit fields must be set before any view callback reads them.
 * onViewCreated connects the LiveData streams to HeroShowCallback and HeroShowEventHandler, sets
 * up the pager and calls loadHeroes. loadHeroes fetches heroes from the network or, when offline,
 * from saved data, and the results come back through heroList to showHeroList. Auto-scroll is
 * driven by the heroAutoScrollEvent flag: pause and view destruction set it to false, and resume
 * or newly loaded data set it to true.
 */
package app.hero

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.ContentListAdapter3
import app.api.service.AudioService
import app.api.service.ExposedApi
import app.api.service.NetworkUtils.isNetworkConnected
import app.core.*
import app.databinding.ImagePagerBinding
import app.dialogs.BusyDialog
import app.hero.viewmodels.HeroFragmentViewModel
import app.homeui.ShowsFragment
import app.launch.viewModel
import app.api.service.RetrofitProvider
import app.midenex.PublishedContentUtils
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.ContentListItem
import com.network.eight.model.isUserPremium
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class HeroShowFragment : Fragment() {

    /**
     * Inflated once per fragment instance and returned as the root view by onCreateView.
     */
    val binding by lazy {
        ImagePagerBinding.inflate(layoutInflater)
    }
    /**
     * Holds the subscribe, play and download streams and the isSubscribed state that the callbacks
     * and updateSubscribeButton read.
     */
    val subscriptionVm by lazy { PublishedContentUtils() }
    lateinit var parentActivity: HomeActivity
    var dialog: BusyDialog? = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    lateinit var mContext: Context
    lateinit var parentFrag: Fragment
    /**
     * Set when the user drags the pager and cleared once that drag settles. This tells a manual
     * swipe apart from a programmatic page change.
     */
    var isUserScrolling = false
    lateinit var heroVm: HeroFragmentViewModel
    /**
     * Stays null until onViewCreated runs with arguments; every use goes through ?., so those
     * calls do nothing before then.
     */
    internal var heroAdapter: ContentListAdapter3? = null
    private var heroPageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept so onDestroyView can dispose of the hero request.
     */
    private var heroRequest: Disposable? = null
    /**
     * Moves the pager forward one page and wraps to the start. With 3 items, page 2 gives 2+1 >=
     * 3, so next is 0, and page 0 gives next = 1. With no adapter the count defaults to 1, so next
     * is always 0.
     */
    val autoScrollRunnable = Runnable {
        val current = binding.pager.currentItem
        val next = if (current + 1 >= (heroAdapter?.itemCount ?: 1)) 0 else current + 1
        binding.pager.setCurrentItem(next, true)
    }
    /**
     * Bound to the main looper so the posted runnable changes the pager on the UI thread.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // requireParentFragment throws if this fragment is not nested in another fragment, and the
        // cast below throws if the host is not a HomeActivity.
        parentFrag = requireParentFragment()
        parentActivity = mContext as HomeActivity
        heroVm = viewModel(HeroFragmentViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the shared auto-scroll flag and detaches this view's pager callback and network
        // request.
        heroVm.heroAutoScrollEvent.value = false
        heroPageCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        heroPageCallback = null
        heroRequest?.dispose()
    }

    override fun onPause() {
        super.onPause()
        heroVm.heroAutoScrollEvent.value = false
    }

    override fun onResume() {
        super.onResume()
        try {
            // Restarts auto-scroll only when there is more than one hero, which matches the check
            // in HeroShowEventHandler.
            if (isAdded && (heroAdapter?.getItems()?.size ?: 0) > 1) {
                heroVm.heroAutoScrollEvent.value = true
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        heroVm.apply {
            // All wiring depends on arguments being present; without them the hero container is
            // simply hidden through showHeroList(null).
            arguments.let {
                if (it != null) {
                    // The boolean under "data" selects podcast mode. It sets the pager height here
                    // and chooses the endpoint in loadHeroes.
                    isPodcast = it.getBoolean("data")
                    heroVm.heroList.observe(viewLifecycleOwner, HeroShowCallback(this@HeroShowFragment, 0))
                    heroAutoScrollEvent.observe(viewLifecycleOwner, HeroShowEventHandler(this@HeroShowFragment, 0))
                    subscriptionVm.apply {
                        // Both subscription streams refresh the button from isSubscribed.
                        subscribeMessage.observe(viewLifecycleOwner) { updateSubscribeButton(this@HeroShowFragment) }
                        toastMessage.observe(viewLifecycleOwner) { message ->
                            binding.ibHeroShowItemSubscribe.show()
                            binding.pbHeroShowItemSubscribeProgress.gone()
                            mContext.showMessage(message)
                        }
                        songDataClicked.observe(viewLifecycleOwner, HeroShowCallback(this@HeroShowFragment, 1))
                        downloadErrorMessage.observe(viewLifecycleOwner, HeroShowEventHandler(this@HeroShowFragment, 1))
                        isLoading.observe(viewLifecycleOwner) { loading ->
                            if (loading != true) {
                                dismissDialog()
                            }
                        }
                        libraryItemLiveData.observe(viewLifecycleOwner) { updateSubscribeButton(this@HeroShowFragment) }
                        subscriptionMessage.observe(viewLifecycleOwner, HeroShowCallback(this@HeroShowFragment, 2))
                    }
                    val binding = binding
                    // Page clicks arrive at HeroShowEventHandler action 2, which expects a
                    // Fragment to open.
                    heroAdapter = ContentListAdapter3(HeroShowEventHandler(this@HeroShowFragment, 2))
                    binding.pager.apply {
                        layoutParams.height = resources.getDimensionPixelSize(
                            if (isPodcast) {
                                R.dimen.hero_podcast_height
                            } else {
                                R.dimen.options_height
                            }
                        )
                        isNestedScrollingEnabled = false
                        // The pager does not restore its own saved state.
                        isSaveEnabled = false
                        adapter = heroAdapter
                        heroPageCallback = object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageScrollStateChanged(state: Int) {
                                super.onPageScrollStateChanged(state)
                                // A drag marks manual scrolling. The SETTLING state that follows
                                // then restarts the four-second timer, so a swipe postpones the
                                // next automatic advance.
                                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                                    isUserScrolling = true
                                } else if (isUserScrolling && state == ViewPager2.SCROLL_STATE_SETTLING) {
                                    mainHandler.removeCallbacksAndMessages(null)
                                    mainHandler.postDelayed(autoScrollRunnable, 4000)
                                    isUserScrolling = false
                                }
                            }

                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                // Each selected page, manual or automatic, refreshes the banner
                                // image.
                                updateBanner(position)
                            }
                        }
                        registerOnPageChangeCallback(heroPageCallback!!)
                    }
                    // Runs after the observers and the adapter exist, because results arrive
                    // through heroList.
                    loadHeroes()
                    binding.apply {
                        tvHeroShowItemPlayNow.setOnClickAction {
                            // Plays the hero on the current page; nothing happens if that page has
                            // no id.
                            heroAdapter?.getIdAt(pager.currentItem)?.let { heroId ->
                                subscriptionVm.playHero(mContext, heroId)
                            }
                        }
                        ibHeroShowItemSubscribe.setOnClickAction {
                            // Subscribes to the hero shown on the current page.
                            subscribeToHero(this@HeroShowFragment, pager.currentItem)
                        }
                    }
                } else {
                    showHeroList(null)
                }
            }
        }

    }

    fun showHeroList(data: ArrayList<ContentListItem>?) {
        val binding = binding
        // Null and an empty list are both treated as no heroes.
        val isHeroAvailable = !data.isNullOrEmpty()
        if (isHeroAvailable) {
            heroAdapter?.updateList(data!!)
            // With more than two heroes the carousel starts on page 1. For example, 5 items
            // selects index 1 and loads its banner, while 2 items keep the current page.
            if ((data?.size ?: 0) > 2) {
                binding.pager.currentItem = 1
                updateBanner(1)
            }
            // This is set to true even for a single hero; the event handler then skips scheduling
            // because the item count is not above one.
            heroVm.heroAutoScrollEvent.value = true
        }
        // Container layout is adjusted only when the parent is a ShowsFragment; any other parent
        // gets no layout change.
        if (parentFrag is ShowsFragment) {
            val frag = parentFrag as ShowsFragment
            Logger2.logInfo("SHOW HERO? : $isHeroAvailable")
            val heroContainer = frag.getBinding().heroContainer
            if (isHeroAvailable) {
                frag.getBinding().space.setMarginsOptional(top = 0)
                heroContainer!!.setMarginsOptional(top = 0)
                heroContainer.show()
            } else {
                heroContainer!!.gone()
                frag.getBinding().space.setMarginsOptional(
                    top = heroContainer.resources.getDimensionPixelSize(R.dimen.margin_normal_40)
                )
            }
        }
    }

    /**
     * Only an in-range position whose item has contentType "PUBLISH_RECORD" yields a banner. Every
     * other case, including an exception, passes null to loadPlaceholderImage together with
     * ic_app_placeholder.
     */
    fun updateBanner(position: Int) {
        val context = mContext
        val heroBanner = try {
            if (heroAdapter?.getItems()?.isNotEmpty() == true &&
                position >= 0 &&
                position < (heroAdapter?.getItems()?.size ?: 0) &&
                heroAdapter?.getItems()?.get(position)?.contentType == "PUBLISH_RECORD"
            ) {
                heroAdapter?.getItems()?.get(position)?.heroBanner
            } else {
                null
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            null
        }
        loadPlaceholderImage(context, heroBanner, binding.ivHeroShowItemBanner, R.drawable.ic_app_placeholder, false)
    }

    /**
     * Does nothing when no dialog exists or the dialog is not showing.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Before each load this stops auto-scroll, empties the carousel and cancels any running
     * subscribe overlay animation, so stale pages and effects do not linger.
     */
    fun loadHeroes() {
        heroVm.apply {
            heroAutoScrollEvent.value = false
            heroAdapter?.updateList(ArrayList())
            showAnimator?.cancel()
            hideAnimator?.cancel()
            val context = mContext
            // The download DAO is created on first use and reused after that.
            if (downloadDao == null) {
                downloadDao = EightDatabase.getInstance(context).getDownloadDao()
            }
            if (isNetworkConnected(context)) {
                // Registered users get premium podcasts, trending podcasts or the hero list from
                // AudioService, depending on podcast mode and premium status. Unregistered users
                // get podcast heroes or the hero list from ExposedApi.
                val request = if (isUserRegistered()) {
                    if (isPodcast) {
                        if (isUserPremium()) {
                            RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java).fetchPodcasts()
                        } else {
                            RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java).fetchTrendingPodcasts()
                        }
                    } else {
                        RetrofitProvider().createRetrofit("https://api.example/")
                            .create(AudioService::class.java)
                            .fetchHeroList()
                    }
                } else if (isPodcast) {
                    RetrofitProvider().createRetrofit("https://exposed-api.example/")
                        .create(ExposedApi::class.java)
                        .fetchPodcastHeroes()
                } else {
                    RetrofitProvider().createRetrofit("https://exposed-api.example/")
                        .create(ExposedApi::class.java)
                        .fetchHeroList()
                }
                // The request runs on the io scheduler and delivers results on the main thread to
                // the view model's handlers. It is kept so it can be disposed.
                heroRequest = request.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { heroes -> onHeroDataReceived(heroes) },
                        { error -> onHeroDataFailed(context, error) }
                    )
            } else {
                // When offline, saved heroes are read on the IO dispatcher inside the view model's
                // scope.
                viewModelScope.launch(Dispatchers.IO) {
                    loadSavedHeroes()
                }
            }
        }
    }

    /**
     * Static helpers take the fragment explicitly so the callback classes can call them.
     */
    companion object {
        /** The detail screen of a hero, opened from its page. */
        @JvmStatic
        fun newInstance(item: ContentListItem): Fragment = createFragmentForPublished(
            com.network.eight.model.PublishedContentListItem(item.id, type = item.type, contentType = item.contentType, accessType = item.accessType),
            ContentSource.HERO,
            null,
        )

        @JvmStatic
        fun subscribeToHero(fragment: HeroShowFragment, position: Int) {
            fragment.run {
                heroAdapter?.let {
                    val heroId = it.getIdAt(position)
                    if (heroId != null) {
                        binding.pbHeroShowItemSubscribeProgress.show()
                        binding.ibHeroShowItemSubscribe.hide()
                        subscriptionVm.subscribe(mContext, heroId)
                        try {
                            // Show overlay
                            binding.viewOverlayHeroImage.show()
                            // Initialize animations
                            showAnimator = ObjectAnimator.ofFloat(binding.viewOverlayHeroImage, "alpha", 0f, 0.5f).apply {
                                // The fade runs from alpha 0 to 0.5 over 200 ms and back over
                                // another 200 ms, about 400 ms in total before the overlay is
                                // hidden.
                                duration = 200
                            }
                            hideAnimator = ObjectAnimator.ofFloat(binding.viewOverlayHeroImage, "alpha", 0.5f, 0f).apply {
                                duration = 200
                            }
                            // Chaining the end of the fade-in to the start of the fade-out makes
                            // the two animations one flash.
                            showAnimator?.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    hideAnimator?.start()
                                }
                            })
                            hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.viewOverlayHeroImage.gone()
                                }
                            })

                            // Start showing animation

                            showAnimator?.start()
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }
                }
            }
        }

        /**
         * Subscribed heroes show a black close icon and others a white down arrow; the button is
         * always made visible and the spinner hidden.
         */
        @JvmStatic
        fun updateSubscribeButton(fragment: HeroShowFragment) {
            val binding = fragment.binding
            val subscribeButton = binding.ibHeroShowItemSubscribe
            if (fragment.subscriptionVm.isSubscribed) {
                subscribeButton.setImageResource(R.drawable.ic_close)
                subscribeButton.tintIcon(R.color.black)
            } else {
                subscribeButton.setImageResource(R.drawable.ic_arrow_down)
                subscribeButton.tintIcon(R.color.white)
            }
            subscribeButton.show()

            binding.pbHeroShowItemSubscribeProgress.gone()
        }
    }
}
