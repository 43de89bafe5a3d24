/*
 * Holds sixteen views of a form dialog: a ConstraintLayout root, six MaterialButtons, two
 * ConstraintLayout panels, two AppCompatEditText inputs, three TextViews, an AppCompatTextView
 * hint and a divider View. There is no inflate or bind method here. The constructor only stores
 * each reference, so whoever finds the views decides which widget lands in which slot.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class DialogFormBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final MaterialButton fifthButton;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatEditText inputOne;

    @NonNull
    public final AppCompatEditText inputTwo;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final MaterialButton fourthButton;

    @NonNull
    public final ConstraintLayout panelOne;

    @NonNull
    public final ConstraintLayout panelTwo;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton sixthButton;

    @NonNull
    public final MaterialButton thirdButton;

    /**
     * The six buttons share one type, as do the two panels, the two inputs and the three TextView
     * slots (labelOne, labelTwo, errorText), so arguments swapped within a group still compile.
     * hintText, an AppCompatTextView, also fits any TextView slot, but a TextView does not fit the
     * hintText slot.
     */
    public DialogFormBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton firstButton,
        @NonNull MaterialButton secondButton,
        @NonNull MaterialButton thirdButton,
        @NonNull MaterialButton fourthButton,
        @NonNull MaterialButton fifthButton,
        @NonNull MaterialButton sixthButton,
        @NonNull ConstraintLayout panelOne,
        @NonNull ConstraintLayout panelTwo,
        @NonNull AppCompatEditText inputOne,
        @NonNull AppCompatEditText inputTwo,
        @NonNull TextView labelOne,
        @NonNull TextView labelTwo,
        @NonNull AppCompatTextView hintText,
        @NonNull TextView errorText,
        @NonNull View divider
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.hintText = hintText;
        this.errorText = errorText;
        this.divider = divider;
    }
}
