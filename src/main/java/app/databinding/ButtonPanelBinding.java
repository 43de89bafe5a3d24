/*
 * Holds the root of the button_panel layout with a container, a skip control that is itself a
 * ConstraintLayout, and a close image button. The one-argument inflate forwards to the
 * three-argument form with no parent and no attach, which inflates, optionally attaches, then
 * finds the three children by id.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout btnSkip;

  @NonNull
  public final AppCompatImageButton ibClose;

  public ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout btnSkip,
      @NonNull AppCompatImageButton ibClose) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.btnSkip = btnSkip;
    this.ibClose = ibClose;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    // attachToParent true needs a non-null parent despite the @Nullable mark, since addView is
    // called on it.
    if (attachToParent) parent.addView(root);
    // findViewById on the root also checks the root itself, and each cast throws
    // ClassCastException if the id belongs to a view of another class.
    return new ButtonPanelBinding((ConstraintLayout) root, (ConstraintLayout) root.findViewById(R.id.cl_container),
        (ConstraintLayout) root.findViewById(R.id.btn_skip),
        (AppCompatImageButton) root.findViewById(R.id.ib_close));
  }
}
