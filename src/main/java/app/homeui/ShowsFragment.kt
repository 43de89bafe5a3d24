package app.homeui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ContinueListeningAdapter
import app.adapters2.ContinueListeningMainAdapter
import app.adapters2.MideNexAdapter
import app.callbacks.DefaultModelFactory
import app.core.DeviceInfo
import app.core.FragmentUtils.addFragment
import app.core.show
import app.databinding.ProfileScreenBinding
import app.dialogs.BusyDialog
import app.hero.HeroShowFragment
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.adapters.ServerDrivenUIAdapterViewModel
import com.network.eight.ui.home.HomeActivity

/**
 * The Shows tab: hero carousel and win-back header in the app bar, then one list of the offline
 * banner, continue listening (PublishedContentUtils, Room cache offline) and the server-driven
 * sections. Must be attached to a HomeActivity.
 */
class ShowsFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity

    /** App bar offset and its fraction of the bar height, set by AppBarOffsetListener. */
    var scrollPosition = 0
    var toolbarOffset = 0f
    private var busyDialog: BusyDialog? = null

    val dynamicViewModel = lazy(DefaultModelFactory)
    val showsVm by lazy { viewModel(ServerDrivenUIAdapterViewModel()) }

    /** Section clicks: a parent opens its fragment, a child is fetched, view all, a link opens. */
    val mideNexUIAdapter by lazy {
        MideNexAdapter(
            this,
            ContentClickHandler(this, 2),
            HomeStateLambda(this, 3),
            HomeSectionLambda(this, 3),
            HomeNavigationLambda(this, 3)
        )
    }
    /** An item opens its detail screen; its play button plays the show. */
    val continueListeningContentAdapter by lazy {
        ContinueListeningAdapter(HomeNavigationLambda(this, 0), HomeSectionLambda(this, 0))
    }
    val continueListeningMainAdapter by lazy { ContinueListeningMainAdapter(continueListeningContentAdapter) }

    /** One row saying the app is offline; the updaters put it first while disconnected. */
    val noInternetAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shows_offline_banner, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private val lazyBinding by lazy { ProfileScreenBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = context as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBinding().rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding().appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        DeviceInfo.premiumUserPush.observe(viewLifecycleOwner, HomeStateLambda(this, 0))
        dynamicViewModel.value.run {
            contentList.observe(viewLifecycleOwner, ContinueListeningUpdater(this@ShowsFragment))
            emptyMessage.observe(viewLifecycleOwner, MideNexListUpdater(this@ShowsFragment))
            songDataClicked.observe(viewLifecycleOwner, HomeSectionLambda(this@ShowsFragment, 1))
            toastMessage.observe(viewLifecycleOwner, HomeStateLambda(this@ShowsFragment, 1))
        }
        showsVm.run {
            mideNexItems.observe(viewLifecycleOwner, HomeSectionLambda(this@ShowsFragment, 2))
            isLoading.observe(viewLifecycleOwner, HomeNavigationLambda(this@ShowsFragment, 2))
            childClicked.observe(viewLifecycleOwner, ContentClickHandler(this@ShowsFragment, 1))
            songDataClicked.observe(viewLifecycleOwner, ContentClickHandler(this@ShowsFragment, 0))
            mToastMessage.observe(viewLifecycleOwner, HomeStateLambda(this@ShowsFragment, 1))
            mErrorMessage.observe(viewLifecycleOwner, HomeStateLambda(this@ShowsFragment, 2))
        }
        // The hero reads "data" as its podcast flag; without arguments it stays hidden.
        if (childFragmentManager.findFragmentById(R.id.fcv_shows_hero_container) == null) {
            addFragment(HeroShowFragment().apply { arguments = Bundle().apply { putBoolean("data", false) } }, R.id.fcv_shows_hero_container)
        }
        refresh(false)
        loadSections()
    }

    /**
     * Continue listening is reloaded every time (tab switches); refreshHome also reloads the hero
     * and the sections.
     */
    fun refresh(refreshHome: Boolean) {
        dynamicViewModel.value.loadContinueListening(mContext)
        if (refreshHome) {
            (childFragmentManager.findFragmentById(R.id.fcv_shows_hero_container) as? HeroShowFragment)?.loadHeroes()
            loadSections()
        }
    }

    private fun loadSections() {
        getBinding().lavShowsDynamicCarouselProgress.show()
        showsVm.fetchMideNexList(mContext)
    }

    fun scrollToTop() {
        getBinding().recyclerList.smoothScrollToPosition(0)
        getBinding().appBar.setExpanded(true, true)
    }

    fun showBusyDialog() {
        // One instance, closed first, so repeated calls never stack dialogs.
        dismissBusyDialog()
        if (busyDialog == null) {
            busyDialog = BusyDialog(requireActivity(), null)
        }
        busyDialog?.show()
    }

    fun dismissBusyDialog() {
        if (busyDialog?.isShowing == true) {
            busyDialog?.dismiss()
        }
    }

    fun getBinding(): ProfileScreenBinding {
        return lazyBinding
    }
}
