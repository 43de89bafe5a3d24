/*
 * Binds a RelativeLayout dialog root and the TextView shown with its Lottie loader. inflate builds
 * the layout without a parent and requires both the loader and its text to be present. It returns
 * a binding that holds only the root and the text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.network.eight.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView textView;

    public TextRowBinding(
        @NonNull RelativeLayout rootView,
        @NonNull TextView textView
    ) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Inflates upi_progress_dialog, a Lottie loader over a message line, unattached.
     */
    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.upi_progress_dialog, null, false);
        // The LottieAnimationView type is inferred from the local variable, so another view class
        // under this id throws ClassCastException.
        LottieAnimationView loader = ViewBindings.findChildViewById(root, R.id.lottieLoader);
        TextView loaderText = ViewBindings.findChildViewById(root, R.id.lottieLoaderText);
        if (loader != null && loaderText != null) {
            return new TextRowBinding((RelativeLayout) root, loaderText);
        }
        // When both views are missing, the loader's id is the one reported, because the
        // conditional checks loader first.
        String missing = root.getResources().getResourceName(loader == null ? R.id.lottieLoader : R.id.lottieLoaderText);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
