/*
 * Displays one share-template preview by reading a CarouselModel from the "data" argument and
 * storing it in the item view model. It fills the icon layout with that template's image, plus the
 * category, parent name and image from the parent fragment's ShareViewModel. It also fills a
 * separate banner layout, which it measures and lays out by hand. onAttach must run before
 * onViewCreated so the context, activity and both view models are set.
 */
package app.share.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.core.showErrorDialog
import app.core.loadPlaceholderImage
import app.databinding.ImageListBinding
import app.databinding.IncludedIconBinding
import app.launch.viewModel
import com.bumptech.glide.Glide
import com.network.eight.R
import com.network.eight.model.CarouselModel
import com.network.eight.ui.share.viewModels.ShareTemplateItemViewModel
import app.share.ShareViewModel

class ShareTemplateItemFragment :
  Fragment() {
  private lateinit var parentTemplateVm: ShareViewModel
  lateinit var templateItemVm: ShareTemplateItemViewModel
  lateinit var mContext: Context
  private lateinit var parentActivity: FragmentActivity
  private val itemBinding by lazy {
    IncludedIconBinding.inflate(layoutInflater)
  }
  val bannerBinding by lazy {
    ImageListBinding.inflate(layoutInflater)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.mContext = context
    parentActivity = requireActivity()
    // The view model is scoped to the parent fragment, so this reads the same shareData the parent
    // holds; requireParentFragment throws if this fragment is not nested.
    parentTemplateVm = ViewModelProvider(requireParentFragment())[ShareViewModel::class.java]
    templateItemVm = viewModel(ShareTemplateItemViewModel()) as ShareTemplateItemViewModel
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return itemBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val arguments = arguments
    // API 33 added the typed getParcelable; older levels use the untyped call with a safe cast, so
    // a wrong type gives null instead of throwing.
    val data: CarouselModel? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
      arguments?.getParcelable("data", CarouselModel::class.java)
    } else {
      arguments?.getParcelable<Parcelable>("data") as? CarouselModel
    }
    // A missing or mistyped argument shows an error dialog and returns before any binding, so the
    // views keep their inflated defaults.
    if (data == null) {
      mContext.showErrorDialog(getString(R.string.something_went_wrong)) { parentActivity }
      return
    }
    templateItemVm.templateData = data
    itemBinding.apply {
      loadPlaceholderImage(mContext, templateItemVm.templateData.image, icon, R.drawable.placeholder_1_1, false)
      toolbar.apply {
        title.text = parentTemplateVm.shareData.category
        subtitle.text = parentTemplateVm.shareData.parentName
        loadPlaceholderImage(mContext, parentTemplateVm.shareData.image, icon, R.drawable.placeholder_1_1, false) }
    }

    // The banner is not the view returned from onCreateView, so it gets layout params here so it
    // can be measured as wrap-content.
    bannerBinding.root.layoutParams = ConstraintLayout.LayoutParams(
      ConstraintLayout.LayoutParams.WRAP_CONTENT,
      ConstraintLayout.LayoutParams.WRAP_CONTENT
    )

    // UNSPECIFIED ignores the 0 size, so the banner measures to its natural content size, and
    // layout then gives it real bounds at the origin.
    bannerBinding.root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    bannerBinding.root.layout(
      0,
      0,
      bannerBinding.root.measuredWidth,
      bannerBinding.root.measuredHeight
    )
    bannerBinding.apply {
      root.refreshDrawableState()
      Glide.with(requireActivity())
        .load(parentTemplateVm.shareData.image)
        .into(icon)
      subtitle.text = parentTemplateVm.shareData.parentName
      title.text = parentTemplateVm.shareData.category
    }
  }
}
