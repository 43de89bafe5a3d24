/*
 * Inflates a RelativeLayout layout holding a circular progress indicator, an image and a title,
 * and checks that all three exist before building the binding. Only the image and the title become
 * fields. A missing child of any of the three stops inflation with a NullPointerException naming
 * its resource.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;


public final class LoadingItemBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatTextView titleText;

  public LoadingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public static LoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is detached and the caller must add rootView to a
    // container.
    View root = inflater.inflate(2131558488, null, false);
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The indicator is looked up first, so it is the view reported when it and a later child are
      // both absent.
      id = 2131362192;
      CircularProgressIndicator loader =
          (CircularProgressIndicator) ViewBindings.findChildViewById(root, id);
      if (loader == null) {
        break missingId;
      }

      id = 2131362641;
      ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131363473;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast expects the layout's top-level view to be a RelativeLayout.
      return new LoadingItemBinding((RelativeLayout) root, imageView, titleText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
