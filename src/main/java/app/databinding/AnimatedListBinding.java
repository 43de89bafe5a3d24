package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * List screen with a Lottie animation, a back button and empty-state text under a ConstraintLayout
 * root.
 */
public final class AnimatedListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments follow this order, which differs from the field order. Nothing is null-checked.
   */
  public AnimatedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull LottieAnimationView animationView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }
}
