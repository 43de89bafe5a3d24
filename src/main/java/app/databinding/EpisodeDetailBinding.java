/*
 * Holds the views of the episode_detail layout, each looked up once when the binding is built. The
 * constructor is private, so inflate is the way in. inflate inflates the layout with no parent and
 * passes the root to the constructor. The constructor casts the root to NestedScrollView and finds
 * each child by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.network.eight.R;
import com.network.eight.customViews.MyLikeView;

/**
 * The episode detail screen (episode_detail): every view EpisodeDetailFragment and its observers
 * bind.
 */
public final class EpisodeDetailBinding {
    @NonNull public final NestedScrollView root;
    @NonNull public final ShapeableImageView ivEpisodeDetailBanner;
    @NonNull public final AppCompatTextView tvEpisodeDetailTitle;
    @NonNull public final AppCompatTextView tvEpisodeDetailAbout;
    @NonNull public final AppCompatImageButton ibEpisodeDetailPlay;
    @NonNull public final MyLikeView likeView;
    @NonNull public final LinearProgressIndicator downloadProgressIndicator;
    @NonNull public final RecyclerView rvEpisodeDetailCast;
    @NonNull public final LottieAnimationView lavEpisodeDetailProgress;
    @NonNull public final AppCompatTextView tvEpisodeDetailMessage;

    /**
     * The root is cast first, so a layout whose root changes type fails before any child lookup.
     * Each findViewById return type is inferred from the field it is assigned to, so a view of
     * another class under an id throws ClassCastException here.
     */
    private EpisodeDetailBinding(@NonNull View root) {
        this.root = (NestedScrollView) root;
        ivEpisodeDetailBanner = root.findViewById(R.id.iv_episode_detail_banner);
        tvEpisodeDetailTitle = root.findViewById(R.id.tv_episode_detail_title);
        tvEpisodeDetailAbout = root.findViewById(R.id.tv_episode_detail_about);
        ibEpisodeDetailPlay = root.findViewById(R.id.ib_episode_detail_play);
        likeView = root.findViewById(R.id.like_view);
        downloadProgressIndicator = root.findViewById(R.id.download_progress_indicator);
        rvEpisodeDetailCast = root.findViewById(R.id.rv_episode_detail_cast);
        lavEpisodeDetailProgress = root.findViewById(R.id.lav_episode_detail_progress);
        tvEpisodeDetailMessage = root.findViewById(R.id.tv_episode_detail_message);
    }

    @NonNull
    public static EpisodeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are dropped and the view is attached
        // nowhere, leaving placement to whoever uses the returned binding.
        return new EpisodeDetailBinding(inflater.inflate(R.layout.episode_detail, null, false));
    }
}
