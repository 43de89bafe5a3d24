/*
 * Inflates pager_screen and binds a ConstraintLayout root, an inner ConstraintLayout, a button, a
 * menu image button, a title and a ViewPager2. getRoot hands back the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.network.eight.R;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerScreenBinding {

    @NonNull public final ConstraintLayout rootLayout;
    /**
     * contentLayout is the inner pager_screen_content layout, a second ConstraintLayout separate
     * from the root.
     */
    @NonNull public final ConstraintLayout contentLayout;
    /**
     * actionButton is filled from pager_screen_share_button.
     */
    @NonNull public final AppCompatButton actionButton;
    @NonNull public final AppCompatImageButton menuButton;
    @NonNull public final TextView titleText;
    @NonNull public final ViewPager2 pager;

    public PagerScreenBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull AppCompatButton actionButton,
                              @NonNull AppCompatImageButton menuButton,
                              @NonNull TextView titleText,
                              @NonNull ViewPager2 pager) {
        this.rootLayout    = rootLayout;
        this.contentLayout = contentLayout;
        this.actionButton  = actionButton;
        this.menuButton    = menuButton;
        this.titleText     = titleText;
        this.pager         = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root is detached and gets no container layout params
        // until the caller attaches it.
        View root = inflater.inflate(R.layout.pager_screen, null, false);
        // The root is cast to ConstraintLayout, and each findViewById result is cast to the
        // parameter it fills, in the constructor's order. A view of another type under one of
        // these ids throws ClassCastException.
        return new PagerScreenBinding((ConstraintLayout) root, root.findViewById(R.id.pager_screen_content),
                root.findViewById(R.id.pager_screen_share_button), root.findViewById(R.id.pager_screen_menu_button),
                root.findViewById(R.id.pager_screen_title), root.findViewById(R.id.pager_screen_pager));
    }
}
