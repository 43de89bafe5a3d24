/*
 * Shows a paginated list of one kind of search result inside a parent SearchFragment, which it
 * closes back into. onAttach wires the host context, the parent fragment and the view models.
 * onViewCreated reads a ViewAllSearchData argument, sets the title and close button, registers for
 * follow broadcasts, and observes results and messages. It then picks a layout manager and adapter
 * from the view model's contentType and loads the first page. loadResults sends the search
 * request, and the view model turns replies into searchResults or messageData, which the observers
 * render; the scroll listener's onLoadMore asks for later pages.
 */
package app.search

import app.adapters2.EpisodeSearchAdapter
import app.adapters2.PublishedContentAdapter
import app.adapters2.UserListAdapter2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.SearchService
import app.core.AppSession
import app.core.ContentItemPresenter
import app.core.FragmentUtils
import app.core.Logger2
import app.core.getFragmentDimension
import app.core.gone
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import app.home.search.SearchViewAllViewModel
import app.home.search.SearchViewModel
import app.listeners.PaginationScrollListener
import app.broadcasts.FollowReceiver as FollowBroadcastReceiver
import app.launch.viewModel as createViewModel
import app.core.ActionAfterDetail
import app.core.FollowLocation
import app.launch.ProfileViewModel
import app.profile.ProfileFragment
import app.core.FragmentUtils.registerReceiver
import app.core.FragmentUtils.removeFragment
import app.core.showMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.network.eight.R
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.AudioData
import com.network.eight.model.FollowLiveData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import app.databinding.RecyclerLottieBinding
import search.SearchFragment
import java.util.Locale

class SearchViewAllFragment : Fragment() {
    /**
     * Set first in onAttach; the lazy binding and every later step read it, so nothing may touch
     * binding before the fragment is attached.
     */
    lateinit var mContext: Context

    lateinit var sharedViewModel: SearchViewModel

    /**
     * The fragment that hosts this one; the close button and every item click go through it.
     */
    private lateinit var parentFrag: SearchFragment

    /**
     * Holds searchData, page, contentType, the search repository and the LiveData the observers
     * render; created per fragment in onAttach.
     */
    private lateinit var viewAllVm: SearchViewAllViewModel

    /**
     * The binding belongs to the fragment instance, so followReceiver can reach binding.list until
     * onDestroy. Its page is white (onViewCreated), so it takes the light theme's text colours.
     */
    private val binding by lazy { RecyclerLottieBinding.inflate(layoutInflater.cloneInContext(ContextThemeWrapper(mContext, R.style.ThemeOverlay_MaterialComponents_Light))) }

    /** Follows and unfollows the people listed. */
    private val userVm by lazy { createViewModel(ProfileViewModel()) }

    /**
     * Requests further pages with isPaging true, so the full-screen spinner stays hidden and the
     * observer appends rows instead of resetting the list.
     */
    private val scrollListener = object : PaginationScrollListener() {
        override fun onLoadMore() {
            loadResults(true)
        }
    }

    /**
     * Only a UserListAdapter2 list reacts to follow updates; grid and episode lists ignore them.
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private val followReceiver = FollowBroadcastReceiver({ follow: FollowLiveData ->
        Logger2.logInfo("FOLLOW UPDATED VIEW ALL SEARCH $follow")
        binding.list.adapter?.let { adapter ->
            if (adapter is UserListAdapter2) {
                adapter.updateFollow(follow)
            }
        }
    })

    /**
     * Order matters: mContext is stored before anything else because later steps and the lazy
     * binding read it. The host cast throws if it is not HomeActivity, and requireParentFragment
     * throws when there is no parent fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host has to be HomeActivity
        context as HomeActivity
        parentFrag = requireParentFragment() as SearchFragment
        viewAllVm = createViewModel(SearchViewAllViewModel()) as SearchViewAllViewModel
        // Scoped to the parent fragment, so any fragment asking the same parent for this type gets
        // the same instance.
        sharedViewModel = ViewModelProvider(parentFrag)[SearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Any exception from unregistering, for example when onViewCreated returned before
     * registering, is logged rather than thrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mContext.unregisterReceiver(followReceiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }

    }

    /**
     * With no arguments, or no readable "data" entry, this falls through to the error message at
     * the end instead of building the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("data", ViewAllSearchData::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("data") as? ViewAllSearchData
            }
            if (data != null) {
                viewAllVm.searchData = data
                binding.run {
                    content.setMarginsOptional(top = getFragmentDimension(R.dimen.margin_10dp, this@SearchViewAllFragment))
                    content.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                    emptyText.run {
                        // The title is the category with its first letter title-cased plus "
                        // Shows", so "comedy" becomes "Comedy Shows". With no category it is the
                        // title of the ContentItemPresenter entry whose title equals type, or null
                        // if none matches.
                        text = (viewAllVm.searchData.category?.let {
                            "${it.replaceFirstChar { char ->
                                if (char.isLowerCase()) char.titlecase(
                                    Locale.getDefault()
                                ) else char.toString()
                            }
                            } Shows"
                        } ?: ContentItemPresenter.entries.find {
                            it.title == viewAllVm.searchData.type
                        }?.title)
                        show()
                    }
                    // Hides the parent's container and then removes this fragment from it, so the
                    // search page underneath shows again.
                    closeButton.run {
                        setOnClickAction {
                            parentFrag.binding.fcvSearchViewAllContainer.gone()
                            parentFrag.removeFragment(R.id.fcv_search_view_all_container)
                        }
                        show()
                    }
                }
                // Listens for the "followersUpdated" action so follow changes made elsewhere reach
                // the rows shown here.
                followReceiver.registerReceiver(mContext, arrayOf("followersUpdated"))
                // While the mini player shows, the list ends above it.
                AppSession.premiumFlag.observe(viewLifecycleOwner) {
                    // The flag's value is not read; each emission only re-checks whether the mini
                    // player is visible and sets the padding to match.
                    val bottomPadding = if ((mContext as HomeActivity).isMiniPlayerVisible()) {
                        resources.getDimensionPixelSize(R.dimen.footer_player_height_padding)
                    } else {
                        0
                    }
                    binding.content.setPadding(0, 0, 0, bottomPadding)
                }
                viewAllVm.searchResults.observe(viewLifecycleOwner) {
                    with(binding) {
                        lavRecyclerProgress.gone()
                        tvRecyclerMessage.gone()
                        // Each page is added to the rows of the list's adapter.
                        when (val adapter = list.adapter) {
                            is PublishedContentAdapter -> adapter.updateItems(ArrayList(adapter.items + it.filterIsInstance<PublishedContentListItem>()))
                            is EpisodeSearchAdapter -> adapter.updateItems(ArrayList(adapter.items + it.filterIsInstance<AudioData>()))
                            is UserListAdapter2 -> adapter.submitList(adapter.users + it.filterIsInstance<UserEntity>())
                        }
                    }
                }
                // Errors and the offline notice both land here: the spinner is hidden and the text
                // replaces it.
                viewAllVm.messageData.observe(viewLifecycleOwner) {
                    binding.run {
                        lavRecyclerProgress.gone()
                        tvRecyclerMessage.show()
                        tvRecyclerMessage.text = it
                    }
                }
                binding.run {
                    list.run {
                        // contentType selects both the manager and the adapter. Any other value
                        // leaves the list without a manager, adapter or scroll listener, although
                        // loadResults still runs.
                        val manager = when (viewAllVm.contentType) {
                            ContentItemPresenter.GRID -> GridLayoutManager(mContext, 2)
                            ContentItemPresenter.LINEAR, ContentItemPresenter.LULUSO ->
                                LinearLayoutManager(mContext)

                            else -> null
                        }
                        if (manager != null) {
                            setHasFixedSize(false)
                            layoutManager = manager
                            // GRID items open their trending tag by id through the parent
                            // fragment.
                            adapter = when (viewAllVm.contentType) {
                                ContentItemPresenter.GRID -> {
                                    PublishedContentAdapter(
                                        mContext,
                                        true,
                                        { item -> parentFrag.onTrendingTagClicked(item.id) }
                                    )
                                }

                                ContentItemPresenter.LINEAR -> {
                                    // The three callbacks open the episode with GO_TO_DETAIL, PLAY
                                    // or PROMPT respectively; the third callback's extra argument
                                    // is ignored.
                                    EpisodeSearchAdapter(
                                        mContext,
                                        null,
                                        { episode, search -> parentFrag.openEpisode(episode, search, ActionAfterDetail.GO_TO_DETAIL) },
                                        { episode, search ->
                                            parentFrag.openEpisode(episode, search, ActionAfterDetail.PLAY)
                                        },
                                        { episode, search, _ -> parentFrag.openEpisode(episode, search, ActionAfterDetail.PROMPT) }
                                    )
                                }

                                // People open their profile and can be followed from their row.
                                ContentItemPresenter.LULUSO -> {
                                    // Row taps add a ProfileFragment given the user's userId; the
                                    // follow button passes its label to userVm.toggleFollow with
                                    // the PARTICIPANTS_PAGE location.
                                    UserListAdapter2(
                                        mContext,
                                        { user ->
                                            (mContext as HomeActivity).addFragmentWithTag(
                                                ProfileFragment().apply { arguments = Bundle().apply { putString("userId", user.userId) } },
                                                "profileFragmentTag"
                                            )
                                        },
                                        { user, label ->
                                            userVm.toggleFollow(mContext, label, user.userId, user.getFullName(mContext), FollowLocation.PARTICIPANTS_PAGE)
                                        }
                                    )
                                }

                                else -> null
                            }
                            // Attached only when a layout manager was chosen, so only supported
                            // content types page further.
                            addOnScrollListener(scrollListener)
                        }
                    }
                }
                // The first request runs with isPaging false so the spinner shows; the return
                // skips the error message below.
                loadResults(false)
                return
            }
        }
        // Reached only when the argument was missing or unreadable; the callback does nothing.
        mContext.showMessage(getString(R.string.unableToProcess)) { _: Context -> }
    }

    /**
     * A first load shows the spinner and clears any message, while paging leaves the screen as it
     * is. Offline, no request is made and the no-connection text goes out through messageData.
     * Every request asks for pages of 5 at viewAllVm.page, filtered by category, search string and
     * type.
     */
    private fun loadResults(isPaging: Boolean) {
        if (!isPaging) {
            binding.run {
                lavRecyclerProgress.show()
                tvRecyclerMessage.gone()
            }
        }
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val repository = viewAllVm.searchRepository
            val searchData = viewAllVm.searchData
            // Registered users query SearchService and others query ExposedApi, each on its own
            // base URL, with identical arguments.
            val request = if (isUserRegistered())
                RetrofitProvider().createRetrofit(baseUrl = "https://prod-apis-1.api.example/").create(
                    SearchService::class.java
                ).searchContent(
                    searchData.category,
                    searchData.searchString,
                    viewAllVm.page,
                    5,
                    searchData.type
                ) else
                RetrofitProvider().createRetrofit(baseUrl = "https://prod-exposed-apis.api.example/").create(
                    ExposedApi::class.java
                ).searchContent(
                    searchData.category,
                    searchData.searchString,
                    viewAllVm.page,
                    5,
                    searchData.type
                )
            // The subscription is kept on the repository so it can be disposed elsewhere, and
            // doOnDispose clears the field once it is. The work runs on the io scheduler, and
            // replies come back on the main thread, where onRES or onERROR update the LiveData the
            // observers read.
            repository.disposable = request.doOnDispose {
                repository.disposable = null
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                viewAllVm.onRES(response, mContext)
            }) { error ->
                viewAllVm.onERROR(error, mContext)
            }
        } else {
            // setValue is called on the calling thread, which is the main thread here, so the
            // message observer runs right away.
            viewAllVm.messageData.setValue(
                mContext.getString(R.string.no_internet_connection)
            )
        }
    }
}
