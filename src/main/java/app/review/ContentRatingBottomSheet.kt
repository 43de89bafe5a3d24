/*
 * Shows a bottom sheet for rating a published item and starts an in-app review request. onAttach
 * gathers the host activity, the parent fragment's callback, the view model and a review manager.
 * onCreateView returns the lazily inflated form, and onViewCreated wires view-model LiveData and
 * click handlers before it reads its arguments. Missing arguments or item data set
 * showFormLiveData to false instead of filling the form. The review request is started last, and
 * its completion stores the ReviewInfo on this sheet.
 */
package app.review

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.handler.CallbackHandler
import app.core.Logger2
import app.core.setOnClickAction
import app.databinding.RatingFormBinding
import app.callbacks.DispatchLambda2
import app.callbacks.SwitchLambda
import app.launch.viewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.network.eight.R
import com.network.eight.callbacks.ContentRatingCallback
import com.network.eight.customViews.customRatingBar.MyRatingBar
import com.network.eight.model.PublishedContentListItem
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.publishedContent.viewModels.ContentRatingViewModel

class ContentRatingBottomSheet : BottomSheetDialogFragment() {
    /**
     * All lateinit fields are assigned in onAttach, which runs before onCreateView and
     * onViewCreated use them.
     */
    lateinit var mContext: Context
    lateinit var reviewManager: ReviewManager
    lateinit var listener: ContentRatingCallback
    lateinit var ratingVm: ContentRatingViewModel
    lateinit var homeActivity: HomeActivity
    /**
     * Stays null until the review request succeeds, when ReviewOrTokenListener sets it. A failed
     * request leaves it null.
     */
    var reviewInfo: ReviewInfo? = null

    // Inflates the layout and resolves every required child view, failing with the missing view's name
    val binding: RatingFormBinding by lazy {
        val view = layoutInflater.inflate(R.layout.rating_form, null, false)
        // missingId is set to each view's ID just before that view is looked up, so the error
        // names the first absent view in this order. For example, with the barrier present and the
        // button absent, the message names bt_content_rating_action.
        var missingId = R.id.end_barrier
        if (ViewBindings.findChildViewById<Barrier>(view, R.id.end_barrier) != null) {
            missingId = R.id.bt_content_rating_action
            val button = ViewBindings.findChildViewById<Button>(view, R.id.bt_content_rating_action)
            if (button != null) {
                missingId = R.id.iv_content_rating_image
                val image = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_content_rating_image)
                if (image != null) {
                    missingId = R.id.iv_content_rating_close_icon
                    val closeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_content_rating_close_icon)
                    if (closeIcon != null) {
                        missingId = R.id.ll_content_rating_left_layout
                        val leftLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_content_rating_left_layout)
                        if (leftLayout != null) {
                            missingId = R.id.ll_content_rating_right_layout
                            val rightLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_content_rating_right_layout)
                            if (rightLayout != null) {
                                missingId = R.id.rb_content_rating_bar
                                val ratingBar = ViewBindings.findChildViewById<MyRatingBar>(view, R.id.rb_content_rating_bar)
                                if (ratingBar != null) {
                                    return@lazy RatingFormBinding(
                                        view as ConstraintLayout,
                                        button,
                                        image,
                                        closeIcon,
                                        leftLayout,
                                        rightLayout,
                                        ratingBar,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName supplies the full resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Both casts throw ClassCastException unless the sheet is attached to a HomeActivity and
        // sits under a parent fragment that implements ContentRatingCallback.
        homeActivity = mContext as HomeActivity
        listener = parentFragment as ContentRatingCallback
        ratingVm = viewModel(ContentRatingViewModel())
        // The application context is preferred, and the given context is used when it is null.
        reviewManager = ReviewManagerFactory.create(context.applicationContext ?: context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The first access of binding inflates the form here. Later accesses on this fragment
        // instance get the same view, because the lazy delegate keeps it.
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(ratingVm) {
            // Every observer is bound to viewLifecycleOwner, so it stops receiving updates when
            // the sheet's view is destroyed.
            showFormLiveData.observe(viewLifecycleOwner, FunctionObserver(SheetUpdater(this@ContentRatingBottomSheet, 0)))

            ratingLiveData.observe(viewLifecycleOwner, FunctionObserver(CallbackHandler(this@ContentRatingBottomSheet, 3)))

            ratingEnabledLiveData.observe(viewLifecycleOwner, FunctionObserver(StateBinder(2, this@ContentRatingBottomSheet, this)))

            resultLiveData.observe(viewLifecycleOwner, FunctionObserver(SheetResultHandler(this@ContentRatingBottomSheet, 1)))

            stateLiveData.observe(viewLifecycleOwner, FunctionObserver(SheetUpdater(this@ContentRatingBottomSheet, 1)))
        }

        with(binding) {
            icon.setOnClickAction { SwitchLambda(this@ContentRatingBottomSheet, 1).invoke() }

            // Inside with(binding), this refers to the binding, so DispatchLambda2 receives both
            // the binding and the sheet.
            button.setOnClickAction { DispatchLambda2(3, this, this@ContentRatingBottomSheet).invoke() }
        }

        with(ratingVm) {
            val bundle: Bundle? = arguments

            if (bundle != null) {
                // On API 33+ the typed getParcelable is used. Older versions use the deprecated untyped
                // getParcelable with a safe cast, so a value of another type yields null.
                val parentData: PublishedContentListItem? = if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("parentData", PublishedContentListItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("parentData") as? PublishedContentListItem
                }

                if (parentData != null) {
                    // The rating defaults to 0.0 and the enabled flag to false when their keys are
                    // absent. The observers registered above receive the values set here.
                    publishedItem = parentData
                    Logger2.logWithTag(parentData.toString(), "RATING")
                    ratingLiveData.value = bundle.getFloat("data", 0.0f)
                    ratingEnabledLiveData.value = bundle.getBoolean("arg1", false)
                } else {
                    // Item data is required. Without a matching item, the sheet only signals that
                    // the form should not show.
                    showFormLiveData.value = false
                }
            } else {
                showFormLiveData.value = false
            }
        }

        // Requested after the form setup. The listener at index 0 logs the outcome and keeps the
        // ReviewInfo only when the request succeeds.
        val task = reviewManager.requestReviewFlow()
        task.addOnCompleteListener(ReviewOrTokenListener(this, 0))
    }
}
