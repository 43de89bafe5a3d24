/*
 * Holds the three views of the action_bar layout: a ConstraintLayout root, a MaterialButton and an
 * image button. inflate finds them once, and they are then read through public final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;

public final class ActionBarBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final AppCompatImageButton iconButton;

    public ActionBarBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull MaterialButton actionButton,
                            @NonNull AppCompatImageButton iconButton) {
        this.rootLayout   = rootLayout;
        this.actionButton = actionButton;
        this.iconButton   = iconButton;
    }

    /** The onboarding screen (res/layout/action_bar.xml): the name step in R.id.container. */
    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container, and the caller
        // attaches it wherever it goes.
        View root = inflater.inflate(R.layout.action_bar, null, false);
        // The root is cast to ConstraintLayout. Each findViewById result is typed by the
        // constructor parameter it fills: bt_register_action becomes actionButton and
        // ib_register_close_icon becomes iconButton.
        return new ActionBarBinding((ConstraintLayout) root,
                root.findViewById(R.id.bt_register_action), root.findViewById(R.id.ib_register_close_icon));
    }
}
