package app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.customViews.MyBottomSheetOption;

public final class OptionsSheetBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MyBottomSheetOption firstOption;

    @NonNull
    public final MyBottomSheetOption secondOption;

    /**
     * firstOption and secondOption share a type, so position alone tells them apart, and a swap
     * compiles silently.
     */
    public OptionsSheetBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MyBottomSheetOption firstOption,
        @NonNull MyBottomSheetOption secondOption
    ) {
        this.rootView = rootView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }
}
