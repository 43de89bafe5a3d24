package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.network.eight.R;
import com.network.eight.customViews.MyLoadingButton;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of video_screen. rootView and containerFragmentPlayerControls are
 * the same FrameLayout object, so changing one (visibility, padding, children) changes the other.
 */
public final class VideoScreenBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final MyLoadingButton btnToggleServer;

  @NonNull
  public final ImageButton btnVideoBack;

  @NonNull
  public final ConstraintLayout clActionBar;

  @NonNull
  public final CircularProgressIndicator clLoadingIndicator;

  @NonNull
  public final FragmentContainerView commentsContainer;

  @NonNull
  public final FrameLayout containerFragmentPlayerControls;

  @NonNull
  public final Group containerVideoSources;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ibCopyLink;

  @NonNull
  public final AppCompatImageButton ibLibrary;

  @NonNull
  public final AppCompatImageButton ibMore;

  @NonNull
  public final AppCompatImageButton ibReport;

  @NonNull
  public final AppCompatImageView imgViewLogo;

  @NonNull
  public final LottieAnimationView ivDislikeAnimation;

  @NonNull
  public final LottieAnimationView ivLikeAnimation;

  @NonNull
  public final NestedScrollView nsvDetails;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final Spinner spinnerResolution;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvAudioSource;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final AppCompatTextView tvDislikeCounter;

  @NonNull
  public final TextView tvDislikeCounter2;

  @NonNull
  public final TextView tvLikeCounter;

  @NonNull
  public final TextView tvLikeCounter2;

  @NonNull
  public final TextView tvShareCounter;

  @NonNull
  public final TextView tvShareCounter2;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTags;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoSource;

  @NonNull
  public final PlayerView uvPlayerView;

  /**
   * Takes 36 positional arguments. Thirteen are TextView, and tvDislikeCounter's AppCompatTextView
   * also fits any TextView slot. The four AppCompatImageButton parameters also fit the two
   * ImageButton slots. Any of these can be swapped without a compile error, so keep the order
   * matching the field list.
   */
  public VideoScreenBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull MyLoadingButton btnToggleServer, @NonNull ImageButton btnVideoBack,
      @NonNull ConstraintLayout clActionBar, @NonNull CircularProgressIndicator clLoadingIndicator,
      @NonNull FragmentContainerView commentsContainer,
      @NonNull FrameLayout containerFragmentPlayerControls, @NonNull Group containerVideoSources,
      @NonNull ImageButton ibClose, @NonNull AppCompatImageButton ibCopyLink,
      @NonNull AppCompatImageButton ibLibrary, @NonNull AppCompatImageButton ibMore,
      @NonNull AppCompatImageButton ibReport, @NonNull AppCompatImageView imgViewLogo,
      @NonNull LottieAnimationView ivDislikeAnimation,
      @NonNull LottieAnimationView ivLikeAnimation, @NonNull NestedScrollView nsvDetails,
      @NonNull ProgressBar pbProgress, @NonNull Spinner spinnerResolution, @NonNull TabLayout tabs,
      @NonNull TextView tvAudioSource, @NonNull TextView tvAuthor,
      @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull AppCompatTextView tvDislikeCounter,
      @NonNull TextView tvDislikeCounter2, @NonNull TextView tvLikeCounter,
      @NonNull TextView tvLikeCounter2, @NonNull TextView tvShareCounter,
      @NonNull TextView tvShareCounter2, @NonNull TextView tvSource, @NonNull TextView tvTags,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoSource,
      @NonNull PlayerView uvPlayerView) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnToggleServer = btnToggleServer;
    this.btnVideoBack = btnVideoBack;
    this.clActionBar = clActionBar;
    this.clLoadingIndicator = clLoadingIndicator;
    this.commentsContainer = commentsContainer;
    this.containerFragmentPlayerControls = containerFragmentPlayerControls;
    this.containerVideoSources = containerVideoSources;
    this.ibClose = ibClose;
    this.ibCopyLink = ibCopyLink;
    this.ibLibrary = ibLibrary;
    this.ibMore = ibMore;
    this.ibReport = ibReport;
    this.imgViewLogo = imgViewLogo;
    this.ivDislikeAnimation = ivDislikeAnimation;
    this.ivLikeAnimation = ivLikeAnimation;
    this.nsvDetails = nsvDetails;
    this.pbProgress = pbProgress;
    this.spinnerResolution = spinnerResolution;
    this.tabs = tabs;
    this.tvAudioSource = tvAudioSource;
    this.tvAuthor = tvAuthor;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDislikeCounter = tvDislikeCounter;
    this.tvDislikeCounter2 = tvDislikeCounter2;
    this.tvLikeCounter = tvLikeCounter;
    this.tvLikeCounter2 = tvLikeCounter2;
    this.tvShareCounter = tvShareCounter;
    this.tvShareCounter2 = tvShareCounter2;
    this.tvSource = tvSource;
    this.tvTags = tvTags;
    this.tvTitle = tvTitle;
    this.tvVideoSource = tvVideoSource;
    this.uvPlayerView = uvPlayerView;
  }

  @NonNull
  public static VideoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against a container, and the
    // caller must attach the returned root itself. Inside the block the root is cast to
    // FrameLayout without any check. A different root type throws a ClassCastException at that
    // point, before the remaining lookups run.
    View rootView = inflater.inflate(R.layout.video_screen, null, false);
    // id always holds the ID tried last, so after a break it names the view that was not found.
    int id;
    // Lookups run in this order and stop at the first failure. When several views are missing,
    // only the first one in this sequence is reported. The block ends in a return, so the throw
    // below is reached only through a break.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btnToggleServer;
      MyLoadingButton btnToggleServer = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleServer == null) {
        break missingId;
      }

      id = R.id.btnVideoBack;
      ImageButton btnVideoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoBack == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      ConstraintLayout clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }

      id = R.id.clDetailsPanelContainer;
      ConstraintLayout clDetailsPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDetailsPanelContainer == null) {
        break missingId;
      }

      id = R.id.clLoadingIndicator;
      CircularProgressIndicator clLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (clLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.commentsContainer;
      FragmentContainerView commentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.containerCommentsPlaceholder;
      FragmentContainerView containerCommentsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (containerCommentsPlaceholder == null) {
        break missingId;
      }

      // The root view itself hosts the player controls.
      FrameLayout containerFragmentPlayerControls = (FrameLayout) rootView;

      // A Group is found by ID like any child. Setting its visibility also sets the visibility of
      // the views it references.
      id = R.id.containerVideoSources;
      Group containerVideoSources = ViewBindings.findChildViewById(rootView, id);
      if (containerVideoSources == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibCopyLink;
      AppCompatImageButton ibCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (ibCopyLink == null) {
        break missingId;
      }

      id = R.id.ibLibrary;
      AppCompatImageButton ibLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ibLibrary == null) {
        break missingId;
      }

      id = R.id.ibMore;
      AppCompatImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ibReport;
      AppCompatImageButton ibReport = ViewBindings.findChildViewById(rootView, id);
      if (ibReport == null) {
        break missingId;
      }

      id = R.id.imgViewLogo;
      AppCompatImageView imgViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgViewLogo == null) {
        break missingId;
      }

      id = R.id.ivDislikeAnimation;
      LottieAnimationView ivDislikeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivDislikeAnimation == null) {
        break missingId;
      }

      id = R.id.ivLikeAnimation;
      LottieAnimationView ivLikeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeAnimation == null) {
        break missingId;
      }

      id = R.id.nsvDetails;
      NestedScrollView nsvDetails = ViewBindings.findChildViewById(rootView, id);
      if (nsvDetails == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.spinnerResolution;
      Spinner spinnerResolution = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResolution == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAudioSource;
      TextView tvAudioSource = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSource == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDislikeCounter;
      AppCompatTextView tvDislikeCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeCounter == null) {
        break missingId;
      }

      id = R.id.tvDislikeCounter2;
      TextView tvDislikeCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDislikeCounter2 == null) {
        break missingId;
      }

      id = R.id.tvLikeCounter;
      TextView tvLikeCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCounter == null) {
        break missingId;
      }

      id = R.id.tvLikeCounter2;
      TextView tvLikeCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCounter2 == null) {
        break missingId;
      }

      id = R.id.tvShareCounter;
      TextView tvShareCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCounter == null) {
        break missingId;
      }

      id = R.id.tvShareCounter2;
      TextView tvShareCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCounter2 == null) {
        break missingId;
      }

      id = R.id.tvSource;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvTags;
      TextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoSource;
      TextView tvVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSource == null) {
        break missingId;
      }

      id = R.id.uvPlayerView;
      PlayerView uvPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (uvPlayerView == null) {
        break missingId;
      }

      // The same object is passed as the first and the eighth argument (rootView and
      // containerFragmentPlayerControls).
      return new VideoScreenBinding(containerFragmentPlayerControls, appbarLayout, btnToggleServer,
          btnVideoBack, clActionBar, clLoadingIndicator, commentsContainer,
          containerFragmentPlayerControls, containerVideoSources, ibClose, ibCopyLink, ibLibrary,
          ibMore, ibReport, imgViewLogo, ivDislikeAnimation, ivLikeAnimation, nsvDetails, pbProgress,
          spinnerResolution, tabs, tvAudioSource, tvAuthor, tvDate, tvDescription, tvDislikeCounter,
          tvDislikeCounter2, tvLikeCounter, tvLikeCounter2, tvShareCounter, tvShareCounter2,
          tvSource, tvTags, tvTitle, tvVideoSource, uvPlayerView);
    }
    // getResourceName gives the package:type/entry form, so a missing tvTitle yields a message
    // ending in ":id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
