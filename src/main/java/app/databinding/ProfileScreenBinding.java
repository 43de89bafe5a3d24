package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.network.eight.customViews.MySmoothScrollRecyclerView;

/**
 * Profile screen views. includedHeader is a ButtonPairBinding, not a View, so the header's button
 * and texts are reached through its fields.
 */
public final class ProfileScreenBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final AppBarLayout appBar;
    @NonNull public final FragmentContainerView fragmentContainer;
    @NonNull public final MySmoothScrollRecyclerView recyclerList;

    // ── Included component bindings ──
    @NonNull public final ButtonPairBinding includedHeader;

    // ── Direct views ──
    @NonNull public final LottieAnimationView animationView;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final View dividerView;

    /**
     * Parameter order differs from field order: animationView, includedHeader, recyclerList and
     * dividerView come before titleText. dividerView accepts any View, so a wrong argument there
     * still compiles.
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
        this.fragmentContainer  = fragmentContainer;
        this.animationView      = animationView;
        this.includedHeader     = includedHeader;
        this.recyclerList       = recyclerList;
        this.dividerView        = dividerView;
        this.titleText          = titleText;
    }

}
