/*
 * Inflates frame_container and keeps three views as final fields: the FrameLayout root, a
 * FragmentContainerView and a second FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import com.network.eight.R;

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

    /** The launch screen (res/layout/frame_container.xml). */
    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root comes back detached and the caller attaches it.
        View root = inflater.inflate(R.layout.frame_container, null, false);
        // fcv_launch_update_fragment_container fills fragmentContainer and fl_launch_splash fills
        // secondaryFrame. Each findViewById result is cast to its parameter type.
        return new FrameContainerBinding((FrameLayout) root,
                root.findViewById(R.id.fcv_launch_update_fragment_container),
                root.findViewById(R.id.fl_launch_splash));
    }
}
