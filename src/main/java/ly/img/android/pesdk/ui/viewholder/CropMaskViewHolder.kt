/*
 * Binds a crop-aspect list item to a row that holds a label and a mask view, and reports taps on
 * the row back to the adapter. bindData sets the label and shows the mask view, createAsyncData
 * builds the row's bitmap, and setSelectedState mirrors selection onto contentHolder.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import com.network.eight.android.R

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.f
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.view.CropMaskView

import units.Dp

@Keep
class CropMaskViewHolder @Keep constructor(v: View) : f.b<CropAspectItem, Bitmap>(v), View.OnClickListener {
    val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
        it.setOnClickListener(this)
    }

    private val textView: TextView? = v.findViewById(R.id.label)
    private val maskImage: CropMaskView? = v.findViewById(R.id.aspectImage)

    private val assetConfig = stateHandler.getSettings(AssetConfig::class.java)
    private val cropAspectAssets: ConfigMap<CropAspectAsset> =
        assetConfig.C(CropAspectAsset::class.java)
    private var currentItemData: CropAspectItem? = null

    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun bindData(rawItem: CropAspectItem) {
        currentItemData = rawItem
        // Any item that is not a CropMaskItem gets a null label, which also clears text left over
        // from an earlier binding of this view.
        val item = if (rawItem is CropMaskItem) rawItem else null
        textView?.text = item?.m(cropAspectAssets)
        // The mask view is made visible for every item, whatever its type.
        maskImage?.visibility = View.VISIBLE
    }

    override fun createAsyncData(item: CropAspectItem?): Bitmap? {
        // 64 is scaled by uiDensity and rounded with Dp.round, so at density 2.0 the size is 128;
        // a null item yields a null bitmap.
        val shape = item?.f(Dp.round((64 * uiDensity)))

        return shape
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

}
