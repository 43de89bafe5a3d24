/*
 * Inflates the search_list layout: cancel and save buttons, a text input, a RecyclerView and an
 * empty-state text. The short inflate form delegates with no parent. The full form inflates,
 * optionally attaches, and builds the binding from findViewById lookups passed straight to the
 * constructor.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class SearchListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  public SearchListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton cancelButton, @NonNull final MaterialButton saveButton,
      @NonNull final AppCompatEditText input, @NonNull final RecyclerView list,
      @NonNull final TextView emptyText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.input = input;
    this.list = list;
    this.emptyText = emptyText;
  }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater while attachToRoot is kept false, so the root gets layout
   * params from that container; addView is called only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) parent.addView(root);
    // Lookups follow the constructor order: cancel_button, save_button, input, list, empty_text.
    return new SearchListBinding((ConstraintLayout) root, (MaterialButton) root.findViewById(R.id.cancel_button),
        (MaterialButton) root.findViewById(R.id.save_button),
        (AppCompatEditText) root.findViewById(R.id.input),
        (RecyclerView) root.findViewById(R.id.list),
        (TextView) root.findViewById(R.id.empty_text));
  }
}
