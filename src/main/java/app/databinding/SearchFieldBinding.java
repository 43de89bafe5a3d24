/*
 * Binds an already inflated FrameLayout whose descendants include an edit text, an inner
 * FrameLayout and an end image, each looked up by id below the root. bind returns a holder only
 * when all three are found; otherwise it throws an exception naming one missing id.
 */
package app.databinding;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

public final class SearchFieldBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView clearButton;

  public SearchFieldBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText input,
      @NonNull FrameLayout container, @NonNull AppCompatImageView clearButton) {
    this.rootView = rootView;
    this.input = input;
    this.container = container;
    this.clearButton = clearButton;
  }

  /**
   * Binds an inflated search_field root (MyNeumorphEditText).
   */
  @NonNull
  public static SearchFieldBinding bind(@NonNull View root) {
    AppCompatEditText input = ViewBindings.findChildViewById(root, R.id.et_neumorph_edittext_input);
    FrameLayout container = ViewBindings.findChildViewById(root, R.id.fl_neumorph_edittext_container);
    AppCompatImageView clearButton = ViewBindings.findChildViewById(root, R.id.iv_neumorph_edittext_end_icon);
    // All three views must be found before the root is cast and the holder is built.
    if (input != null && container != null && clearButton != null) {
      return new SearchFieldBinding((FrameLayout) root, input, container, clearButton);
    }
    // The nested conditional names the first missing view in lookup order. For example, with input
    // present but both container and clearButton absent, it picks the container id.
    String missing = root.getResources().getResourceName(input == null ? R.id.et_neumorph_edittext_input
        : container == null ? R.id.fl_neumorph_edittext_container : R.id.iv_neumorph_edittext_end_icon);
    throw new NullPointerException("Missing required view with ID: ".concat(missing));
  }
}
