/*
 * Holds five views of a layout rooted in a ConstraintLayout: an action button, a RecyclerView and
 * two TextViews. All are final and set only through the constructor.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ListFooterBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final MaterialButton   actionButton;
    @NonNull public final RecyclerView     itemList;
    @NonNull public final TextView         totalText;
    @NonNull public final TextView         footerText;

    /**
     * totalText and footerText are both TextView, so callers must pass them in this order. Nothing
     * in the class tells them apart afterwards.
     */
    public ListFooterBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull MaterialButton actionButton,
                             @NonNull RecyclerView itemList,
                             @NonNull TextView totalText,
                             @NonNull TextView footerText) {
        this.rootLayout   = rootLayout;
        this.actionButton = actionButton;
        this.itemList     = itemList;
        this.totalText    = totalText;
        this.footerText   = footerText;
    }
}
