/*
 * Pairs two text views, first and second, with no root view, inflate or bind; both are set once by
 * the constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding {
  @NonNull
  public final AppCompatTextView first;

  @NonNull
  public final AppCompatTextView second;

  public TextPairBinding(@NonNull final AppCompatTextView first,
      @NonNull final AppCompatTextView second) {
    this.first = first;
    this.second = second;
  }
}
