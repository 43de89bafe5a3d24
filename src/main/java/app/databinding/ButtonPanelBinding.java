package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stores the four views exactly as given and checks nothing. Callers must pass views taken from
 * one inflated layout, with rootView as its root.
 */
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

}
