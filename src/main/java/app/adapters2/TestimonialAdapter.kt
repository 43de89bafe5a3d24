/*
 * Shows testimonials as cards with name, message, date and star rating. Each card's width is set
 * to 80% of the RecyclerView's measured width. onCreateViewHolder looks up the four child views in
 * a fixed order, builds the binding from them, and throws an exception naming the first view it
 * cannot find.
 */
package app.adapters2

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.TestimonialItemBinding
import com.network.eight.customViews.customRatingBar.MyRatingBar
import com.network.eight.model.TestimonialItem

internal class TestimonialAdapter(
    mContext: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created empty on first access, and read only by getItemCount and onBindViewHolder.
     */
    private val testimonials: ArrayList<TestimonialItem> by lazy { arrayListOf() }

    override fun getItemCount(): Int {
        return testimonials.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val holder = holder as TestimonialViewHolder
        val testimonial = testimonials[position]
        holder.binding.apply {
            nameText.text = testimonial.name
            messageText.text = testimonial.message
            dateText.text = testimonial.date
            // The rating is converted to Float because setRating takes that type.
            ratingBar.setRating(testimonial.rating.toFloat())
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.testimonial_item, parent, false)
        // Resolve the item's child views, remembering which id failed to resolve
        var missingId = R.id.rating_bar
        val ratingBarView = ViewBindings.findChildViewById(view, missingId) as MyRatingBar?
        if (ratingBarView != null) {
            missingId = R.id.testimonial_date
            val dateView = ViewBindings.findChildViewById(view, missingId) as TextView?
            if (dateView != null) {
                missingId = R.id.testimonial_message
                val messageView = ViewBindings.findChildViewById(view, missingId) as TextView?
                if (messageView != null) {
                    missingId = R.id.testimonial_name
                    val nameView = ViewBindings.findChildViewById(view, missingId) as TextView?
                    if (nameView != null) {
                        val rootLayout = view as ConstraintLayout
                        val binding = TestimonialItemBinding(rootLayout, ratingBarView, dateView, messageView, nameView)

                        // The width is read when the holder is created, so a parent 1000 px wide
                        // gives 800 px cards. If the parent has not been measured yet, the card
                        // width becomes 0.
                        val parentWidth = parent.measuredWidth
                        // These are non-null because inflating with a parent and attachToRoot
                        // false fills in layout params from that parent.
                        val layoutParams = rootLayout.layoutParams
                        layoutParams.width = (parentWidth * 0.80).toInt()
                        rootLayout.layoutParams = layoutParams
                        return TestimonialViewHolder(binding)
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the view that was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private class TestimonialViewHolder(
        val binding: TestimonialItemBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
