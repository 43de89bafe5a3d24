/*
 * Creates each page as an ImageView that fills the pager and is centre-cropped. It then sets the
 * drawable id at that position. The list is used as given, so its size is the page count.
 */
package app.adapters2

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** Pages of full-size images (drawable ids) for a ViewPager2. */
class ImageListAdapter(private val mContext: Context, private val images: ArrayList<Int>) :
    RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageViewHolder(
        ImageView(mContext).apply {
            // ViewPager2 requires pages to fill it in both directions and throws otherwise.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    )

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.image.setImageResource(images[position])
    }

    class ImageViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
