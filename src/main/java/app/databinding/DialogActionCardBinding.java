/*
 * Binds the dialog_action_card layout: inflate builds it without a parent and wraps the CardView
 * root and its two MaterialButtons in a binding whose getRoot returns the card.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;

public final class DialogActionCardBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  public DialogActionCardBinding(@NonNull CardView rootView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /** Inflates dialog_action_card (CustomDialogFragment): the card with its positive and negative buttons. */
  @NonNull
  public static DialogActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card comes back unattached; the cast on the next line needs the
    // layout root to be a CardView.
    View root = inflater.inflate(R.layout.dialog_action_card, null, false);
    // The positive button becomes primaryButton and the negative one secondaryButton; both are
    // fetched with findViewById and passed on as found.
    return new DialogActionCardBinding((CardView) root,
        root.findViewById(R.id.bt_custom_dialog_positive_button),
        root.findViewById(R.id.bt_custom_dialog_negative_button));
  }
}
