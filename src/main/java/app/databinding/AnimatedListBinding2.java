package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The root is a ConstraintLayout held in a field named root.
 */
public final class AnimatedListBinding2 {
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatTextView primaryText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView secondaryText;

    /**
     * primaryText and secondaryText share a type and can be swapped without a compile error. The
     * other arguments have distinct types.
     */
    public AnimatedListBinding2(
        @NonNull ConstraintLayout root,
        @NonNull FrameLayout frameLayout,
        @NonNull LottieAnimationView animationView,
        @NonNull RecyclerView recyclerView,
        @NonNull AppCompatTextView primaryText,
        @NonNull AppCompatTextView secondaryText
    ) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.animationView = animationView;
        this.recyclerView = recyclerView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

}
