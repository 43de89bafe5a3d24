/*
 * Binds the button_list layout: a ConstraintLayout root holding a MaterialButton, an image close
 * button, a divider View and a RecyclerView. inflate builds the tree, optionally adds it to a
 * parent, and then hands it to bind. bind looks up each child by id and passes it to the
 * constructor. A caller that already holds an inflated root can call bind directly.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ButtonListBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes divider before closeButton, which is not the order the fields are declared in; bind
     * passes its arguments in this parameter order.
     */
    public ButtonListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton button,
        @NonNull View divider,
        @NonNull AppCompatImageButton closeButton,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.button = button;
        this.divider = divider;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that parent still supplies layout parameters; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.button_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ButtonListBinding bind(@NonNull View root) {
    return new ButtonListBinding((ConstraintLayout) root, (MaterialButton) root.findViewById(R.id.button),
        (View) root.findViewById(R.id.divider),
        (AppCompatImageButton) root.findViewById(R.id.close_button),
        (RecyclerView) root.findViewById(R.id.recycler_view));
  }
}
