package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.network.eight.customViews.HorizontalLabelledImageView;

/**
 * Holds a LinearLayout root and its left and right HorizontalLabelledImageView items. All three
 * are set once, in the constructor.
 */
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

}
