/*
 * Holds a list item's views (a root and an inner ConstraintLayout, a shaped image, a chevron, and
 * subtitle, tag and title texts) in final fields that the constructor sets once.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ShapeableImageView videoImage;

  /**
   * rootView and contentLayout share a type, as do subtitleText and titleText. tagText takes any
   * TextView, so an AppCompatTextView fits there too, and misordered arguments can compile.
   */
  public ListItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ShapeableImageView videoImage,
      @NonNull AppCompatImageView chevron, @NonNull AppCompatTextView subtitleText,
      @NonNull TextView tagText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.videoImage = videoImage;
    this.chevron = chevron;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.titleText = titleText;
  }
}
