/*
 * Hosts a ViewPager2 carousel of share templates and launches the story-share intents built for
 * them. onAttach requires a HomeActivity host and a parent fragment implementing ShareListener,
 * and sets up the view model that prepareBanner also reads through this fragment. onViewCreated
 * subscribes to the view model's LiveData, copies the "data" and "type" arguments into shareData
 * and shareMediumType, then calls loadTemplates. Template lists come back on carouselLiveData and
 * fill the pager, while intents from prepareBanner come back on toastLiveData and are started
 * here.
 */
package app.share.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapters2.CarouselPagerAdapter
import app.analytics.trackShare
import app.callbacks.ActionCallback
import app.core.AppSession
import app.core.ShareType as ShareMedium
import app.core.Logger2.logException
import app.core.Logger2.log as logMessage
import app.core.showMessage as showMessageDialog
import app.core.setOnClickAction
import app.databinding.PagerScreenBinding
import app.dialogs.BusyDialog
import app.launch.viewModel
import com.network.eight.R
import listeners.ShareListener as ShareActionCallback
import com.network.eight.model.ShareItemModel
import com.network.eight.ui.home.HomeActivity
import app.share.ShareViewModel as ShareTemplateViewModel

class ShareTemplateFragment : Fragment() {
    private lateinit var parentActivity: HomeActivity

    /**
     * Lazy, so the same binding and root view are returned if onCreateView runs again on this
     * instance.
     */
    private val binding by lazy<PagerScreenBinding> { PagerScreenBinding.inflate(layoutInflater) }

    /**
     * Public because prepareBanner uses it to grant Uri permissions and read strings.
     */
    lateinit var mContext: Context

    lateinit var shareTemplateVm: ShareTemplateViewModel

    lateinit var templatesAdapter: CarouselPagerAdapter

    lateinit var callback: ShareActionCallback

    /**
     * Dismissed as soon as carousel data or a null result arrives, if it is showing.
     */
    var loadingDialog: BusyDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Both casts throw ClassCastException if the host activity or parent fragment is of
        // another type.
        parentActivity = mContext as HomeActivity
        callback = (parentFragment as ShareActionCallback)
        shareTemplateVm = viewModel(ShareTemplateViewModel()) as ShareTemplateViewModel
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Padding is recomputed on every premium-flag change, but the amount depends on
        // parentActivity.isStreamingNow(), not on the flag's value.
        AppSession.premiumFlag.observe(viewLifecycleOwner) { applyBottomPadding() }
        binding.actionButton.setOnClickAction { ActionCallback(4, this, binding).invoke() }

        with(shareTemplateVm) {
            // Shows the icon of the selected share medium
            intentLiveData.value.observe(viewLifecycleOwner) { iconRes ->
                iconRes?.let {
                    // Puts the medium's icon at the start of the button; a null value leaves the
                    // current drawable unchanged.
                    binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                }
            }

            carouselLiveData.value.observe(viewLifecycleOwner) { list ->
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }

                if (list != null) {
                    // Each non-null list builds a new adapter, so a later emission replaces the
                    // pager contents instead of adding to them.
                    templatesAdapter = CarouselPagerAdapter(this@ShareTemplateFragment)
                    with(binding.pager) {
                        clipToPadding = false
                        setPageTransformer(DepthPageTransformer())
                        adapter = templatesAdapter
                        offscreenPageLimit = 1

                        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
                    }
                    templatesAdapter.run {
                        carouselModels.value.addAll(list)
                    }
                    // The list is filled after the adapter is attached, so a full refresh is
                    // needed to show the pages.
                    templatesAdapter.notifyDataSetChanged()
                } else {
                    // A null list means no templates; the lambda passed here closes the share
                    // screen through the parent's callback.
                    mContext.showMessageDialog(getString(R.string.template_no_theme_error)) {
                        callback.hideShareFragment()
                    }
                }
            }

            toastLiveData.value.observe(viewLifecycleOwner) {
                "RECEIVED INTENT TO SHARE".logMessage("SHARE")
                try {
                    // trackShare runs only if startActivity succeeds; a missing target app shows a
                    // message instead.
                    startActivity(it.shareIntent)
                    val shareMedium = it.shareMedium
                    trackShare(mContext, shareTemplateVm.shareData, shareMedium)
                } catch (e: ActivityNotFoundException) {
                    logException(e)
                    mContext.showMessageDialog(getString(R.string.app_not_installed))
                }
            }

            shareLinkLiveData.value.observe(viewLifecycleOwner) { message ->
                mContext.showMessageDialog(message)
            }

            with(intentLiveData.value) {
                // Missing arguments, a missing or wrong-typed item or a missing type all end in
                // setValue(null), so no icon is shown. For example, type InstagramStories gives
                // the Instagram icon, and any other medium gives null.
                val bundle = arguments
                val platformVersion = Build.VERSION.SDK_INT
                bundle?.let {
                    val shareItem: ShareItemModel? =
                        if (platformVersion >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable("data", ShareItemModel::class.java)
                        else bundle.getParcelable<Parcelable>("data") as? ShareItemModel
                    shareItem?.let { item ->
                        shareData = item
                        val shareTarget: ShareMedium? =
                            if (platformVersion >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable("type", ShareMedium::class.java)
                            else bundle.getSerializable("type") as? ShareMedium
                        shareTarget?.let { medium ->
                            shareMediumType = medium
                            setValue(
                                when (shareMediumType) {
                                    ShareMedium.FacebookStories -> R.drawable.ic_facebook_50_square
                                    ShareMedium.InstagramStories -> R.drawable.ic_instagram_50_square
                                    else -> null
                                }
                            )
                        } ?: setValue(null)
                    } ?: setValue(null)
                } ?: setValue(null)
            }
            // Called after the arguments are read, so shareData and shareMediumType are set before
            // templates load.
            loadTemplates()
        }
    }

    private fun applyBottomPadding() {
        // The padding depends only on whether the activity is streaming; the other three sides are
        // always set to zero.
        val bottomPadding = if (parentActivity.isStreamingNow()) {
            resources.getDimensionPixelSize(R.dimen.bottom_margin)
        } else {
            resources.getDimensionPixelSize(R.dimen.bottom_margin_zero)
        }
        "APPLY PADDING TO TEMPLATE FRAGMENT $bottomPadding".logMessage("PADDING")
        binding.contentLayout.setPadding(
            0, 0, 0, bottomPadding
        )
    }
}
