/*
 * Lists the items of one data source in a two-column grid, fetched PAGE_SIZE at a time by offset.
 * The first page loads in onViewCreated, and each later page loads when PaginationScrollListener
 * reports the end. isLoading and isLastPage gate loadNextPage, so only one request runs at a time
 * and none runs after a short page. Results are appended to the adapter's dataList, whose size
 * becomes the next offset.
 */
package app.episodes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ContinueListeningAdapter
import app.api.service.AudioService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.ContentSource
import app.core.Logger2
import app.core.createFragmentForPublished
import app.core.setOnClickAction
import app.listeners.PaginationScrollListener
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.ui.home.HomeActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A Shows section's full list, over the home screen in its view-all container: the items of the
 * section's data source, a page at a time as the list is scrolled to its end. A show opens its
 * detail; back closes the list.
 */
class ViewAllPublishedContentFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    /**
     * True from the moment a request starts until its success or error callback runs.
     */
    private var isLoading = false
    private var isLastPage = false

    private val title by lazy { arguments?.getString("title") }
    /**
     * Each clicked item is cast to PublishedContentListItem and opened with the HOME source and
     * this list's title.
     */
    val contentAdapter by lazy {
        ContinueListeningAdapter({
            parentActivity.showFragment(createFragmentForPublished(it as PublishedContentListItem, ContentSource.HOME, title), false)
        }, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = context as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_all_published_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_view_all_title).text = title
        view.findViewById<View>(R.id.ib_view_all_back).setOnClickAction { parentActivity.showHomeViewAll() }
        view.findViewById<RecyclerView>(R.id.rv_view_all_list).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = contentAdapter
            addOnScrollListener(object : PaginationScrollListener() {
                override fun onLoadMore() = loadNextPage()
            })
        }
        loadNextPage()
    }

    /** The page after the items shown; a short page is the last. */
    private fun loadNextPage() {
        // isLoading is set before the request is sent, so scroll events during a fetch return
        // here.
        if (isLoading || isLastPage) return
        // When offline, only a toast is shown and no flag changes, so the next scroll tries again.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.network_error), mContext)
            return
        }
        isLoading = true
        // The offset is the count already shown: after two full pages it is 20, which asks for
        // items 20 to 29.
        RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java)
            .fetchMideNexPage(arguments?.getString("dataSourceUrl").orEmpty(), contentAdapter.dataList.size, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                isLoading = false
                // A page of 7 marks the end. A full page of 10 does not, so one more request
                // follows, and if that returns 0 items it sets the flag.
                isLastPage = items.size < PAGE_SIZE
                // The start is taken before adding: with 10 items shown and 7 arriving, positions
                // 10 to 16 are announced as inserted.
                val start = contentAdapter.dataList.size
                contentAdapter.dataList.addAll(items)
                contentAdapter.notifyItemRangeInserted(start, items.size)
            }, { e ->
                isLoading = false
                // isLastPage stays false on error, so a later scroll retries the same offset.
                Logger2.showToast(Toast.LENGTH_SHORT, NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), e).errorMessage, mContext)
            })
    }

    companion object {
        private const val PAGE_SIZE = 10

        /**
         * Both values travel in the arguments, where title and loadNextPage read them back.
         */
        fun newInstance(title: String?, dataSourceUrl: String) = ViewAllPublishedContentFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("dataSourceUrl", dataSourceUrl)
            }
        }
    }
}
