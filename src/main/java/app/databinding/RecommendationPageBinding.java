/*
 * Inflates the recommendation_page layout and keeps its FrameLayout root, the media player view
 * and the cover image. The constructor is private, so only the static inflate creates one. inflate
 * finds both children below the root and hands them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

/** View binding of res/layout/recommendation_page.xml: one recommended show's page. */
public final class RecommendationPageBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final AppCompatImageView coverImage;

    private RecommendationPageBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView,
            @NonNull AppCompatImageView coverImage) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.coverImage = coverImage;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendationPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recommendation_page, parent, false);
        // Attaching is skipped when parent is null even if attachToParent is true, so a null
        // parent never throws here.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The generic type of each findChildViewById call is inferred from the constructor
        // parameter it fills.
        return new RecommendationPageBinding((FrameLayout) root,
                ViewBindings.findChildViewById(root, R.id.pv_recommendation_page_player),
                ViewBindings.findChildViewById(root, R.id.iv_recommendation_page_cover));
    }
}
