/*
 * Inflates the footer_panel layout and wraps its root and thirteen child views in one holder.
 * inflate passes each lookup straight into the constructor call; Java evaluates arguments left to
 * right, so the lookups run in argument order and the first id that fails stops the rest. find is
 * generic, so each result takes the type of the constructor parameter it fills, and a view of
 * another class fails with ClassCastException at the call rather than with the missing-view
 * exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.AvatarView;
import com.network.eight.customViews.LabelledTextViewVertical;

/**
 * Views of the profile screen. The constructor stores each view as given and checks nothing. All
 * fourteen arguments should come from one inflated layout, with rootView as its root.
 */
public final class FooterPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final MaterialButton followButton;

  /**
   * Filled from view_profile_divider.
   */
  @NonNull
  public final View footerView;

  /**
   * Filled from fcv_profile_container_edit.
   */
  @NonNull
  public final FragmentContainerView friendList;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageButton ibCopy;

  @NonNull
  public final AppCompatImageButton ibMore;

  /**
   * Filled from rv_profile_menu.
   */
  @NonNull
  public final RecyclerView rvFooter;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LabelledTextViewVertical tvViewFollowers;

  @NonNull
  public final LabelledTextViewVertical tvViewFollowing;

  /**
   * Filled from tv_profile_version_name.
   */
  @NonNull
  public final AppCompatTextView tvViewText;

  /**
   * Filled from tv_profile_bio.
   */
  @NonNull
  public final TextView tvViewText2;

  public FooterPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull MaterialButton followButton, @NonNull View footerView,
      @NonNull FragmentContainerView friendList, @NonNull AppCompatImageButton ibBack,
      @NonNull AppCompatImageButton ibCopy, @NonNull AppCompatImageButton ibMore,
      @NonNull RecyclerView rvFooter, @NonNull AppCompatTextView tvTitle,
      @NonNull LabelledTextViewVertical tvViewFollowers,
      @NonNull LabelledTextViewVertical tvViewFollowing,
      @NonNull AppCompatTextView tvViewText, @NonNull TextView tvViewText2) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.followButton = followButton;
    this.footerView = footerView;
    this.friendList = friendList;
    this.ibBack = ibBack;
    this.ibCopy = ibCopy;
    this.ibMore = ibMore;
    this.rvFooter = rvFooter;
    this.tvTitle = tvTitle;
    this.tvViewFollowers = tvViewFollowers;
    this.tvViewFollowing = tvViewFollowing;
    this.tvViewText = tvViewText;
    this.tvViewText2 = tvViewText2;
  }

  /**
   * Inflates footer_panel (the profile screen) with no parent. Throws NullPointerException naming
   * the first id that does not resolve.
   */
  @NonNull
  public static FooterPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params until it
    // is added to a parent.
    View root = inflater.inflate(R.layout.footer_panel, null, false);
    return new FooterPanelBinding((ConstraintLayout) root, find(root, R.id.av_profile_avatar),
        find(root, R.id.bt_profile_follow), find(root, R.id.view_profile_divider),
        find(root, R.id.fcv_profile_container_edit), find(root, R.id.ib_profile_back),
        find(root, R.id.ib_profile_copy), find(root, R.id.ib_profile_more),
        find(root, R.id.rv_profile_menu), find(root, R.id.tv_profile_name),
        find(root, R.id.tv_profile_followers), find(root, R.id.tv_profile_following),
        find(root, R.id.tv_profile_version_name), find(root, R.id.tv_profile_bio));
  }

  private static <T extends View> T find(View root, int id) {
    // Looks only among root's children and their descendants, so root's own id never matches.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // getResourceName turns the numeric id into its package:id/name form, so an absent
      // tv_profile_bio gives a message ending in id/tv_profile_bio.
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
