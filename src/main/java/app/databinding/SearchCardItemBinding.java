/*
 * Binds the audio_item layout into typed fields under a ConstraintLayout root: play, add and more
 * icons, a shaped album image, and title and subtitle texts. Both inflate overloads end in the
 * three-argument one. That overload inflates, attaches only if asked, looks up each view by its
 * audio_item_-prefixed id and builds the binding in one call.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.annotation.NonNull;

/** Binds res/layout/audio_item.xml. */
public final class SearchCardItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAudioItemPlayIcon;

  @NonNull
  public final AppCompatImageView ivAudioItemAddIcon;

  @NonNull
  public final AppCompatImageView ivAudioItemMoreIcon;

  @NonNull
  public final ShapeableImageView ivAudioItemAlbumImage;

  /**
   * The cast in inflate requires the view under audio_item_title_text to be an AppCompatTextView
   * or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  public SearchCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAudioItemPlayIcon, @NonNull AppCompatImageView ivAudioItemAddIcon, @NonNull AppCompatImageView ivAudioItemMoreIcon, @NonNull ShapeableImageView ivAudioItemAlbumImage, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.ivAudioItemPlayIcon = ivAudioItemPlayIcon;
    this.ivAudioItemAddIcon = ivAudioItemAddIcon;
    this.ivAudioItemMoreIcon = ivAudioItemMoreIcon;
    this.ivAudioItemAlbumImage = ivAudioItemAlbumImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root keeps no layout params from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCardItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate always returns the layout's own root, which the
    // lookups below need. Attaching is done by addView.
    View rootView = inflater.inflate(R.layout.audio_item, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    SearchCardItemBinding binding = new SearchCardItemBinding((ConstraintLayout) rootView, (AppCompatImageView) rootView.findViewById(R.id.audio_item_iv_audio_item_play_icon), (AppCompatImageView) rootView.findViewById(R.id.audio_item_iv_audio_item_add_icon), (AppCompatImageView) rootView.findViewById(R.id.audio_item_iv_audio_item_more_icon), (ShapeableImageView) rootView.findViewById(R.id.audio_item_iv_audio_item_album_image), (AppCompatTextView) rootView.findViewById(R.id.audio_item_title_text), (AppCompatTextView) rootView.findViewById(R.id.audio_item_subtitle_text));
    
    return binding;
  }
}
