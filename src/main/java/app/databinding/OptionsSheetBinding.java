/*
 * Binds a sheet layout that has a ConstraintLayout root and two MyBottomSheetOption rows. inflate
 * builds it without a parent and resolves both options through find, a generic helper that throws
 * on the first absent id. getRoot returns the stored root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.network.eight.R;
import com.network.eight.customViews.MyBottomSheetOption;

public final class OptionsSheetBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MyBottomSheetOption firstOption;

    @NonNull
    public final MyBottomSheetOption secondOption;

    public OptionsSheetBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MyBottomSheetOption firstOption,
        @NonNull MyBottomSheetOption secondOption
    ) {
        this.rootView = rootView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates options_sheet (camera or gallery) with no parent. Throws NullPointerException
     * naming the first id that does not resolve.
     */
    @NonNull
    public static OptionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.options_sheet, null, false);
        // Arguments are evaluated left to right, so option_camera is checked first, and it alone
        // is reported if both ids are missing.
        return new OptionsSheetBinding((ConstraintLayout) root, find(root, R.id.option_camera),
            find(root, R.id.option_gallery));
    }

    /**
     * T is inferred from where the result is used, here MyBottomSheetOption, so a view of another
     * class fails with ClassCastException at the call site rather than here.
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
