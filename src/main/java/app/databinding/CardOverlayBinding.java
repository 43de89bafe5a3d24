/*
 * Keeps the views of a card overlay: a root ConstraintLayout, a shaped image, a thumbnail image
 * and a text view, held as final fields that only the constructor fills.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class CardOverlayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView adImage;

  @NonNull
  public final AppCompatTextView adText;

  @NonNull
  public final AppCompatImageView adThumbnailImage;

  /**
   * The parameter order is image, thumbnail, text, which differs from the field order; a
   * ShapeableImageView also fits the AppCompatImageView slot, so only the text slot rejects a
   * misplaced image.
   */
  public CardOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView adImage, @NonNull AppCompatImageView adThumbnailImage,
      @NonNull AppCompatTextView adText) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.adThumbnailImage = adThumbnailImage;
    this.adText = adText;
  }
}
