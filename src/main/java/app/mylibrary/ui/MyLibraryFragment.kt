/*
 * Shows the library list in a RecyclerView, loading it through MyLibraryViewModel, whose live data
 * is observed by MyLibraryStateHandler to render the loading, empty, error and list states.
 * onAttach must run first because it sets the context, host activity and view model, and
 * onViewCreated builds the adapter that both the handler and the broadcast receiver read. While
 * resumed, the receiver listens for the "libraryUpdated" action, clears the list and fetches
 * again. isUpdating is shared with the handler, which skips the progress animation on Empty
 * results while it is true.
 */
package app.mylibrary.ui

import app.adapters2.LibraryContentAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.broadcasts.ActionReceiver
import com.airbnb.lottie.LottieAnimationView
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import app.core.ContentSource
import app.core.FragmentUtils.registerReceiver
import app.core.Logger2 as Logger
import app.databinding.AnimatedListBinding2 as AnimatedListBinding
import app.databinding.IconTextBinding
import app.launch.viewModel
import app.home.search.SearchCallbackDispatcher
import viewmodels.MyLibraryViewModel

class MyLibraryFragment : Fragment() {

    // Inflates the layout and binds its views, failing with the id of the first missing one
    val binding: AnimatedListBinding by lazy {
        // Inflated with no parent and not attached, so the view is attached only when returned
        // from onCreateView; the cast below throws if the layout root is not a ConstraintLayout.
        val view = layoutInflater.inflate(R.layout.fragment_my_library, null, false)
        val root = view as ConstraintLayout
        // missingId is set before each lookup so the exception below names the view whose lookup
        // returned null.
        var missingId = R.id.flNoInternetMyLibrary
        val flNoInternetMyLibrary = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
        if (flNoInternetMyLibrary != null) {
            missingId = R.id.lavFragmentWithVerticalProgress
            val lavFragmentWithVerticalProgress =
                ViewBindings.findChildViewById<LottieAnimationView>(view, missingId)
            if (lavFragmentWithVerticalProgress != null) {
                missingId = R.id.layoutNoInternet
                val layoutNoInternet = ViewBindings.findChildViewById<View>(view, missingId)
                if (layoutNoInternet != null) {
                    // The IconTextBinding result is not kept; only the views passed to
                    // AnimatedListBinding are reachable through binding.
                    IconTextBinding.bind(layoutNoInternet)
                    missingId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (recyclerView != null) {
                        missingId = R.id.tvFragmentWithVerticalHeader
                        // The header and label are checked for presence but are not part of the
                        // returned binding.
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                            missingId = R.id.tvFragmentWithVerticalLabel
                            if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                missingId = R.id.tvFragmentWithVerticalMessage
                                val tvFragmentWithVerticalMessage =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (tvFragmentWithVerticalMessage != null) {
                                    missingId = R.id.secondText
                                    val secondText =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (secondText != null) {
                                        return@lazy AnimatedListBinding(
                                            root,
                                            flNoInternetMyLibrary,
                                            lavFragmentWithVerticalProgress,
                                            recyclerView,
                                            tvFragmentWithVerticalMessage,
                                            secondText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
    /**
     * Set in onAttach and used for the adapter, layout manager, fetches and receiver registration.
     */
    lateinit var mContext: Context
    lateinit var homeActivity: HomeActivity
    lateinit var myLibraryVm: MyLibraryViewModel
    lateinit var myLibraryAdapter: LibraryContentAdapter
    /**
     * Read by MyLibraryStateHandler on Empty results; every assignment shown sets it to false.
     */
    var isUpdating = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = context as HomeActivity
        myLibraryVm = viewModel(MyLibraryViewModel()) as MyLibraryViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lazy, so the first call inflates the layout and later calls return that same
        // view instance.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; LiveData
        // delivers only from STARTED, which comes after this method, so the adapter below exists
        // before the handler reads it.
        myLibraryVm.libraryLiveData.observe(viewLifecycleOwner, MyLibraryStateHandler(this))
        myLibraryAdapter = LibraryContentAdapter(
            mContext,
            getString(R.string.my_library),
            ContentSource.MY_LIBRARY,
            SearchCallbackDispatcher(this, 3)
        )
        // Rows may change the list's size, so fixed size is off.
        binding.recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext)
            adapter = myLibraryAdapter
        }
        binding.secondText.text = getString(R.string.my_library)
        myLibraryVm.fetchLibrary(mContext, false)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every onResume and unregistered in onPause.
        libraryUpdateReceiver.registerReceiver(
            mContext,
            arrayOf("libraryUpdated")
        )
    }

    /**
     * Clearing the adapter before fetching matters because the handler appends response items to
     * the current ones; without it, a refresh would duplicate every item.
     */
    val libraryUpdateReceiver = ActionReceiver {
        Logger.info("Updating my library")
        isUpdating = false
        myLibraryAdapter.updateItems(arrayListOf())
        myLibraryVm.fetchLibrary(mContext, false)
    }

    override fun onPause() {
        super.onPause()
        try {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // logged rather than crashing onPause.
            mContext.unregisterReceiver(libraryUpdateReceiver)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        isUpdating = false
    }

}
