package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a form of four edit texts, with clear and submit buttons, under a CoordinatorLayout root.
 * The edit texts differ only by their numbered constructor position, so keep the arguments in
 * order.
 */
public final class SearchFormBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText editText1;

  @NonNull
  public final AppCompatEditText editText2;

  @NonNull
  public final AppCompatEditText editText3;

  @NonNull
  public final AppCompatEditText editText4;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final MaterialButton submitButton;

  public SearchFormBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppCompatEditText editText1, @NonNull final AppCompatEditText editText2,
      @NonNull final AppCompatEditText editText3, @NonNull final AppCompatEditText editText4,
      @NonNull final AppCompatImageButton clearButton,
      @NonNull final MaterialButton submitButton) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.clearButton = clearButton;
    this.submitButton = submitButton;
  }
}
