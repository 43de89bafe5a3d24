package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

/**
 * Fragment container plus a second FrameLayout. rootLayout and secondaryFrame share a type, so
 * argument order must be kept.
 */
public final class FrameContainerBinding {

    @NonNull public final FrameLayout rootLayout;
    @NonNull public final FragmentContainerView fragmentContainer;
    @NonNull public final FrameLayout secondaryFrame;

    public FrameContainerBinding(@NonNull FrameLayout rootLayout,
                                 @NonNull FragmentContainerView fragmentContainer,
                                 @NonNull FrameLayout secondaryFrame) {
        this.rootLayout        = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.secondaryFrame    = secondaryFrame;
    }
}
