/*
 * Inflates one layout and collects 36 of its views into public fields, so screen code reaches its
 * bars, buttons, icons, progress views and text views through one object. inflate creates the view
 * tree with no parent, looks each view up by id, and passes the views to the constructor in a
 * fixed order. It then stores the root in a separate field that getRoot reads. Lookups use plain
 * findViewById with casts, so the layout's view classes must match the field types.
 */
package app.databinding;

import com.network.eight.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.network.eight.customViews.MyLikeView;

/**
 * Holds references to the detail content layout's views. The constructor takes no root; inflate
 * keeps it for getRoot().
 */
public final class DetailContentBinding {
  /**
   * The four ConstraintLayout fields share one type, so the constructor tells them apart only by
   * argument position; swapping two of their ids in inflate would still compile but fill the wrong
   * field.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * likeButton, shareButton and moreButton are AppCompatImageButton, while backButton and
   * closeButton below are plain ImageButton; inflate casts each to its own field type, so changing
   * the class of any of them in the layout throws ClassCastException at inflate time.
   */
  @NonNull
  public final AppCompatImageButton likeButton;

  @NonNull
  public final AppCompatImageButton shareButton;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ShapeableImageView coverImage;

  /**
   * The seven AppCompatImageView fields from playIcon to repostIcon have avatarImage between them,
   * so their order in the constructor and in inflate must stay aligned for each icon to land in
   * the right field.
   */
  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView volumeIcon;

  @NonNull
  public final AppCompatImageView fullscreenIcon;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatImageView bookmarkIcon;

  @NonNull
  public final AppCompatImageView commentIcon;

  @NonNull
  public final AppCompatImageView repostIcon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final MyLikeView likeView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final Slider seekSlider;

  /**
   * The seven AppCompatTextView fields need that class or a subclass in the layout, while
   * descriptionText and ratingText are cast only to TextView, so either class satisfies them.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView authorText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView viewsText;

  /**
   * divider and spacer are typed as plain View, so inflate's cast accepts whatever view class the
   * layout uses for them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View spacer;

  /**
   * Only stores references; no argument is checked, and rootView is left unset here.
   */
  public DetailContentBinding(@NonNull ConstraintLayout topBar,
      @NonNull ConstraintLayout bottomBar, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull MaterialCardView card,
      @NonNull FragmentContainerView fragmentContainer, @NonNull AppCompatImageButton likeButton,
      @NonNull AppCompatImageButton shareButton, @NonNull AppCompatImageButton moreButton,
      @NonNull ImageButton backButton, @NonNull ImageButton closeButton,
      @NonNull ShapeableImageView coverImage, @NonNull AppCompatImageView playIcon,
      @NonNull AppCompatImageView volumeIcon, @NonNull AppCompatImageView fullscreenIcon,
      @NonNull ShapeableImageView avatarImage, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatImageView bookmarkIcon, @NonNull AppCompatImageView commentIcon,
      @NonNull AppCompatImageView repostIcon, @NonNull LottieAnimationView loadingAnimation,
      @NonNull MyLikeView likeView, @NonNull ProgressBar progressBar,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull Slider seekSlider,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView authorText, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView countText, @NonNull TextView descriptionText,
      @NonNull TextView ratingText, @NonNull AppCompatTextView durationText,
      @NonNull AppCompatTextView viewsText, @NonNull View divider, @NonNull View spacer) {
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.card = card;
    this.fragmentContainer = fragmentContainer;
    this.likeButton = likeButton;
    this.shareButton = shareButton;
    this.moreButton = moreButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.volumeIcon = volumeIcon;
    this.fullscreenIcon = fullscreenIcon;
    this.avatarImage = avatarImage;
    this.statusIcon = statusIcon;
    this.bookmarkIcon = bookmarkIcon;
    this.commentIcon = commentIcon;
    this.repostIcon = repostIcon;
    this.loadingAnimation = loadingAnimation;
    this.likeView = likeView;
    this.progressBar = progressBar;
    this.progressIndicator = progressIndicator;
    this.seekSlider = seekSlider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.ratingText = ratingText;
    this.durationText = durationText;
    this.viewsText = viewsText;
    this.divider = divider;
    this.spacer = spacer;
  }


  /**
   * Not final and not a constructor argument: only inflate assigns it, after construction, so
   * getRoot on a binding made by the constructor alone returns null.
   */
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes no parent argument, so callers always receive a detached tree and must add getRoot() to
   * a container themselves.
   */
  @NonNull
  public static DetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back detached and its layout_
    // attributes yield no LayoutParams until a container adds it.
    View rootView = inflater.inflate(R.layout.song_streamer, null, false);
    // Each findViewById result goes straight into the constructor: an id absent from the layout
    // passes null, and a view of another class throws ClassCastException here. The arguments
    // follow the constructor's parameter order exactly, with the top bar first and the spacer
    // last.
    DetailContentBinding binding = new DetailContentBinding((ConstraintLayout) rootView.findViewById(R.id.song_streamer_top_bar), (ConstraintLayout) rootView.findViewById(R.id.song_streamer_bottom_bar), (ConstraintLayout) rootView.findViewById(R.id.song_streamer_content_layout), (ConstraintLayout) rootView.findViewById(R.id.song_streamer_footer_layout), (MaterialCardView) rootView.findViewById(R.id.song_streamer_card), (FragmentContainerView) rootView.findViewById(R.id.song_streamer_fragment_container), (AppCompatImageButton) rootView.findViewById(R.id.song_streamer_like_button), (AppCompatImageButton) rootView.findViewById(R.id.song_streamer_share_button), (AppCompatImageButton) rootView.findViewById(R.id.song_streamer_more_button), (ImageButton) rootView.findViewById(R.id.song_streamer_back_button), (ImageButton) rootView.findViewById(R.id.song_streamer_close_button), (ShapeableImageView) rootView.findViewById(R.id.song_streamer_cover_image), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_play_icon), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_volume_icon), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_fullscreen_icon), (ShapeableImageView) rootView.findViewById(R.id.song_streamer_avatar_image), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_status_icon), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_bookmark_icon), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_comment_icon), (AppCompatImageView) rootView.findViewById(R.id.song_streamer_repost_icon), (LottieAnimationView) rootView.findViewById(R.id.song_streamer_loading_animation), (MyLikeView) rootView.findViewById(R.id.song_streamer_like_view), (ProgressBar) rootView.findViewById(R.id.song_streamer_progress_bar), (LinearProgressIndicator) rootView.findViewById(R.id.song_streamer_progress_indicator), (Slider) rootView.findViewById(R.id.song_streamer_seek_slider), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_title_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_subtitle_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_author_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_date_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_count_text), (TextView) rootView.findViewById(R.id.song_streamer_description_text), (TextView) rootView.findViewById(R.id.song_streamer_rating_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_duration_text), (AppCompatTextView) rootView.findViewById(R.id.song_streamer_views_text), (View) rootView.findViewById(R.id.song_streamer_divider), (View) rootView.findViewById(R.id.song_streamer_spacer));
    // Must run before returning, because the constructor has no root parameter and getRoot reads
    // only this field.
    binding.rootView = (ConstraintLayout) rootView;
    return binding;
  }
}
