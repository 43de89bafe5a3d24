/*
 * Builds the downloads screen inside a HomeActivity. onAttach stores the context, host activity
 * and view model, and must run before onViewCreated, which reads mContext. onViewCreated gets the
 * shared database, observes two LiveData sources and wires a ParentEntityAdapter into a vertical
 * RecyclerView. It then sets the header and action texts. Every observer is tied to the view
 * lifecycle.
 */
package app.ui.downloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.network.eight.R
import app.core.setOnClickAction
import app.core.show
import app.databinding.ContentListBinding
import app.dialogs.ActionDispatcher
import app.home.search.SearchCallbackDispatcher
import app.telvelix.ResponseHandler
import app.search.ResultHandler
import app.adapters2.ParentEntityAdapter
import app.callbacks.ClickActionLambda
import app.launch.viewModel
import com.network.eight.database.EightDatabase
import com.network.eight.ui.home.HomeActivity
import viewmodels.DownloadedEpisodesSource as MyDownloadsViewModel

class MyDownloadsFragment : Fragment() {

    /**
     * Created on first access in onCreateView and kept for the fragment's lifetime, so a later
     * onCreateView returns the same root view.
     */
    val binding by lazy {
        ContentListBinding.inflate(layoutInflater)
    }
    lateinit var homeActivity: HomeActivity
    lateinit var mContext : Context
    lateinit var myDownloadsVm: MyDownloadsViewModel
    lateinit var myDownloadsAdapter: ParentEntityAdapter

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
            // Rechecks after taking the lock so a thread that waited does not build a second
            // database.
            EightDatabase.instance ?: EightDatabase.buildDatabase(mContext).also { EightDatabase.instance = it }
        }
        val directoryTypeDao = database.getDirectoryTypeDao()
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered again for each new view.
        directoryTypeDao.observeActive().observe(viewLifecycleOwner, Observer(ResponseHandler(this, 10)
        ))

        val homeData = MyDownloadsViewModel.getAllDownloads(mContext)
        homeData.observe(viewLifecycleOwner, Observer(
            ResultHandler(this, 4)))

        // The adapter gets its own callback objects, each built from this fragment and a fixed
        // integer.
        myDownloadsAdapter = ParentEntityAdapter(mContext, viewLifecycleOwner,
            ActionDispatcher(this, 11),
            SearchCallbackDispatcher(this, 5)
        )

        with(binding.recyclerView) {
            // Passing false makes the RecyclerView recompute its own size as the adapter contents
            // change.
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext)
            adapter = myDownloadsAdapter
        }
        binding.apply {
            actionText.text = getString(R.string.edit)
            val downloadsText = getString(R.string.downloads)
            // The header text is set before show() makes the view visible.
            headerText.also { it.text = downloadsText }.show()
            headerText.setOnClickAction(ClickActionLambda(
                this@MyDownloadsFragment,20))
        }

    }

}
