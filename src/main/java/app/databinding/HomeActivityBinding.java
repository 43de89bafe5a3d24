/*
 * Inflates the home_activity layout and binds twenty-two child views plus the CoordinatorLayout
 * root: a bottom navigation bar, a header with icons and a badge, a sticky offer block, eight
 * fragment containers, an overlay frame and a snackbar area. inflate looks up every child through
 * find, which throws on a missing id, and passes the results straight into the constructor. The
 * constructor renames several views, so parameter names, field names and ids do not always match.
 * The comments below record which view lands where.
 */
package app.databinding;

import android.view.LayoutInflater;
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.AvatarView;

public final class HomeActivityBinding {

    @NonNull public final CoordinatorLayout homeRoot;
    @NonNull public final BottomNavigationView bnvHomeMenu;
    /**
     * fabButton is filled from bt_home_sticky_offer_button. clHomeStickyOfferLayout is filled from
     * cl_home_sticky_offer_layout, passed in as contentLayout.
     */
    @NonNull public final MaterialButton fabButton;
    @NonNull public final ConstraintLayout clHomeStickyOfferLayout;
    /**
     * snackbarLayout is a second CoordinatorLayout below the root, filled from
     * cl_home_snackbar_layout.
     */
    @NonNull public final CoordinatorLayout snackbarLayout;

    @NonNull public final AvatarView avatarView;
    /**
     * Filled from cl_home_header through the headerLayout parameter.
     */
    @NonNull public final LinearLayout clHomeHeader;
    /**
     * Eight same-typed containers. The constructor takes them as fragmentSlot1..8, in the
     * alphabetical order of their ids.
     */
    @NonNull public final FragmentContainerView fcvHomeContentListContainer;
    @NonNull public final FragmentContainerView fcvHomeFragmentContainer;
    @NonNull public final FragmentContainerView fcvHomeMySpaceContainer;
    @NonNull public final FragmentContainerView fcvHomeSearchContainer;
    @NonNull public final FragmentContainerView fcvHomeShowsContainer;
    @NonNull public final FragmentContainerView fcvHomeStreamerContainer;
    @NonNull public final FragmentContainerView fcvHomeTrendingContainer;
    @NonNull public final FragmentContainerView fcvHomeViewAllContainer;

    /**
     * Fields are declared profile, header, notification, but the constructor takes them header
     * (leading), notification (center), profile (trailing).
     */
    @NonNull public final FrameLayout overlayFrame;
    @NonNull public final AppCompatImageView ivHomeProfileIcon;
    @NonNull public final AppCompatImageView ivHomeHeaderIcon;
    @NonNull public final AppCompatImageView ivHomeNotificationIcon;

    /**
     * The two texts are filled from tv_home_sticky_offer_title and tv_home_sticky_offer_subtitle.
     * tvBadgeCount comes from tv_badge_count, and viewHomeTopGradient comes from
     * view_home_top_gradient, passed in as dividerView.
     */
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView titleText;
    @NonNull public final AppCompatTextView tvBadgeCount;
    @NonNull public final View viewHomeTopGradient;

    /**
     * The long parameter list is positional, so inflate must pass the views in exactly this order.
     * Adjacent same-typed parameters, such as the eight containers or the three icons, can be
     * swapped without a compile error.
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
        this.homeRoot       = rootLayout;
        this.avatarView     = avatarView;
        this.bnvHomeMenu    = bottomNav;
        this.fabButton      = fabButton;
        this.clHomeStickyOfferLayout = contentLayout;
        this.snackbarLayout = snackbarLayout;
        this.clHomeHeader   = headerLayout;
        this.fcvHomeContentListContainer = fragmentSlot1;
        this.fcvHomeFragmentContainer = fragmentSlot2;
        this.fcvHomeMySpaceContainer = fragmentSlot3;
        this.fcvHomeSearchContainer = fragmentSlot4;
        this.fcvHomeShowsContainer = fragmentSlot5;
        this.fcvHomeStreamerContainer = fragmentSlot6;
        this.fcvHomeTrendingContainer = fragmentSlot7;
        this.fcvHomeViewAllContainer = fragmentSlot8;
        this.overlayFrame   = overlayFrame;
        this.ivHomeHeaderIcon = leadingIcon;
        this.ivHomeNotificationIcon = centerIcon;
        this.ivHomeProfileIcon = trailingIcon;
        this.titleText      = titleText;
        this.subtitleText   = subtitleText;
        this.tvBadgeCount   = badgeText;
        this.viewHomeTopGradient = dividerView;
    }

    /**
     * Inflates home_activity with no parent. Throws NullPointerException naming the first id that
     * does not resolve.
     */
    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root has no container layout params until it is
        // attached.
        View root = inflater.inflate(R.layout.home_activity, null, false);
        // Java evaluates arguments left to right, so the find calls run in the order written here.
        // That order decides which missing id is reported when several are absent. Each result is
        // cast to the matching parameter type, so a view of another type fails with
        // ClassCastException.
        return new HomeActivityBinding((CoordinatorLayout) root,
                find(root, R.id.av_home_avatar), find(root, R.id.bnv_home_menu),
                find(root, R.id.bt_home_sticky_offer_button), find(root, R.id.cl_home_sticky_offer_layout),
                find(root, R.id.cl_home_snackbar_layout), find(root, R.id.cl_home_header),
                find(root, R.id.fcv_home_content_list_container), find(root, R.id.fcv_home_fragment_container),
                find(root, R.id.fcv_home_my_space_container), find(root, R.id.fcv_home_search_container),
                find(root, R.id.fcv_home_shows_container), find(root, R.id.fcv_home_streamer_container),
                find(root, R.id.fcv_home_trending_container), find(root, R.id.fcv_home_view_all_container),
                find(root, R.id.fl_home_overlay), find(root, R.id.iv_home_header_icon),
                find(root, R.id.iv_home_notification_icon), find(root, R.id.iv_home_profile_icon),
                find(root, R.id.tv_home_sticky_offer_title), find(root, R.id.tv_home_sticky_offer_subtitle),
                find(root, R.id.tv_badge_count), find(root, R.id.view_home_top_gradient));
    }

    /**
     * Shared lookup for inflate. T is inferred from where the result is used, so one method serves
     * every view type. Example: if bnv_home_menu is not below root, view is null and the message
     * is the prefix followed by that id's resource name.
     */
    private static <T extends View> T find(View root, int id) {
        // findChildViewById searches the views below root, not root itself, and returns null when
        // none carries the id.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
