package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.RecommendationAdapter
import app.callbacks.TaskRunnable
import app.callbacks.TaskRunnable2
import app.core.EncryptedPrefs
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.PlayerControlsBinding
import app.handler.MultiActionCallback
import app.launch.ContentViewModel
import app.launch.viewModel
import app.midenex.PublishedContentUtils
import app.premium.prompt.PromptResultHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.ui.home.HomeActivity
import comments.DispatchLambda
import login2.ActionRunner

/**
 * Shown by a content detail screen on back (HomeActivity: at most once in 5 minutes, timed by
 * recommendationShownTimeStamp, stamped here). "data" holds the recommended shows: a pager of
 * them, with play and subscribe for the current page.
 */
class BackRecommendSheet : BottomSheetDialogFragment() {
    lateinit var mContext: Context
    val binding by lazy { PlayerControlsBinding.inflate(layoutInflater) }
    val backRecommendVm by lazy { viewModel(ContentViewModel()) }
    val playerViewModel by lazy { PublishedContentUtils() }
    var adapter: RecommendationAdapter? = null
    var busyDialog: BusyDialog? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Playback starts once the pager has laid out the new page.
            binding.pager.post(TaskRunnable2(20, this@BackRecommendSheet, binding.pager))
            updatePager()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.rootView

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EncryptedPrefs.saveEncrypted(System.currentTimeMillis().toString(), "recommendationShownTimeStamp")
        backRecommendVm.publishContent = arguments?.getParcelable("data")
        adapter = RecommendationAdapter(mContext, backRecommendVm.publishContent?.publishContent ?: arrayListOf())
        with(binding) {
            titleText.text = backRecommendVm.publishContent?.title
            pager.adapter = adapter
            pager.registerOnPageChangeCallback(pageChangeCallback)
            closeButton.setOnClickAction { dismiss() }
            loadingButton.showIconWithAction(
                ContextCompat.getDrawable(mContext, R.drawable.ic_notification_play),
                getString(R.string.play),
                null,
            ) { ActionRunner(5, this@BackRecommendSheet, this).invoke() }
            mbContentRecommendationSubscribe.setOnClickAction {
                playerViewModel.toggleSubscription(mContext, currentItem())
            }
        }
        playerViewModel.subscribeMessage.observe(viewLifecycleOwner, DispatchLambda(this, 23)::invoke)
        playerViewModel.subscriptionMessage.observe(viewLifecycleOwner, PromptResultHandler(2, playerViewModel, this)::invoke)
        playerViewModel.downloadErrorMessage.observe(viewLifecycleOwner, MultiActionCallback(this, 28)::invoke)
        playerViewModel.continueListeningLiveData.observe(viewLifecycleOwner) {
            // The show loaded for Play replaces the detail screen beneath.
            dismissBusyDialog()
            dismiss()
            (mContext as HomeActivity).showFragment(it as Fragment, true)
        }
    }

    override fun onDestroyView() {
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        TaskRunnable(24, this, binding.pager).run()
        super.onDestroyView()
    }

    /** The current page's show as a published item, for subscribing; null with no pages. */
    private fun currentItem(): PublishedContentListItem? =
        backRecommendVm.publishContent?.publishContent?.getOrNull(binding.pager.currentItem)?.let {
            PublishedContentListItem(it.id, it.name, it.about, it.type, it.contentType, it.bannerSquare, it.accessType)
        }

    /** Fills the current page's text and rating, and checks whether its show is subscribed. */
    fun updatePager() {
        val item = backRecommendVm.publishContent?.publishContent?.getOrNull(binding.pager.currentItem) ?: return
        binding.descriptionText.text = item.about
        binding.ratingBar.rating = (item.review ?: 0).toFloat()
        binding.mbContentRecommendationSubscribe.gone()
        playerViewModel.checkSubscription(mContext, item.id)
    }

    /** The subscribe button shows the current show's subscribed state. */
    fun updatePlayButton() {
        binding.mbContentRecommendationSubscribe.text =
            getString(if (playerViewModel.isSubscribed) R.string.subscribed else R.string.subscribe)
        binding.mbContentRecommendationSubscribe.show()
    }

    fun dismissBusyDialog() {
        busyDialog?.dismiss()
    }

    companion object {
        /** The busy dialog is made once per sheet and shown while a show loads. */
        @JvmStatic
        fun showBusyDialog(sheet: BackRecommendSheet) {
            if (sheet.busyDialog == null) sheet.busyDialog = BusyDialog(sheet.requireActivity(), null)
            sheet.busyDialog?.show()
        }
    }
}
