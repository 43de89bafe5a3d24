/*
 * Shows event voting in one fragment container, or a leaderboard when viewModel.isCreator is true,
 * with optional category tabs. onCreate loads the event from the intent extras through
 * EventVotingViewModel. On success it sets the title and icons by role, attaches the voting-state
 * observer and click listeners, adds one tab per category when there are several, and places the
 * voting fragment. A back press and a failed-setup alert run the same steps: hide the keyboard,
 * ask the VotingFragment's view model to refresh, then finish.
 */
package com.network.eight.ui.home.menuFragments.liveStations.events.eventVoting

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.network.eight.android.R
import com.network.eight.ui.home.menuFragments.liveStations.events.viewModels.EventVotingViewModel
import databinding.ActivityEventVotingBinding
import databinding.ItemTabBinding
import app.launch.ViewModelHelper
import listeners.CloseClickListener
import listeners.CrownClickListener
import listeners.ShareClickListener
import listeners.TabSelectedHandler
import listeners.VotingStateHandler
import app.core.FragmentUtils.hideKeyboard as dismissKeyboard
import app.core.hide
import app.core.Logger2.logWithTag
import app.core.setOnClickAction as onClick
import app.core.FragmentUtils.replaceFragment
import app.core.show
import app.core.Logger2.showMessage as showAlert
import voting.VotingFragment

class EventVotingActivity : AppCompatActivity() {

    private val binding by lazy { ActivityEventVotingBinding.inflate(layoutInflater) }
    private val viewModel by lazy {
        ViewModelHelper.getViewModel(
            this,
            EventVotingViewModel(application)
        ) as EventVotingViewModel
    }

    /**
     * Back always ends the activity, but first it triggers a refresh on the voting fragment's view
     * model through closeVotingFragment.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logWithTag("EventVotingActivity: BACK PRESSED CALLED", "BACK")
            dismissKeyboard()
            closeVotingFragment()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backCallback)

        if (viewModel.initFromArguments(intent.extras)) {
            // The creator gets the leaderboard title and no crown or share icons; other users get
            // the voting title with both icons.
            if (viewModel.isCreator) {
                binding.ivEventVotingCrownIcon.hide()
                binding.ivEventVotingShareIcon.hide()
                binding.tvEventVotingTitle.text = getString(R.string.leaderboard)
            } else {
                binding.ivEventVotingCrownIcon.show()
                binding.ivEventVotingShareIcon.show()
                binding.tvEventVotingTitle.text = getString(R.string.voting)
            }

            viewModel.votingState.observe(this, VotingStateHandler(this))

            binding.ibEventVotingCloseIcon.onClick(CloseClickListener(this))
            binding.ivEventVotingShareIcon.onClick(ShareClickListener(this))
            binding.ivEventVotingCrownIcon.onClick(CrownClickListener(this))

            // This local val reads the lazy delegate once, and the rest of the block uses that
            // same instance.
            val viewModel = viewModel
            // addAll appends to whatever categories already holds rather than replacing it.
            viewModel.categories.addAll(viewModel.eventData.category)
            // Tabs appear only with two or more categories; with exactly one, for example, the tab
            // bar is hidden and no tabs are built.
            if (viewModel.categories.size > 1) {
                binding.tlEventVotingCategoryTabs.show()
                for (category in viewModel.categories) {
                    val tabBinding = ItemTabBinding.inflate(LayoutInflater.from(this))
                    val textView = tabBinding.textView
                    textView.text = category
                    textView.isAllCaps = true
                    tabBinding.root.let {
                        binding.tlEventVotingCategoryTabs.addTab(
                            binding.tlEventVotingCategoryTabs.newTab().setCustomView(it)
                        )
                    }
                }
                // The listener is attached only after all tabs are added, and then the tab at
                // index 0 is selected explicitly with its indicator updated.
                binding.tlEventVotingCategoryTabs.addOnTabSelectedListener(TabSelectedHandler(this))
                binding.tlEventVotingCategoryTabs.selectTab(binding.tlEventVotingCategoryTabs.getTabAt(0), true)
            } else {
                binding.tlEventVotingCategoryTabs.hide()
            }
            replaceFragment(
                viewModel.getVotingFragment(),
                R.id.fcv_event_voting_container,
                null
            )
        } else {
            showAlert(this, getString(R.string.data_rendering_error)) {
                dismissKeyboard()
                closeVotingFragment()
                finish()
            }
        }
    }

    /**
     * Acts only when the container holds a VotingFragment; shouldRefresh is set on its view model
     * before refresh() is called.
     */
    private fun closeVotingFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fcv_event_voting_container)
        if (fragment != null && fragment is VotingFragment) {
            val vm = fragment.getVotingViewModel()
            vm.shouldRefresh = true
            vm.refresh()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
