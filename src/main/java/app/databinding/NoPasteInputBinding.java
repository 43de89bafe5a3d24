/*
 * Keeps a root View, a NoPasteEditText input and two AppCompatTextViews in final fields. There is
 * no inflate or bind method here; the constructor stores views a caller has found, and because the
 * two text slots share a type the compiler does not check their order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.network.eight.customViews.NoPasteEditText;

public final class NoPasteInputBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final NoPasteEditText editText;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    public NoPasteInputBinding(
        @NonNull View rootView,
        @NonNull NoPasteEditText editText,
        @NonNull AppCompatTextView firstText,
        @NonNull AppCompatTextView secondText
    ) {
        this.rootView = rootView;
        this.editText = editText;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
