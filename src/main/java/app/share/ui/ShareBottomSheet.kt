/*
 * Shows a bottom sheet of share options for one item passed in the arguments under "data", and
 * closes itself whenever it pauses. onAttach takes the parent fragment as the share listener and
 * gets the view model. onViewCreated then reads the item, stores it in the view model, observes
 * three LiveData streams, fills a footer view and shows five share types in a three-column grid.
 * If the argument is missing or not a ShareItemModel, an error dialog is shown instead, and
 * dismissing it closes the sheet. shareItem reads mContext and shareVm.shareData, so it works only
 * after both callbacks have run.
 */
package app.share.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters2.CategoryAdapter
import app.analytics.trackShare
import comments.DispatchLambda
import app.core.showErrorDialog
import app.core.ShareType
import app.databinding.ImageListBinding
import app.databinding.ShareListBinding
import app.handler.CallbackHandler
import app.handler.MultiActionCallback
import app.launch.viewModel
import listeners.ShareListener as ShareCallback
import app.share.ShareActionViewModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.model.ShareIntentModel
import com.network.eight.model.ShareItemModel
import kotlin.jvm.internal.FunctionAdapter

class ShareBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned only in onViewCreated, and only after a valid item has been read.
     */
    lateinit var shareOptionsAdapter : CategoryAdapter
    /**
     * Set in onAttach; used by the error dialog, the grid layout manager and shareItem.
     */
    lateinit var mContext : Context
    lateinit var host : ShareCallback
    lateinit var shareVm : ShareActionViewModel

    /**
     * Inflated on first access and kept for the life of this fragment instance; onCreateView
     * returns its root.
     */
    val mainBinding: ShareListBinding by lazy { ShareListBinding.inflate(layoutInflater) }

    /**
     * Inflated with a null parent, so it has no layout params until onViewCreated sets them.
     */
    val footerBinding: ImageListBinding by lazy {
        ImageListBinding.bind(
            layoutInflater.inflate(R.layout.image_list, null, false),
        )
    }

    /**
     * Any pause dismisses the sheet, for example when startActivity opens another app to handle
     * the share intent.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The parent fragment must implement ShareCallback, or attach fails with
        // ClassCastException.
        host = requireParentFragment() as ShareCallback
        shareVm = this.viewModel(ShareActionViewModel()) as ShareActionViewModel
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val viewModel = shareVm
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // On API 33 and up the typed getParcelable is used; older versions read an untyped
            // Parcelable and keep it only if it is a ShareItemModel, so a wrong type becomes null
            // either way.
            val item = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("data", ShareItemModel::class.java) as Parcelable?
            } else {
                val parcelable = bundle.getParcelable<Parcelable>("data")
                if (parcelable is ShareItemModel) parcelable else null
            }) as ShareItemModel?
            if (item != null) {
                viewModel.shareData = item

                viewModel.imageUri = Uri.parse(item.image)
                mainBinding.container.setBackgroundResource(R.color.share_sheet_background)

                // Launches each emitted share intent; if no installed app can handle it, a message
                // is posted to toastLiveData, which the observer registered below receives.
                shareVm.shareIntentLiveData.value.observe(
                    viewLifecycleOwner,
                    ShareBottomSheet.FunctionObserver { model ->
                        try {
                            startActivity((model as ShareIntentModel).shareIntent)
                        } catch (e: ActivityNotFoundException) {
                            shareVm.toastLiveData.value.postValue(getString(R.string.app_not_installed))
                        }
                    }
                )

                shareVm.shareLinkLiveData.value.observe(viewLifecycleOwner, ShareBottomSheet.FunctionObserver(
                    MultiActionCallback(this, 14)
                ))
                shareVm.toastLiveData.value.observe(viewLifecycleOwner, ShareBottomSheet.FunctionObserver(
                    DispatchLambda(this, 11)
                ))


                // The footer is measured with no size limits in either dimension, then laid out at
                // the origin at its measured size, so its width and height follow its content.
                footerBinding.root.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                footerBinding.root.measure(
                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                )
                footerBinding.root.layout(
                    0, 0, footerBinding.root.measuredWidth, footerBinding.root.measuredHeight
                )
                footerBinding.root.refreshDrawableState()

                // Glide loads the item image into the footer icon, tied to the hosting activity's
                // lifecycle.
                Glide.with(requireActivity()).`as`(Drawable::class.java)
                    .load(shareVm.shareData.image)
                    .into(footerBinding.icon)
                footerBinding.subtitle.text = shareVm.shareData.childName
                footerBinding.title.text = shareVm.shareData.category

                // List order sets grid order: five entries in three columns fill one row of three
                // and one row of two.
                val shareOptions : ArrayList<ShareType> = arrayListOf()
                shareOptions.add(ShareType.General)
                shareOptions.add(ShareType.InstagramStories)
                shareOptions.add(ShareType.FacebookStories)
                shareOptions.add(ShareType.Whatsapp)
                shareOptions.add(ShareType.InstagramPost)

                shareOptionsAdapter = CategoryAdapter(shareOptions,
                    CallbackHandler(this, 15)
                )

                mainBinding.list.apply {
                    setHasFixedSize(false)
                    layoutManager =  GridLayoutManager(mContext, 3)
                    adapter = shareOptionsAdapter
                }
                // Returning here skips the error dialog, which is shown only when no valid item
                // was found.
                return

            }
        }
        // Reached when arguments are null or "data" does not hold a ShareItemModel.
        mContext.showErrorDialog(getString(R.string.error_loading_details)) { dismiss() }

    }

    companion object {

        /**
         * Both mContext and shareVm are lateinit, so calling this before onAttach has run throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun shareItem(shareFragment : ShareBottomSheet, type : ShareType) {
            trackShare(shareFragment.mContext, shareFragment.shareVm.shareData, type)
        }
    }

    /**
     * Adapts a plain lambda to LiveData's Observer; equality and hash come from the wrapped
     * function, so two wrappers around the same function count as one observer.
     */
    class FunctionObserver(private val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {

        override fun onChanged(value: Any?) {
           function(value)
        }

        /**
         * Exposes the wrapped function so equals can compare it with another wrapper's delegate.
         */
        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter &&
                    function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
           return function.hashCode()
        }
    }

}
