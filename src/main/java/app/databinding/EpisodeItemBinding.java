/*
 * Binds one episode_item row by finding sixteen child views by id and storing them in typed
 * fields. inflate builds an id array and fills a view array of the same length and order. It
 * throws a NullPointerException naming the resource if any id is absent. It then hands the array
 * to the private constructor, which casts each slot to its field type by position. Because fields
 * are matched by index, the id order in inflate and the index order in the constructor must stay
 * in step.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.network.eight.R;

/**
 * Binding for episode_item: one episode row of EpisodeAdapter.
 */
public final class EpisodeItemBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CircularProgressIndicator cpiDownloadProgress;

  @NonNull
  public final ImageView ivEpisodeItemExclusiveIcon;

  @NonNull
  public final TextView tvEpisodeItemDownloadSize;

  @NonNull
  public final AppCompatImageView ivEpisodeItemDownloadIcon;

  @NonNull
  public final ImageView ivEpisodeItemLockedIcon;

  @NonNull
  public final TextView tvEpisodeItemPremiumText;

  @NonNull
  public final TextView tvEpisodeItemSerial;

  @NonNull
  public final ImageView ivEpisodeItemBanner;

  @NonNull
  public final TextView tvEpisodeItemAbout;

  @NonNull
  public final TextView tvEpisodeItemTitle;

  @NonNull
  public final TextView tvEpisodeItemReleaseDate;

  @NonNull
  public final TextView tvEpisodeItemDuration;

  @NonNull
  public final TextView tvEpisodeItemGenre;

  @NonNull
  public final AppCompatImageView ivEpisodeItemPlayIcon;

  @NonNull
  public final CircularProgressIndicator cpiListenProgress;

  @NonNull
  public final TextView tvEpisodeItemCompletedText;

  /**
   * v must hold the views in the order of the ids array in inflate; for example v[9] is the view
   * found for R.id.tvEpisodeItemTitle, the tenth id. A shifted order shows up as
   * ClassCastException or as the wrong view silently stored in a field of the same type.
   */
  private EpisodeItemBinding(@NonNull LinearLayout root, View[] v) {
    this.root = root;
    this.cpiDownloadProgress = (CircularProgressIndicator) v[0];
    this.ivEpisodeItemExclusiveIcon = (ImageView) v[1];
    this.tvEpisodeItemDownloadSize = (TextView) v[2];
    this.ivEpisodeItemDownloadIcon = (AppCompatImageView) v[3];
    this.ivEpisodeItemLockedIcon = (ImageView) v[4];
    this.tvEpisodeItemPremiumText = (TextView) v[5];
    this.tvEpisodeItemSerial = (TextView) v[6];
    this.ivEpisodeItemBanner = (ImageView) v[7];
    this.tvEpisodeItemAbout = (TextView) v[8];
    this.tvEpisodeItemTitle = (TextView) v[9];
    this.tvEpisodeItemReleaseDate = (TextView) v[10];
    this.tvEpisodeItemDuration = (TextView) v[11];
    this.tvEpisodeItemGenre = (TextView) v[12];
    this.ivEpisodeItemPlayIcon = (AppCompatImageView) v[13];
    this.cpiListenProgress = (CircularProgressIndicator) v[14];
    this.tvEpisodeItemCompletedText = (TextView) v[15];
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies LayoutParams; the view is added below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.episode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Position in this array is the index the constructor reads; a new view needs its id appended
    // here and the matching index read there.
    int[] ids = {R.id.cpiDownloadProgress, R.id.ivEpisodeItemExclusiveIcon, R.id.tvEpisodeItemDownloadSize, R.id.ivEpisodeItemDownloadIcon, R.id.ivEpisodeItemLockedIcon, R.id.tvEpisodeItemPremiumText, R.id.tvEpisodeItemSerial, R.id.ivEpisodeItemBanner, R.id.tvEpisodeItemAbout, R.id.tvEpisodeItemTitle, R.id.tvEpisodeItemReleaseDate, R.id.tvEpisodeItemDuration, R.id.tvEpisodeItemGenre, R.id.ivEpisodeItemPlayIcon, R.id.cpiListenProgress, R.id.tvEpisodeItemCompletedText};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches below root through its children and does not match root itself,
      // returning null when no descendant has the id.
      views[i] = ViewBindings.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        // Stops at the first missing id with its full resource name in the message. When
        // attachToParent is true the root has already been added to parent by this point and stays
        // added after the throw.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
      }
    }
    return new EpisodeItemBinding((LinearLayout) root, views);
  }
}
