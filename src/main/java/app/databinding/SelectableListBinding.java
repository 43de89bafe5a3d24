/*
 * Holds a ConstraintLayout root with a check box, a back-icon image button and a RecyclerView, all
 * as final fields. There is no inflate or bind method here, so callers locate the views themselves
 * and pass them to the constructor; getRoot returns the stored root.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectableListBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatImageButton ibViewAllDownloadsBackIcon;

    @NonNull
    public final RecyclerView recyclerView;

    public SelectableListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatCheckBox checkBox,
        @NonNull AppCompatImageButton ibViewAllDownloadsBackIcon,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.ibViewAllDownloadsBackIcon = ibViewAllDownloadsBackIcon;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
