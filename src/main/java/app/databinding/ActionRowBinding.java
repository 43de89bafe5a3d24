/*
 * Holds typed references to the views of the action_row layout: a LinearLayout root, a
 * MaterialButton and two TextViews. The static inflate overloads build the view tree and look up
 * each child by id, so callers reach the widgets through fields rather than through repeated
 * lookups.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ActionRowBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public ActionRowBinding(
        @NonNull LinearLayout rootView,
        @NonNull MaterialButton actionButton,
        @NonNull TextView firstText,
        @NonNull TextView secondText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.secondText = secondText;
    }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only lends layout parameters and the add happens on
    // the next line; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.action_row, parent, false);
    if (attachToParent) parent.addView(root);
    // Each cast assumes the root is a LinearLayout and that each id names a view of the matching
    // class; otherwise a ClassCastException is thrown.
    return new ActionRowBinding((LinearLayout) root, (MaterialButton) root.findViewById(R.id.action_button),
        (TextView) root.findViewById(R.id.first_text),
        (TextView) root.findViewById(R.id.second_text));
  }
}
