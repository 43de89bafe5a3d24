/*
 * Holds a single TextView in a final field, set by the constructor from its second argument.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

public final class TextOnlyBinding2 {
  @NonNull
  public final TextView textView;

  public TextOnlyBinding2(@NonNull ShapeableImageView rootView, @NonNull TextView textView,
      @NonNull TextView textView2) {
    this.textView = textView;
  }
}
