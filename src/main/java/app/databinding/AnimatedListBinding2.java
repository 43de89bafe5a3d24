/*
 * Groups six views of a list screen that have already been found: a ConstraintLayout root, a
 * FrameLayout, a Lottie animation view, a RecyclerView and two AppCompatTextViews. There is no
 * inflate or bind method here, so a caller must locate each view and pass it in; the constructor
 * only stores the references in final fields.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedListBinding2 {
    @NonNull
    public final LottieAnimationView lavFragmentWithVerticalProgress;

    @NonNull
    public final FrameLayout flNoInternetMyLibrary;

    @NonNull
    public final AppCompatTextView tvFragmentWithVerticalMessage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView secondText;

    /**
     * tvFragmentWithVerticalMessage and secondText share a type and can be swapped without a compile error. The
     * other arguments have distinct types.
     */
    public AnimatedListBinding2(
        @NonNull ConstraintLayout root,
        @NonNull FrameLayout flNoInternetMyLibrary,
        @NonNull LottieAnimationView lavFragmentWithVerticalProgress,
        @NonNull RecyclerView recyclerView,
        @NonNull AppCompatTextView tvFragmentWithVerticalMessage,
        @NonNull AppCompatTextView secondText
    ) {
        // The assignments follow the constructor's parameter order, which differs from the order
        // the fields are declared in, so check both orders when adding or moving a view.
        this.root = root;
        this.flNoInternetMyLibrary = flNoInternetMyLibrary;
        this.lavFragmentWithVerticalProgress = lavFragmentWithVerticalProgress;
        this.recyclerView = recyclerView;
        this.tvFragmentWithVerticalMessage = tvFragmentWithVerticalMessage;
        this.secondText = secondText;
    }

}
