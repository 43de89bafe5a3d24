/*
 * inflate builds user_row with no parent, resolves its edit button, image and name text through
 * find, and stores them with the ConstraintLayout root in final fields. getRoot returns that root
 * for the caller to show.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.R;

public final class UserRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ShapeableImageView compactImage;

  @NonNull
  public final AppCompatTextView compactText;

  public UserRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull ShapeableImageView compactImage,
      @NonNull AppCompatTextView compactText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compactImage = compactImage;
    this.compactText = compactText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates user_row (the profile picture screen) with no parent. Throws NullPointerException
   * naming the first id that does not resolve.
   */
  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast that follows needs user_row's root to be a ConstraintLayout; any other root throws
    // ClassCastException.
    View root = inflater.inflate(R.layout.user_row, null, false);
    // ib_display_picture_edit is stored as closeButton, iv_display_picture_image as compactImage
    // and tv_display_picture_name as compactText; the lookups run left to right and stop at the
    // first absent id.
    return new UserRowBinding((ConstraintLayout) root, find(root, R.id.ib_display_picture_edit),
        find(root, R.id.iv_display_picture_image), find(root, R.id.tv_display_picture_name));
  }

  /**
   * Generic T takes the type of the constructor slot, so a found view of another class fails with
   * ClassCastException at the call, while an absent one throws NullPointerException with its
   * resource name.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
