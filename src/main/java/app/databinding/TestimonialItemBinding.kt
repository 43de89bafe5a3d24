package app.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.network.eight.customViews.customRatingBar.MyRatingBar

/** Binding for testimonial_item (TestimonialAdapter): a testimonial's rating, date, message and name. */
class TestimonialItemBinding(
    val root: ConstraintLayout,
    val ratingBar: MyRatingBar,
    val dateText: TextView,
    val messageText: TextView,
    val nameText: TextView,
)
