package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a search screen: an input, a result list, empty-state text, and cancel and save buttons.
 * Both buttons are MaterialButton, so only argument order tells them apart.
 */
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
}
