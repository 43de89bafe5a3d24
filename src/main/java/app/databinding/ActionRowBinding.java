package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a button and two text views under a LinearLayout root.
 */
public final class ActionRowBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * firstText and secondText are both TextView, so swapping them compiles silently.
     */
    public ActionRowBinding(
        @NonNull LinearLayout rootView,
        @NonNull MaterialButton actionButton,
        @NonNull TextView firstText,
        @NonNull TextView secondText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
