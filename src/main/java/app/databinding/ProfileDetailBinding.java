/*
 * Inflates the profile_detail layout with no parent and collects twelve child views plus the root
 * into a holder. Fourteen lookups run in a fixed order inside a labelled block, each first storing
 * its id; the first null result breaks out to a NullPointerException naming that id, so later gaps
 * are never reported. The two barrier lookups come first and make both barriers required, while
 * only the twelve other views reach the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.network.eight.R;

import androidx.viewbinding.ViewBindings;

public final class ProfileDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnButton;

  @NonNull
  public final CircularProgressIndicator btnProgressbar;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBadge;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowers;

  @NonNull
  public final TextView tvHandle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoPostsText;

  @NonNull
  public final View viewProfileLine;

  public ProfileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnButton, @NonNull CircularProgressIndicator btnProgressbar,
      @NonNull ShapeableImageView ivAvatar, @NonNull AppCompatImageView ivBadge,
      @NonNull RecyclerView rvPosts, @NonNull TextView tvCount, @NonNull TextView tvFollow,
      @NonNull TextView tvFollowers, @NonNull TextView tvHandle, @NonNull TextView tvName,
      @NonNull TextView tvNoPostsText, @NonNull View viewProfileLine) {
    this.rootView = rootView;
    this.btnButton = btnButton;
    this.btnProgressbar = btnProgressbar;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.rvPosts = rvPosts;
    this.tvCount = tvCount;
    this.tvFollow = tvFollow;
    this.tvFollowers = tvFollowers;
    this.tvHandle = tvHandle;
    this.tvName = tvName;
    this.tvNoPostsText = tvNoPostsText;
    this.viewProfileLine = viewProfileLine;
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied as layout
    // params here.
    View rootView = inflater.inflate(R.layout.profile_detail, null, false);
    // Declared before the block so the code after it can still read the id that failed.
    int id;
    missingId: {
      // Checked first, so a layout missing both barrier1 and some later view reports barrier1.
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.btnButton;
      MaterialButton btnButton = ViewBindings.findChildViewById(rootView, id);
      if (btnButton == null) {
        break missingId;
      }

      // The id is spelled btnProgressBar while the local and the field are btnProgressbar.
      id = R.id.btnProgressBar;
      CircularProgressIndicator btnProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (btnProgressbar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      AppCompatImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.rvPosts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // If tvFollow were absent, the eight lookups before it pass, id holds R.id.tvFollow at the
      // break and the message names it; the lookups after it never run.
      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowers;
      TextView tvFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowers == null) {
        break missingId;
      }

      id = R.id.tvHandle;
      TextView tvHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoPostsText;
      TextView tvNoPostsText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPostsText == null) {
        break missingId;
      }

      // Last lookup; only when all fourteen return non-null does the holder get built.
      id = R.id.viewProfileLine;
      View viewProfileLine = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileLine == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of profile_detail, else
      // ClassCastException.
      return new ProfileDetailBinding((ConstraintLayout) rootView, btnButton, btnProgressbar,
          ivAvatar, ivBadge, rvPosts, tvCount, tvFollow, tvFollowers, tvHandle, tvName,
          tvNoPostsText, viewProfileLine);
    }
    // Reached only through a break, with id naming the failed lookup in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
