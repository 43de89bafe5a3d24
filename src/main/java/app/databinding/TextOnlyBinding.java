/*
 * inflate builds text_only, whose root must itself be a TextView, and stores that one view as both
 * rootView and textView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.network.eight.R;

public final class TextOnlyBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textView;

  public TextOnlyBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.text_only, null, false);
    // A null inflate result stops here with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class makes this cast throw ClassCastException.
    TextView textView = (TextView) rootView;

    return new TextOnlyBinding(textView, textView);
  }
}
