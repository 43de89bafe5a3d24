/*
 * Holds a LinearLayout row with its icon and text views; the constructor only stores the three
 * references given, and the final fields keep them fixed for the holder's lifetime.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class IconRowBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final AppCompatTextView itemText;

  public IconRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView itemIcon,
      @NonNull AppCompatTextView itemText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemText = itemText;
  }

}
