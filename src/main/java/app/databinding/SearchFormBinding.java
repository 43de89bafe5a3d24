/*
 * Inflates the search_form layout into a coordinator root with four text inputs, a close button
 * and a second button. inflate looks each view up with findViewById and passes the results
 * straight to the constructor, with no presence check and no error for a missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.network.eight.R;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

public final class SearchFormBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText editText0;

  @NonNull
  public final AppCompatEditText editText1;

  @NonNull
  public final AppCompatEditText editText2;

  @NonNull
  public final AppCompatEditText editText3;

  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final MaterialButton mbBuySubscription;

  /**
   * Each parameter number is one higher than the field it fills: editText1 is stored in editText0
   * and so on through editText4 into editText3, while clearButton goes to ivClose and submitButton
   * to mbBuySubscription.
   */
  public SearchFormBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppCompatEditText editText1, @NonNull final AppCompatEditText editText2,
      @NonNull final AppCompatEditText editText3, @NonNull final AppCompatEditText editText4,
      @NonNull final AppCompatImageButton clearButton,
      @NonNull final MaterialButton submitButton) {
    this.rootView = rootView;
    this.editText0 = editText1;
    this.editText1 = editText2;
    this.editText2 = editText3;
    this.editText3 = editText4;
    this.ivClose = clearButton;
    this.mbBuySubscription = submitButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFormBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.search_form, null, false);
    // The inputs are taken in the order card_number_input, card_expiry_input, card_cvv_input,
    // card_name_input and become editText0 to editText3 in that order.
    return new SearchFormBinding((CoordinatorLayout) root,
        (AppCompatEditText) root.findViewById(R.id.card_number_input),
        (AppCompatEditText) root.findViewById(R.id.card_expiry_input),
        (AppCompatEditText) root.findViewById(R.id.card_cvv_input),
        (AppCompatEditText) root.findViewById(R.id.card_name_input),
        (AppCompatImageButton) root.findViewById(R.id.ivClose),
        (MaterialButton) root.findViewById(R.id.mbBuySubscription));
  }
}
