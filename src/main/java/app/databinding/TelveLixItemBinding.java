/*
 * Binds the telve_lix_item layout: a nested ConstraintLayout, a loading FrameLayout, play and
 * intimator images, like and share buttons, and four texts. The only factory inflates with no
 * parent. It resolves all ten children by their telve_lix_item_-prefixed ids and passes them
 * straight into the public constructor.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;

/** Binds res/layout/telve_lix_item.xml. */
public final class TelveLixItemBinding {
  /**
   * The inflated root. clTelveLixItemParent is looked up by its own id, not taken from this root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTelveLixItemParent;

  @NonNull
  public final FrameLayout flTelveLixItemLoadingLayout;

  @NonNull
  public final AppCompatImageView ivTelveLixItemPlay;

  /**
   * The like and share views must be MaterialButton in the layout for the casts in inflate to
   * pass.
   */
  @NonNull
  public final MaterialButton btTelveLixItemLikeButton;

  @NonNull
  public final MaterialButton btTelveLixItemShareButton;

  @NonNull
  public final AppCompatImageView ivTelveLixItemIntimator;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView streams;

  /**
   * Eleven arguments, in the order inflate passes them. Several neighbouring arguments share a
   * type, so swapping two of them would still compile but bind the wrong view.
   */
  public TelveLixItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTelveLixItemParent, @NonNull FrameLayout flTelveLixItemLoadingLayout, @NonNull AppCompatImageView ivTelveLixItemPlay, @NonNull MaterialButton btTelveLixItemLikeButton, @NonNull MaterialButton btTelveLixItemShareButton, @NonNull AppCompatImageView ivTelveLixItemIntimator, @NonNull AppCompatTextView title, @NonNull AppCompatTextView description, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView streams) {
    this.rootView = rootView;
    this.clTelveLixItemParent = clTelveLixItemParent;
    this.flTelveLixItemLoadingLayout = flTelveLixItemLoadingLayout;
    this.ivTelveLixItemPlay = ivTelveLixItemPlay;
    this.btTelveLixItemLikeButton = btTelveLixItemLikeButton;
    this.btTelveLixItemShareButton = btTelveLixItemShareButton;
    this.ivTelveLixItemIntimator = ivTelveLixItemIntimator;
    this.title = title;
    this.description = description;
    this.subtitle = subtitle;
    this.streams = streams;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelveLixItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout_ attributes produce no layout params. Whatever
    // adds the root to a parent supplies them.
    View rootView = inflater.inflate(R.layout.telve_lix_item, null, false);
    // Each cast must match the layout's view class, or construction stops with ClassCastException.
    return new TelveLixItemBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView.findViewById(R.id.telve_lix_item_cl_telve_lix_item_parent), (FrameLayout) rootView.findViewById(R.id.telve_lix_item_fl_telve_lix_item_loading_layout), (AppCompatImageView) rootView.findViewById(R.id.telve_lix_item_iv_telve_lix_item_play), (MaterialButton) rootView.findViewById(R.id.telve_lix_item_bt_telve_lix_item_like_button), (MaterialButton) rootView.findViewById(R.id.telve_lix_item_bt_telve_lix_item_share_button), (AppCompatImageView) rootView.findViewById(R.id.telve_lix_item_iv_telve_lix_item_intimator), (AppCompatTextView) rootView.findViewById(R.id.telve_lix_item_title), (AppCompatTextView) rootView.findViewById(R.id.telve_lix_item_description), (AppCompatTextView) rootView.findViewById(R.id.telve_lix_item_subtitle), (AppCompatTextView) rootView.findViewById(R.id.telve_lix_item_streams));
  }
}
