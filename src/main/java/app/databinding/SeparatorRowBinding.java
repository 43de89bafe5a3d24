package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * No root view is kept here. The binding stores only separator, icon and label.
 */
public final class SeparatorRowBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  public SeparatorRowBinding(@NonNull View separator, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView label) {
    this.separator = separator;
    this.icon = icon;
    this.label = label;
  }
}
