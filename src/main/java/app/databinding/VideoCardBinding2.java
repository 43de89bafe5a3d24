/*
 * Holds the views of a video card: a MaterialCardView, two AppCompatImageViews, two
 * ShapeableImageViews, a name TextView, date and time AppCompatTextViews and a media3 PlayerView.
 * The constructor only stores what a caller has found; no method here inflates or looks up views.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.PlayerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class VideoCardBinding2 {
    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ShapeableImageView coverImage;

    @NonNull
    public final AppCompatTextView dateText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ShapeableImageView profileImage;

    @NonNull
    public final AppCompatImageView thumbnailImage;

    @NonNull
    public final AppCompatTextView timeText;

    /**
     * Several parameters share types (avatar and thumbnail, profile and cover, date and time), and
     * dateText or timeText also fits nameText's TextView slot, so swapped arguments compile.
     */
    public VideoCardBinding2(
        @NonNull MaterialCardView cardView,
        @NonNull AppCompatImageView avatarImage,
        @NonNull AppCompatImageView thumbnailImage,
        @NonNull ShapeableImageView profileImage,
        @NonNull ShapeableImageView coverImage,
        @NonNull TextView nameText,
        @NonNull AppCompatTextView dateText,
        @NonNull AppCompatTextView timeText,
        @NonNull PlayerView playerView
    ) {
        this.cardView = cardView;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.profileImage = profileImage;
        this.coverImage = coverImage;
        this.nameText = nameText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.playerView = playerView;
    }

}
