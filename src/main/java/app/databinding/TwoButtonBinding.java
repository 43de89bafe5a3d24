/*
 * Inflates the two_button layout: a constraint root with a positive and a negative button. The
 * short inflate form passes no parent. The full form inflates, adds the root to parent when asked,
 * and builds the binding from two findViewById lookups.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.two_button, parent, false);
    if (attachToParent) parent.addView(root);
    // Both buttons share one type, so the lookup order, positive_button then negative_button, must
    // match the constructor's argument order.
    return new TwoButtonBinding((ConstraintLayout) root, (MaterialButton) root.findViewById(R.id.positive_button),
        (MaterialButton) root.findViewById(R.id.negative_button));
  }
}
