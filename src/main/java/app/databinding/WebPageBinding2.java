/*
 * Inflates a web page screen with no parent and binds its ConstraintLayout root, an image view, a
 * ProgressBar, a title and a WebView. inflate checks each required child in order inside a labeled
 * block. The first null lookup breaks out with id still holding that child's id, which becomes the
 * resource name in the thrown exception.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebPageBinding2 {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ProgressBar pbWebProgress;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final WebView webView;

    /**
     * The progressBar parameter is stored in the pbWebProgress field; every other field keeps its
     * parameter's name.
     */
    public WebPageBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView imageView,
        @NonNull ProgressBar progressBar,
        @NonNull AppCompatTextView titleText,
        @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.pbWebProgress = progressBar;
        this.titleText = titleText;
        this.webView = webView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a container.
        View rootView = inflater.inflate(2131558581, null, false);
        int id;
        missingId: {
            id = 2131362820;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131363133;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131363881;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363966;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a missing child is
            // reported before a wrong root type can cause ClassCastException.
            return new WebPageBinding2((ConstraintLayout) rootView, imageView, progressBar, titleText, webView);
        }
        // Example: if the WebView is absent, the first three lookups have passed and id holds the
        // last value assigned, so getResourceName turns that value into the name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
