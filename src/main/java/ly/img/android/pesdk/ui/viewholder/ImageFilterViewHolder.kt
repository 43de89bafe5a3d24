/*
 * Binds a filter list item to a row that has a label, a filter preview and an intensity value
 * text. bindData sets the label, gives the filter asset from the asset config to the preview, and
 * sets showValue when that asset is a FilterAsset.b. setSelectedState reads showValue, so the
 * value text can only appear once bindData has run. onValueChanged fills in the value text from
 * the filter settings.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import com.network.eight.android.R

import app.AppContext

import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.adapter.f
import ly.img.android.pesdk.ui.panels.FilterPreviewView
import ly.img.android.pesdk.ui.panels.item.FilterItem

@Keep
class ImageFilterViewHolder @Keep constructor(v: View) : f.b<FilterItem, Void>(v),
    View.OnClickListener {

    val contentHolder: View = v.findViewById(R.id.contentHolder)
    val labelTextView: TextView? = v.findViewById(R.id.label)
    val valueTextView: TextView? = v.findViewById(R.id.value)
    val filterPreviewView: FilterPreviewView? = v.findViewById(R.id.filterPreview)
    private val assetConfig = stateHandler.getSettings(AssetConfig::class.java)
    /**
     * This stays false until bindData has found a FilterAsset.b for the item.
     */
    private var showValue: Boolean = false

    init {
        contentHolder.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }


    fun onValueChanged(filterSettings: FilterSettings) {
        valueTextView?.let {
            // A() is multiplied by 100 and rounded before formatting, so 0.456 becomes 46.
            val myString = AppContext.getAppResource().getString(
                R.string.pesdk_filter_text_intensityValue,
                Math.round(filterSettings.A() * 100)
            )
            it.text = myString
        }
    }

    override fun setSelectedState(selected: Boolean) {
        // The value is shown only for the selected row whose filter is a FilterAsset.b.
        valueTextView?.visibility = if (selected && showValue) View.VISIBLE else View.INVISIBLE
        contentHolder.isSelected = selected
    }

    override fun bindData(data: FilterItem) {
        labelTextView?.text = data.a

        // If k returns null the preview is left alone and keeps whatever filter it showed before.
        data.k(assetConfig.C(FilterAsset::class.java))?.also { asset ->
            filterPreviewView?.let {
                it.setFilter(asset)
                // c() is called on the preview after the new filter is set.
                it.c()
            }
        }

        // The same asset lookup runs again here; any other asset type, or null, sets showValue to
        // false.
        showValue =
            data.k(assetConfig.C(FilterAsset::class.java)) is FilterAsset.b
    }
}
