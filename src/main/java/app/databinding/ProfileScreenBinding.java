/*
 * Inflates profile_screen and binds its app bar, hero fragment container, progress animation,
 * list, spacer and message text. It also binds a header whose button and two texts are wrapped in
 * a ButtonPairBinding. inflate finds the header first, then looks up the header's children inside
 * the header only. find throws NullPointerException as soon as any id is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.network.eight.R;
import com.network.eight.customViews.MySmoothScrollRecyclerView;

/**
 * Shows tab views (ShowsFragment). includedHeader is a ButtonPairBinding, not a View, so the header's button
 * and texts are reached through its fields.
 */
public final class ProfileScreenBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final AppBarLayout appBar;
    @NonNull public final FragmentContainerView heroContainer;
    @NonNull public final MySmoothScrollRecyclerView recyclerList;

    // ── Included component bindings ──
    @NonNull public final ButtonPairBinding includedHeader;

    // ── Direct views ──
    @NonNull public final LottieAnimationView lavShowsDynamicCarouselProgress;
    @NonNull public final AppCompatTextView tvShowsDynamicCarouselMessage;
    /**
     * space is filled from space_shows through the dividerView parameter.
     * tvShowsDynamicCarouselMessage comes in as titleText.
     */
    @NonNull public final View space;

    /**
     * Parameter order differs from field order: the recycler list comes after the header binding,
     * and the divider view and text come last.
     */
    public ProfileScreenBinding(@NonNull CoordinatorLayout rootLayout,
                                @NonNull AppBarLayout appBar,
                                @NonNull FragmentContainerView fragmentContainer,
                                @NonNull LottieAnimationView animationView,
                                @NonNull ButtonPairBinding includedHeader,
                                @NonNull MySmoothScrollRecyclerView recyclerList,
                                @NonNull View dividerView,
                                @NonNull AppCompatTextView titleText) {
        this.rootLayout         = rootLayout;
        this.appBar             = appBar;
        this.heroContainer      = fragmentContainer;
        this.lavShowsDynamicCarouselProgress = animationView;
        this.includedHeader     = includedHeader;
        this.recyclerList       = recyclerList;
        this.space              = dividerView;
        this.tvShowsDynamicCarouselMessage = titleText;
    }

    /**
     * Inflates profile_screen with no parent. Throws NullPointerException naming the first id that
     * does not resolve.
     */
    @NonNull
    public static ProfileScreenBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.profile_screen, null, false);
        // The header is looked up before any other child, so a missing ll_shows_premium_loss is
        // reported first. It must be a LinearLayout for the cast below.
        View header = find(root, R.id.ll_shows_premium_loss);
        // Arguments run left to right. The app bar, hero container and animation are found first.
        // Then the header's three children are searched under header rather than root. The list,
        // spacer and text come last.
        return new ProfileScreenBinding((CoordinatorLayout) root, find(root, R.id.abl_shows),
                find(root, R.id.fcv_shows_hero_container), find(root, R.id.lav_shows_dynamic_carousel_progress),
                new ButtonPairBinding((android.widget.LinearLayout) header, find(header, R.id.bt_premium_loss_item),
                        find(header, R.id.tv_premium_loss_primary), find(header, R.id.tv_premium_loss_secondary)),
                find(root, R.id.rv_shows), find(root, R.id.space_shows), find(root, R.id.tv_shows_dynamic_carousel_message));
    }

    /**
     * T is inferred from the parameter the result fills, so one helper serves every view type. A
     * null lookup throws NullPointerException with the id's resource name, taken from the given
     * view's resources.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

}
