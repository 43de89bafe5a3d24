package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.AvatarView;

/**
 * Home screen views, each set once in the constructor. No lookup happens here, so the caller
 * supplies every view.
 */
public final class HomeActivityBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final BottomNavigationView bottomNav;
    @NonNull public final MaterialButton fabButton;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final CoordinatorLayout snackbarLayout;

    @NonNull public final AvatarView avatarView;
    @NonNull public final LinearLayout headerLayout;
    /**
     * Eight same-typed slots. The constructor takes them in numeric order and stores each in the
     * field with the same number.
     */
    @NonNull public final FragmentContainerView fragmentSlot1;
    @NonNull public final FragmentContainerView fragmentSlot2;
    @NonNull public final FragmentContainerView fragmentSlot3;
    @NonNull public final FragmentContainerView fragmentSlot4;
    @NonNull public final FragmentContainerView fragmentSlot5;
    @NonNull public final FragmentContainerView fragmentSlot6;
    @NonNull public final FragmentContainerView fragmentSlot7;
    @NonNull public final FragmentContainerView fragmentSlot8;

    /**
     * Fields are declared trailing, leading, center, but the constructor takes them leading,
     * center, trailing.
     */
    @NonNull public final FrameLayout overlayFrame;
    @NonNull public final AppCompatImageView trailingIcon;
    @NonNull public final AppCompatImageView leadingIcon;
    @NonNull public final AppCompatImageView centerIcon;

    /**
     * Fields are declared subtitle then title, but the constructor takes title before subtitle.
     */
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView titleText;
    @NonNull public final AppCompatTextView badgeText;
    /**
     * Typed as plain View, so any view fits this parameter.
     */
    @NonNull public final View dividerView;

    /**
     * Parameter order differs from field order in several places: avatarView comes second, the
     * icons and the two text views are reordered. Many arguments share a type, so a misordered
     * call still compiles and only shows the wrong views at run time.
     */
    public HomeActivityBinding(@NonNull CoordinatorLayout rootLayout,
                               @NonNull AvatarView avatarView,
                               @NonNull BottomNavigationView bottomNav,
                               @NonNull MaterialButton fabButton,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull CoordinatorLayout snackbarLayout,
                               @NonNull LinearLayout headerLayout,
                               @NonNull FragmentContainerView fragmentSlot1,
                               @NonNull FragmentContainerView fragmentSlot2,
                               @NonNull FragmentContainerView fragmentSlot3,
                               @NonNull FragmentContainerView fragmentSlot4,
                               @NonNull FragmentContainerView fragmentSlot5,
                               @NonNull FragmentContainerView fragmentSlot6,
                               @NonNull FragmentContainerView fragmentSlot7,
                               @NonNull FragmentContainerView fragmentSlot8,
                               @NonNull FrameLayout overlayFrame,
                               @NonNull AppCompatImageView leadingIcon,
                               @NonNull AppCompatImageView centerIcon,
                               @NonNull AppCompatImageView trailingIcon,
                               @NonNull TextView titleText,
                               @NonNull TextView subtitleText,
                               @NonNull AppCompatTextView badgeText,
                               @NonNull View dividerView) {
        this.rootLayout     = rootLayout;
        this.avatarView     = avatarView;
        this.bottomNav      = bottomNav;
        this.fabButton      = fabButton;
        this.contentLayout  = contentLayout;
        this.snackbarLayout = snackbarLayout;
        this.headerLayout   = headerLayout;
        this.fragmentSlot1  = fragmentSlot1;
        this.fragmentSlot2  = fragmentSlot2;
        this.fragmentSlot3  = fragmentSlot3;
        this.fragmentSlot4  = fragmentSlot4;
        this.fragmentSlot5  = fragmentSlot5;
        this.fragmentSlot6  = fragmentSlot6;
        this.fragmentSlot7  = fragmentSlot7;
        this.fragmentSlot8  = fragmentSlot8;
        this.overlayFrame   = overlayFrame;
        this.leadingIcon    = leadingIcon;
        this.centerIcon     = centerIcon;
        this.trailingIcon   = trailingIcon;
        this.titleText      = titleText;
        this.subtitleText   = subtitleText;
        this.badgeText      = badgeText;
        this.dividerView    = dividerView;
    }
}
