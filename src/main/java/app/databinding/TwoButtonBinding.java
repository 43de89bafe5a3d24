package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a positive and a negative button. Both share a type, so argument order alone decides which
 * is which.
 */
public final class TwoButtonBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final MaterialButton negativeButton;

  public TwoButtonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton positiveButton,
      @NonNull final MaterialButton negativeButton) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }
}
