/*
 * Wraps the edit_form layout: a ConstraintLayout root, three LabelledEditText inputs, two
 * ConstraintLayout Groups, two image buttons, a spinner, a button and two texts. Callers either
 * inflate a new copy, which ends in bind, or call bind on a view that is already inflated. bind
 * looks each child up by id and hands them to the constructor in field order, and getRoot returns
 * the root.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.LabelledEditText;

public final class EditFormBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final MaterialButton saveButton;
    @NonNull public final LabelledEditText nameInput;
    @NonNull public final LabelledEditText emailInput;
    @NonNull public final LabelledEditText phoneInput;
    /**
     * A ConstraintLayout Group applies visibility and similar properties to all the views it
     * references, so each of these toggles several widgets at once.
     */
    @NonNull public final Group detailsGroup;
    @NonNull public final Group optionsGroup;
    @NonNull public final ImageButton clearButton;
    @NonNull public final AppCompatImageButton moreButton;
    @NonNull public final AppCompatSpinner categorySpinner;
    @NonNull public final TextView titleText;
    @NonNull public final TextView hintText;

    public EditFormBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull MaterialButton saveButton,
                           @NonNull LabelledEditText nameInput,
                           @NonNull LabelledEditText emailInput,
                           @NonNull LabelledEditText phoneInput,
                           @NonNull Group detailsGroup,
                           @NonNull Group optionsGroup,
                           @NonNull ImageButton clearButton,
                           @NonNull AppCompatImageButton moreButton,
                           @NonNull AppCompatSpinner categorySpinner,
                           @NonNull TextView titleText,
                           @NonNull TextView hintText) {
        this.rootLayout      = rootLayout;
        this.saveButton      = saveButton;
        this.nameInput       = nameInput;
        this.emailInput      = emailInput;
        this.phoneInput      = phoneInput;
        this.detailsGroup    = detailsGroup;
        this.optionsGroup    = optionsGroup;
        this.clearButton     = clearButton;
        this.moreButton      = moreButton;
        this.categorySpinner = categorySpinner;
        this.titleText       = titleText;
        this.hintText        = hintText;
    }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given, it only supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    // Attaching happens here instead, after inflation. attachToParent true requires a non-null
    // parent, and the view is added before bind runs.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View root) {
    // Each findViewById result is cast to the type of the field it fills, so a view of another
    // type under one of these ids fails with ClassCastException. The argument order must match the
    // constructor's parameter order, which is also the field order.
    return new EditFormBinding((ConstraintLayout) root, (MaterialButton) root.findViewById(R.id.save_button),
        (LabelledEditText) root.findViewById(R.id.name_input),
        (LabelledEditText) root.findViewById(R.id.email_input),
        (LabelledEditText) root.findViewById(R.id.phone_input),
        (Group) root.findViewById(R.id.details_group),
        (Group) root.findViewById(R.id.options_group),
        (ImageButton) root.findViewById(R.id.clear_button),
        (AppCompatImageButton) root.findViewById(R.id.more_button),
        (AppCompatSpinner) root.findViewById(R.id.category_spinner),
        (TextView) root.findViewById(R.id.title_text),
        (TextView) root.findViewById(R.id.hint_text));
  }
}
