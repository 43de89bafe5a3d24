package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.AvatarView;
import com.network.eight.customViews.LabelledTextViewVertical;

/**
 * Built only through this constructor, which stores each view as given and checks nothing. All
 * fourteen arguments should come from one inflated layout, with rootView as its root.
 */
public final class FooterPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final View footerView;

  @NonNull
  public final FragmentContainerView friendList;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageButton ibCopy;

  @NonNull
  public final AppCompatImageButton ibMore;

  @NonNull
  public final RecyclerView rvFooter;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LabelledTextViewVertical tvViewFollowers;

  @NonNull
  public final LabelledTextViewVertical tvViewFollowing;

  @NonNull
  public final AppCompatTextView tvViewText;

  @NonNull
  public final TextView tvViewText2;

  /**
   * Several parameters share a type: three AppCompatImageButton, two LabelledTextViewVertical and
   * two AppCompatTextView. Swapping any of them still compiles but binds the wrong views, so keep
   * the argument order in step with the fields.
   */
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

}
