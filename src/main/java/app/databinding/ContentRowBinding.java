/*
 * Inflates the content_row layout and binds its image, chevron, subtitle, title and views-count
 * text into final fields. inflate looks the five children up one at a time; the first one that is
 * absent ends the search and turns into a NullPointerException naming its resource, so a returned
 * binding holds all five views. The parent passed in supplies layout parameters for the root, but
 * the row is not attached to it.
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

public final class ContentRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ShapeableImageView videoImage;

  @NonNull
  public final AppCompatTextView viewsText;

  public ContentRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView videoImage, @NonNull AppCompatImageView chevron,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView viewsText) {
    this.rootView = rootView;
    this.videoImage = videoImage;
    this.chevron = chevron;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.viewsText = viewsText;
  }

  @NonNull
  public static ContentRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.content_row, parent, false);
    // id is updated before every lookup, so once the block is left it holds the id of the view
    // that failed.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; only a full set of
    // views reaches the return inside it.
    missingId: {
      id = R.id.videoImage;
      ShapeableImageView videoImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewsText;
      AppCompatTextView viewsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if content_row's root is not a ConstraintLayout.
      return new ContentRowBinding((ConstraintLayout) rootView, videoImage, chevron, subtitleText,
          titleText, viewsText);
    }
    // Example: if videoImage and chevron resolve but subtitleText does not, id still holds
    // R.id.subtitleText, titleText and viewsText are never looked up, and getResourceName gives
    // that id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
