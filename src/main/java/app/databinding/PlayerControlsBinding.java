package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.MyLoadingButton;
import com.network.eight.customViews.customRatingBar.MyRatingBar;

/**
 * Holds the player control views. All references are final and set once by the constructor.
 */
public final class PlayerControlsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final MyLoadingButton loadingButton;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final MyRatingBar ratingBar;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments follow this order, not the field order. titleText and descriptionText are both
     * TextView and adjacent, so swapping them compiles. Nothing here rejects null.
     */
    public PlayerControlsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageButton closeButton,
        @NonNull MaterialButton actionButton,
        @NonNull MyLoadingButton loadingButton,
        @NonNull MyRatingBar ratingBar,
        @NonNull TextView titleText,
        @NonNull TextView descriptionText,
        @NonNull ViewPager2 pager
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.actionButton = actionButton;
        this.loadingButton = loadingButton;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.pager = pager;
    }
}
