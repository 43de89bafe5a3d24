/*
 * Binds a view that is already inflated to typed references for an icon and two text views. bind
 * finds each child by id in a labelled block; the first one missing breaks out to a
 * NullPointerException naming it, and a full match returns the holder with the passed view itself
 * as root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.R;

import androidx.viewbinding.ViewBindings;

public final class IconTextBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPackageName2;

  public IconTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView tvPackageName,
      @NonNull TextView tvPackageName2) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvPackageName = tvPackageName;
    this.tvPackageName2 = tvPackageName2;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that failed, and every path
    // out of the block leaves it assigned for the message.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPackageName2;
      TextView tvPackageName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName2 == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new IconTextBinding((ConstraintLayout) rootView, ivIcon, tvPackageName, tvPackageName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
