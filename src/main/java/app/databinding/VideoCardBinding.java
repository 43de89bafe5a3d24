/*
 * Holds a MaterialCardView root, a cover image and a media3 PlayerView, each set once by the
 * constructor; nothing here attaches a player to playerView.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class VideoCardBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final PlayerView playerView;

  public VideoCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView coverImage, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.playerView = playerView;
  }
}
