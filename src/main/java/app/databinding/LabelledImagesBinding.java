/*
 * Inflates a LinearLayout layout holding two HorizontalLabelledImageView children and exposes them
 * as leftItem and rightItem alongside the root.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.network.eight.customViews.HorizontalLabelledImageView;

public final class LabelledImagesBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HorizontalLabelledImageView leftItem;

  @NonNull
  public final HorizontalLabelledImageView rightItem;

  public LabelledImagesBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalLabelledImageView leftItem,
      @NonNull HorizontalLabelledImageView rightItem) {
    this.rootView = rootView;
    this.leftItem = leftItem;
    this.rightItem = rightItem;
  }


  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelledImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached with no LayoutParams until a container
    // adds it.
    View rootView = inflater.inflate(R.layout.song_options, null, false);
    // The two lookups are cast without a null check: an id absent from the layout leaves that
    // field null, and a view of another class throws ClassCastException.
    LabelledImagesBinding binding = new LabelledImagesBinding((LinearLayout) rootView, (HorizontalLabelledImageView) rootView.findViewById(R.id.song_options_left_item), (HorizontalLabelledImageView) rootView.findViewById(R.id.song_options_right_item));
    
    return binding;
  }
}
