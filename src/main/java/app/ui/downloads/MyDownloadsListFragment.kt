/*
 * Builds a selectable downloads list inside a HomeActivity. The binding is assembled by hand: it
 * looks up each required child view in turn and throws with the resource name of the first one
 * missing. onAttach stores the context, host activity and view model before onViewCreated uses
 * them. onViewCreated gets the shared database and observes the download list with the view
 * lifecycle. It then connects a ParentEntityAdapter to the RecyclerView and wires the check box
 * and the back button.
 */
package app.ui.downloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import app.databinding.SelectableListBinding
import androidx.viewbinding.ViewBindings
import app.adapters2.ParentEntityAdapter
import app.telvelix.ResponseHandler
import app.dialogs.ActionDispatcher
import app.callbacks.MultiActionLambda
import app.home.search.SearchCallbackDispatcher
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.ui.home.HomeActivity
import viewmodels.DownloadedEpisodesSource as MyDownloadsViewModel

class MyDownloadsListFragment: Fragment() {

    // Binds the list layout, failing with the name of the first missing view
    private val binding
            by lazy {
                // Inflated with no parent and not attached, because the fragment manager attaches
                // the root returned from onCreateView.
                val view = layoutInflater.inflate(R.layout.view_all_downloads, null, false)
                var id = R.id.cb_view_all_downloads_check_box
                val checkBox = ViewBindings.findChildViewById(view, R.id.cb_view_all_downloads_check_box) as AppCompatCheckBox?
                if (checkBox != null) {
                    id = R.id.ib_view_all_downloads_back_icon
                    val ibViewAllDownloadsBackIcon = ViewBindings.findChildViewById(view, R.id.ib_view_all_downloads_back_icon) as AppCompatImageButton?
                    if (ibViewAllDownloadsBackIcon != null) {
                        id = R.id.iv_view_all_downloads_icon
                        // The icon and the relative layout are only checked for presence; they are
                        // not passed into the binding.
                        if ((ViewBindings.findChildViewById(view, R.id.iv_view_all_downloads_icon) as AppCompatImageView?) != null) {
                            id = R.id.rl_view_all_downloads_layout
                            if ((ViewBindings.findChildViewById(view, R.id.rl_view_all_downloads_layout) as RelativeLayout?) != null) {
                                id = R.id.rv_view_all_downloads_list
                                val recyclerView = ViewBindings.findChildViewById(view, R.id.rv_view_all_downloads_list) as RecyclerView?
                                if (recyclerView != null) {
                                    // The root must be a ConstraintLayout, or this cast throws
                                    // ClassCastException.
                                    return@lazy SelectableListBinding(view as ConstraintLayout, checkBox,
                                        ibViewAllDownloadsBackIcon, recyclerView)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                // Reached only when one of the lookups returned null.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var myDownloadsAdapter: ParentEntityAdapter
    /**
     * Set in onAttach together with the two fields below it.
     */
    lateinit var myDownloadsVm: MyDownloadsViewModel
    lateinit var mContext : Context
    lateinit var homeActivity: HomeActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = context as HomeActivity
        myDownloadsVm = viewModel(MyDownloadsViewModel()) as MyDownloadsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shared database instance, created once under the lock
        val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
            // Rechecks inside the lock so two threads cannot each build and store a database.
            EightDatabase.instance ?: EightDatabase.buildDatabase(mContext).also { EightDatabase.instance = it }
        }
        val directoryTypeDao = database.getDirectoryTypeDao()
        // Tied to viewLifecycleOwner, so the observer is removed with the view and registered
        // again when the view is recreated.
        directoryTypeDao.observeDownloadList().observe(
            viewLifecycleOwner, Observer(ActionDispatcher(this, 12)))

        // Same adapter class as the downloads screen, but built with a different set of callback
        // objects.
        myDownloadsAdapter =  ParentEntityAdapter(mContext, viewLifecycleOwner,
            SearchCallbackDispatcher(this, 6),
            ResponseHandler(this, 11)
        )

        with(binding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext)
            adapter = myDownloadsAdapter
        }

        binding.apply {
            // A new PlaybackListener is attached each time the view is created.
            checkBox.setOnCheckedChangeListener(PlaybackListener())
            // A new MultiActionLambda is built and invoked on every click, rather than a single
            // instance being stored as the click action.
            ibViewAllDownloadsBackIcon.setOnClickAction { MultiActionLambda(this@MyDownloadsListFragment, 22)() }
        }
    }

}
