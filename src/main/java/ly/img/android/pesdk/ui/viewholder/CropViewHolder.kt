/*
 * Binds a crop-aspect item to a row with a label, an icon and an aspect preview, and lets toggle
 * items cycle through their aspects on repeated taps. bindData resolves a toggle item to its
 * current entry, then shows either the icon or the aspect view depending on j(). createAsyncData
 * builds a bitmap only for items where j() is false, and the two-argument bindData puts that
 * bitmap into the icon view.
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
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem
import ly.img.android.pesdk.ui.view.CropAspectView
import ly.img.android.pesdk.ui.widgets.ImageSourceView

import units.Dp

@Keep
class CropViewHolder @Keep constructor(v: View) : f.b<CropAspectItem, Bitmap>(v), View.OnClickListener {
    val contentHolder: View = v.findViewById<View>(R.id.contentHolder).also {
        it.setOnClickListener(this)
    }

    private val textView: TextView? = v.findViewById(R.id.label)
    private val iconView: ImageSourceView? = v.findViewById(R.id.icon)
    private val aspectImage: CropAspectView? = v.findViewById(R.id.aspectImage)

    private val assetConfig = stateHandler.getSettings(AssetConfig::class.java)
    private val cropAspectAssets: ConfigMap<CropAspectAsset> =
        assetConfig.C(CropAspectAsset::class.java)
    private var currentItemData: CropAspectItem? = null

    override fun onClick(v: View) {
        // Only a tap on a row that is already selected advances a toggle item; the first tap just
        // selects it.
        if (contentHolder.isSelected && currentItemData is ToggleAspectItem) {
            // g steps modulo e.size so it wraps around: with three entries, 2 becomes 0.
            val item = currentItemData as ToggleAspectItem
            // Toggle the aspect
            item.g = (item.g + 1) % item.e.size
            // The holder is invalidated after g changes and before selection and the click are
            // dispatched.
            dispatchInvalidate()
        }
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun bindData(item: CropAspectItem) {
        currentItemData = item
        // A toggle item shows its currently selected aspect
        val crop = (if (item is ToggleAspectItem) item.e[item.g] else item)

        // The label comes from the resolved entry, so a toggle item shows the text of its current
        // aspect.
        textView?.text = crop.m(cropAspectAssets)

        // The icon and the aspect view are never both visible; INVISIBLE rather than GONE keeps
        // the layout space.
        if (crop.j()) {
            iconView?.let {
                it.visibility = View.VISIBLE
                it.setImageSource(crop.i())
            }
            aspectImage?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.INVISIBLE
            aspectImage?.let {
                // When k returns null, CropAspectAsset.i is used in its place.
                val aspect = crop.k(cropAspectAssets) ?: CropAspectAsset.i
                // If b() is true the aspect view is hidden; otherwise a() is passed as a float.
                if (aspect.b()) {
                    it.visibility = View.INVISIBLE
                } else {
                    it.setAspect(aspect.a().toFloat())
                    it.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun createAsyncData(item: CropAspectItem): Bitmap? {
        // Returns a bitmap sized 64 * uiDensity, rounded, only when j() is false, and null
        // otherwise.
        if (!item.j()) {
            val shape = item.f(Dp.round((64 * uiDensity)))

            return shape
        }
        return null
    }

    override fun bindData(item: CropAspectItem, bitmap: Bitmap) {
        iconView?.setImageBitmap(bitmap)
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }

}
