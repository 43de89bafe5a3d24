/*
 * Holds the root ConstraintLayout, an AvatarView and a text view of an already inflated row in
 * final fields. bind fills these fields from that view, and getRoot returns the root so the caller
 * can attach it.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.customViews.AvatarView;

public final class AvatarRowBinding3 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final AppCompatTextView nameText;

  public AvatarRowBinding3(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Binds an inflated avatar_row. */
  @NonNull
  public static AvatarRowBinding3 bind(@NonNull android.view.View root) {
    // findChildViewById searches below root, not root itself, and the root cast throws
    // ClassCastException unless root is a ConstraintLayout.
    return new AvatarRowBinding3((ConstraintLayout) root,
        androidx.viewbinding.ViewBindings.findChildViewById(root, com.network.eight.R.id.avatar),
        androidx.viewbinding.ViewBindings.findChildViewById(root, com.network.eight.R.id.name_text));
  }
}
