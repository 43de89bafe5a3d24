package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Action bar with a text button and an icon button. Fields are final and set once in the
 * constructor.
 */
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

}
