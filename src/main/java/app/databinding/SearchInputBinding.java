/*
 * Binds the search_input layout: a ConstraintLayout root with an input field, a clear ImageButton,
 * a search AppCompatImageButton, a submit MaterialButton, a ProgressBar and a message TextView.
 * inflate creates the tree, optionally attaches it to parent, and delegates to bind. bind looks up
 * each child by id and passes it to the constructor in parameter order. bind also works on a root
 * inflated elsewhere.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class SearchInputBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatImageButton searchButton;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * clearButton is typed ImageButton while searchButton is AppCompatImageButton, a subclass of
     * it, so an argument meant for the search button also fits the clear slot.
     */
    public SearchInputBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatEditText inputField,
        @NonNull ImageButton clearButton,
        @NonNull AppCompatImageButton searchButton,
        @NonNull MaterialButton submitButton,
        @NonNull ProgressBar progressBar,
        @NonNull TextView messageText
    ) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters; addView is called separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_input, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View root) {
    // Each cast assumes the id names a view of that class; a view of another class throws
    // ClassCastException.
    return new SearchInputBinding((ConstraintLayout) root, (AppCompatEditText) root.findViewById(R.id.input_field),
        (ImageButton) root.findViewById(R.id.clear_button),
        (AppCompatImageButton) root.findViewById(R.id.search_button),
        (MaterialButton) root.findViewById(R.id.submit_button),
        (ProgressBar) root.findViewById(R.id.progress_bar),
        (TextView) root.findViewById(R.id.message_text));
  }
}
