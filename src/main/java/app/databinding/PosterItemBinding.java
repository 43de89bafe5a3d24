/*
 * inflate builds the poster_item layout and checks five child views by id in order, stopping at
 * the first absent one with a NullPointerException that names it. Three of them, the avatar image,
 * badge icon and video count, end up in final fields. The layout's root serves as both rootView
 * and contentLayout.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.R;

public final class PosterItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView videoCount;

  public PosterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ShapeableImageView avatarImage,
      @NonNull AppCompatImageView badgeIcon, @NonNull AppCompatTextView videoCount) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.badgeIcon = badgeIcon;
    this.videoCount = videoCount;
  }

  @NonNull
  public static PosterItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // parent only shapes the root's layout parameters; attachToRoot false leaves the root detached
    // for the caller to add.
    View rootView = inflater.inflate(R.layout.poster_item, parent, false);
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every child exists.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
    int id;
    // A null result breaks out of this block; id then still holds the failing view's id for the
    // message below.
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      AppCompatImageView badgeIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // These views must exist in the layout but are not kept as fields.
      id = R.id.titleText;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.userText;
      if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.videoCount;
      AppCompatTextView videoCount =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (videoCount == null) {
        break missingId;
      }

      // The same root object fills both rootView and contentLayout, so changes made through either
      // field act on one view.
      return new PosterItemBinding(contentLayout, contentLayout, avatarImage, badgeIcon,
          videoCount);
    }
    // Example: if avatarImage and badgeIcon resolve but titleText is absent, id is R.id.titleText,
    // userText and videoCount are never looked up, and the message names titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
