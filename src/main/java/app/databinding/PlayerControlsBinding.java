/*
 * Binds the player_controls layout: a ConstraintLayout root with a close button, a subscribe
 * MaterialButton, a MyLoadingButton, a MyRatingBar, title and description TextViews and a
 * ViewPager2. inflate builds the tree without a parent and resolves each child through find, which
 * throws on the first absent id. The resolved views go straight into the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.MyLoadingButton;
import com.network.eight.customViews.customRatingBar.MyRatingBar;

public final class PlayerControlsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton mbContentRecommendationSubscribe;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final MyLoadingButton loadingButton;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final MyRatingBar ratingBar;

    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field order; titleText and descriptionText share
     * TextView, so swapping those two arguments compiles.
     */
    public PlayerControlsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageButton closeButton,
        @NonNull MaterialButton mbContentRecommendationSubscribe,
        @NonNull MyLoadingButton loadingButton,
        @NonNull MyRatingBar ratingBar,
        @NonNull TextView titleText,
        @NonNull TextView descriptionText,
        @NonNull ViewPager2 pager
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.mbContentRecommendationSubscribe = mbContentRecommendationSubscribe;
        this.loadingButton = loadingButton;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.pager = pager;
    }

    /**
     * Inflates player_controls unattached (BackRecommendSheet). Throws NullPointerException naming
     * the first id that does not resolve.
     */
    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.player_controls, null, false);
        // Java evaluates the seven find calls left to right, so ib_content_recommendation_close is
        // checked first and only the first missing id is reported. Each result is cast to the type
        // of its constructor parameter.
        return new PlayerControlsBinding((ConstraintLayout) root,
                find(root, R.id.ib_content_recommendation_close), find(root, R.id.mb_content_recommendation_subscribe),
                find(root, R.id.mlb_content_recommendation_play), find(root, R.id.rb_content_recommendation_rating),
                find(root, R.id.tv_content_recommendation_title), find(root, R.id.tv_content_recommendation_description),
                find(root, R.id.vp_content_recommendation));
    }

    /**
     * Returns the view only when it is present. T comes from the target type, so a view of the
     * wrong class surfaces as ClassCastException where the result is assigned, not inside this
     * method.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
