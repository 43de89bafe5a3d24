/*
 * Holds the root and four child views of the user-name layout, all passed in ready-made through
 * the public constructor; the class does no inflating or lookup of its own. The caller must supply
 * etUserName as a NoPasteEditText, since the field is typed to that custom view.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.customViews.NoPasteEditText;

/**
 * The name step of onboarding (fragment_user_name). UserNameFragment looks the views up.
 */
public final class FragmentUserNameBinding {

    /**
     * Private, so getRoot is the only way to reach the root from outside.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final NoPasteEditText etUserName;
    @NonNull public final TextView tvCharacterCount;
    @NonNull public final AppCompatTextView tvUserNameError;
    @NonNull public final TextView tvTitle;

    /**
     * Views are stored exactly as given; the constructor does no null or type checks beyond the
     * parameter types.
     */
    public FragmentUserNameBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull NoPasteEditText etUserName,
                                   @NonNull TextView tvCharacterCount,
                                   @NonNull AppCompatTextView tvUserNameError,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etUserName = etUserName;
        this.tvCharacterCount = tvCharacterCount;
        this.tvUserNameError = tvUserNameError;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
