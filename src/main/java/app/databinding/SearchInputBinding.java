package app.databinding;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the search input views. Each reference is final and set once.
 */
public final class SearchInputBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatImageButton searchButton;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * Arguments follow this order, not the field declaration order. The constructor only stores
     * what it is given and never checks for null, despite the annotations.
     */
    public SearchInputBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatEditText inputField,
        @NonNull ImageButton clearButton,
        @NonNull AppCompatImageButton searchButton,
        @NonNull MaterialButton submitButton,
        @NonNull ProgressBar progressBar,
        @NonNull TextView messageText
    ) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }
}
