/*
 * Inflates a layout whose ConstraintLayout root holds a barrier and seven ShapeableImageView
 * children, and checks that each required child exists before building the binding. The seven
 * images become fields, and a missing child stops inflation with a NullPointerException naming its
 * resource. The lookups run inside one labelled block that returns on success and falls through to
 * the error on the first absent view.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;


public final class ImageGridBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final ShapeableImageView imageThree;

  @NonNull
  public final ShapeableImageView imageFour;

  @NonNull
  public final ShapeableImageView imageFive;

  @NonNull
  public final ShapeableImageView imageSix;

  @NonNull
  public final ShapeableImageView imageSeven;

  public ImageGridBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageOne, @NonNull ShapeableImageView imageTwo,
      @NonNull ShapeableImageView imageThree, @NonNull ShapeableImageView imageFour,
      @NonNull ShapeableImageView imageFive, @NonNull ShapeableImageView imageSix,
      @NonNull ShapeableImageView imageSeven) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
  }

  /**
   * The root is inflated with attachToRoot false, so parent only supplies layout params and the
   * caller must still add the root to a container; parent may be null.
   */
  @NonNull
  public static ImageGridBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(2131558667, parent, false);
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the id of the failed lookup, skipping the
    // return and reaching the throw below.
    missingId: {
      id = 2131361923;
      // Checked first, so a layout lacking both the barrier and an image reports the barrier.
      Barrier endBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = 2131362771;
      ShapeableImageView imageOne = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131362772;
      ShapeableImageView imageTwo = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131362773;
      ShapeableImageView imageThree =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131362774;
      ShapeableImageView imageFour =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = 2131362775;
      ShapeableImageView imageFive =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131362776;
      ShapeableImageView imageSix = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131362777;
      ShapeableImageView imageSeven =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views; the root cast expects the layout's
      // top-level view to be a ConstraintLayout.
      return new ImageGridBinding2((ConstraintLayout) rootView, imageOne, imageTwo, imageThree,
          imageFour, imageFive, imageSix, imageSeven);
    }
    // For example, if only imageThree is absent, id still holds the third image's id when the
    // break fires, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
