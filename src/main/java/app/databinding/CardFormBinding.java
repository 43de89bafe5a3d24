/*
 * Holds the thirteen views of a form screen rooted in a CoordinatorLayout: a submit button, five
 * text inputs of three types, a close button, two images and three text views. It is a plain
 * holder with only a constructor, so other code must locate each view and pass it in. Once built,
 * the references cannot be reassigned because every field is final.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.LabelledEditText;
import com.network.eight.customViews.MyNeumorphEditText;
import com.network.eight.customViews.MyNeumorphImageView;

public final class CardFormBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final MaterialButton submitButton;
    @NonNull public final LabelledEditText titleInput;
    /**
     * Three inputs share the MyNeumorphEditText type (password, pin and code), so swapping their
     * arguments still compiles. Only their position in the constructor call tells them apart.
     */
    @NonNull public final MyNeumorphEditText passwordInput;
    @NonNull public final AppCompatEditText confirmInput;
    @NonNull public final MyNeumorphEditText pinInput;
    @NonNull public final MyNeumorphEditText codeInput;
    @NonNull public final AppCompatImageButton closeButton;
    @NonNull public final AppCompatImageView logoImage;
    @NonNull public final MyNeumorphImageView avatarImage;
    /**
     * headerText and subtitleText are both AppCompatTextView, while errorText is a plain TextView,
     * so only errorText accepts any TextView subclass.
     */
    @NonNull public final AppCompatTextView headerText;
    @NonNull public final AppCompatTextView subtitleText;
    @NonNull public final TextView errorText;

    /**
     * Parameters follow the field order. confirmInput is the only AppCompatEditText among the
     * inputs.
     */
    public CardFormBinding(@NonNull CoordinatorLayout rootLayout,
                           @NonNull MaterialButton submitButton,
                           @NonNull LabelledEditText titleInput,
                           @NonNull MyNeumorphEditText passwordInput,
                           @NonNull AppCompatEditText confirmInput,
                           @NonNull MyNeumorphEditText pinInput,
                           @NonNull MyNeumorphEditText codeInput,
                           @NonNull AppCompatImageButton closeButton,
                           @NonNull AppCompatImageView logoImage,
                           @NonNull MyNeumorphImageView avatarImage,
                           @NonNull AppCompatTextView headerText,
                           @NonNull AppCompatTextView subtitleText,
                           @NonNull TextView errorText) {
        this.rootLayout    = rootLayout;
        this.submitButton  = submitButton;
        this.titleInput    = titleInput;
        this.passwordInput = passwordInput;
        this.confirmInput  = confirmInput;
        this.pinInput      = pinInput;
        this.codeInput     = codeInput;
        this.closeButton   = closeButton;
        this.logoImage     = logoImage;
        this.avatarImage   = avatarImage;
        this.headerText    = headerText;
        this.subtitleText  = subtitleText;
        this.errorText     = errorText;
    }
}
