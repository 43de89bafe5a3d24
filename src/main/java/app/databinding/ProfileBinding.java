/*
 * Binds a profile layout made of an avatar, a header section, an icon, seven text views and two
 * plain views. bind walks twelve child ids in a fixed order, stops at the first one not found and
 * throws naming it. When every id is found, it builds the binding and uses the root as body as
 * well.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.R;
import com.network.eight.customViews.AvatarView;


public final class ProfileBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView username;

  @NonNull
  public final AppCompatTextView bio;

  @NonNull
  public final AppCompatTextView followers;

  @NonNull
  public final AppCompatTextView following;

  @NonNull
  public final AppCompatTextView posts;

  @NonNull
  public final AppCompatTextView location;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  /**
   * Arguments follow the field order; several neighbours share the AppCompatTextView type, so a
   * reordering still compiles but puts text in the wrong view.
   */
  public ProfileBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AvatarView avatar, @NonNull final ConstraintLayout header,
      @NonNull final ConstraintLayout body, @NonNull final AppCompatImageView icon,
      @NonNull final AppCompatTextView name, @NonNull final AppCompatTextView username,
      @NonNull final AppCompatTextView bio, @NonNull final AppCompatTextView followers,
      @NonNull final AppCompatTextView following, @NonNull final AppCompatTextView posts,
      @NonNull final AppCompatTextView location, @NonNull final View divider,
      @NonNull final View separator) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.header = header;
    this.body = body;
    this.icon = icon;
    this.name = name;
    this.username = username;
    this.bio = bio;
    this.followers = followers;
    this.following = following;
    this.posts = posts;
    this.location = location;
    this.divider = divider;
    this.separator = separator;
  }

  /**
   * The root passed in must be a ConstraintLayout: it is cast once for body, partway through the
   * checks, and again for rootView.
   */
  @NonNull
  public static ProfileBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the order listed, so if both header and bio are absent the exception names
      // header and bio is never reached.
      id = R.id.avatar;
      final AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.header;
      final ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Body is not looked up by id; it is the root itself, so body and rootView point to one
      // object and no missing-id error can name it. A root of another type throws
      // ClassCastException here, before the icon is checked.
      final ConstraintLayout body = (ConstraintLayout) rootView;

      // The icon field is found under profile_icon, not under an id named icon.
      id = R.id.profile_icon;
      final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      final AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.username;
      final AppCompatTextView username =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.bio;
      final AppCompatTextView bio = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.followers;
      final AppCompatTextView followers =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (followers == null) {
        break missingId;
      }

      id = R.id.following;
      final AppCompatTextView following =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (following == null) {
        break missingId;
      }

      id = R.id.posts;
      final AppCompatTextView posts = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (posts == null) {
        break missingId;
      }

      id = R.id.location;
      final AppCompatTextView location =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // Divider and separator are typed as plain View with no cast, so a view of any type with
      // these ids passes the check.
      id = R.id.divider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      final View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ProfileBinding((ConstraintLayout) rootView, avatar, header, body, icon, name,
          username, bio, followers, following, posts, location, divider, separator);
    }
    // Reached only through a break, so id holds the last id tried, which is the one whose lookup
    // returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
