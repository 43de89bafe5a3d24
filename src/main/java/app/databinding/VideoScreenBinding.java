/*
 * Inflates the video_screen layout with no parent and gathers thirty-four child views, plus the
 * root, into one holder. inflate runs thirty-seven lookups in a fixed order inside a labelled
 * block, setting id before each; the first null result breaks out to a NullPointerException that
 * names that id, so only the earliest gap is reported. Three lookups, for clDetailsPanelContainer,
 * containerCommentsPlaceholder and toolbar, only make those views required and feed nothing to the
 * constructor. inflate attaches nothing, so placing the returned root in a hierarchy is left to
 * the caller.
 */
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
 * Typed references to the views of video_screen. rootView and overlayFrame are
 * the same FrameLayout object, so changing one (visibility, padding, children) changes the other.
 */
public final class VideoScreenBinding {
  /**
   * Holds the inflated root, so the top element of video_screen must be a FrameLayout for
   * inflate's cast to succeed.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout ablPublishedContentInfo;

  @NonNull
  public final MyLoadingButton loadingButton;

  @NonNull
  public final ImageButton btPublishedContentInfoSubscribe;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * Fragments are placed in a FragmentContainerView through a FragmentManager, using its id.
   */
  @NonNull
  public final FragmentContainerView fcvPublishedContentInfoChildContainer;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references in the
   * layout.
   */
  @NonNull
  public final Group containerVideoSources;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ibPublishedContentInfoDownload;

  @NonNull
  public final AppCompatImageButton ibPublishedContentInfoComment;

  @NonNull
  public final AppCompatImageButton ibPublishedContentInfoRate;

  @NonNull
  public final AppCompatImageButton ibPublishedContentInfoMuteIcon;

  @NonNull
  public final AppCompatImageView ivPublishedContentInfoBanner;

  @NonNull
  public final LottieAnimationView lavPublishedContentInfoToolbarShare;

  @NonNull
  public final LottieAnimationView lavPublishedContentInfoShare;

  @NonNull
  public final NestedScrollView nsvDetails;

  @NonNull
  public final ProgressBar pbPublishedContentInfoSubscribeProgress;

  @NonNull
  public final Spinner spinnerResolution;

  @NonNull
  public final TabLayout tlPublishedContentInfo;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView commentsText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView tvPublishedContentInfoDescription;

  @NonNull
  public final AppCompatTextView tvPublishedContentInfoToolbarTitle;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView tvPublishedContentInfoCommentCount;

  @NonNull
  public final TextView tvPublishedContentInfoCommentLabel;

  @NonNull
  public final TextView tvPublishedContentInfoShareLabel;

  @NonNull
  public final TextView tvPublishedContentInfoRateLabel;

  @NonNull
  public final TextView sharesText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView viewsText;

  /**
   * A media3 PlayerView, which shows video only once a Player is set on it.
   */
  @NonNull
  public final PlayerView vvPublishedContentInfoVideo;

  /**
   * Takes 36 positional arguments. Thirteen are TextView, and
   * tvPublishedContentInfoToolbarTitle's AppCompatTextView also fits any TextView slot. The four
   * AppCompatImageButton parameters also fit the two ImageButton slots. Any of these can be
   * swapped without a compile error, so keep the order matching the field list.
   */
  public VideoScreenBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout ablPublishedContentInfo, @NonNull MyLoadingButton loadingButton,
      @NonNull ImageButton btPublishedContentInfoSubscribe, @NonNull ConstraintLayout contentLayout,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull FragmentContainerView fcvPublishedContentInfoChildContainer,
      @NonNull FrameLayout overlayFrame, @NonNull Group containerVideoSources,
      @NonNull ImageButton ibClose, @NonNull AppCompatImageButton ibPublishedContentInfoDownload,
      @NonNull AppCompatImageButton ibPublishedContentInfoComment,
      @NonNull AppCompatImageButton ibPublishedContentInfoRate,
      @NonNull AppCompatImageButton ibPublishedContentInfoMuteIcon,
      @NonNull AppCompatImageView ivPublishedContentInfoBanner,
      @NonNull LottieAnimationView lavPublishedContentInfoToolbarShare,
      @NonNull LottieAnimationView lavPublishedContentInfoShare,
      @NonNull NestedScrollView nsvDetails,
      @NonNull ProgressBar pbPublishedContentInfoSubscribeProgress,
      @NonNull Spinner spinnerResolution, @NonNull TabLayout tlPublishedContentInfo,
      @NonNull TextView categoryText, @NonNull TextView commentsText, @NonNull TextView countText,
      @NonNull TextView tvPublishedContentInfoDescription,
      @NonNull AppCompatTextView tvPublishedContentInfoToolbarTitle, @NonNull TextView durationText,
      @NonNull TextView tvPublishedContentInfoCommentCount,
      @NonNull TextView tvPublishedContentInfoCommentLabel,
      @NonNull TextView tvPublishedContentInfoShareLabel,
      @NonNull TextView tvPublishedContentInfoRateLabel, @NonNull TextView sharesText,
      @NonNull TextView statusText, @NonNull TextView footerText, @NonNull TextView viewsText,
      @NonNull PlayerView vvPublishedContentInfoVideo) {
    // The constructor checks nothing and stores each argument in the field of the same name, in
    // parameter order.
    this.rootView = rootView;
    this.ablPublishedContentInfo = ablPublishedContentInfo;
    this.loadingButton = loadingButton;
    this.btPublishedContentInfoSubscribe = btPublishedContentInfoSubscribe;
    this.contentLayout = contentLayout;
    this.progressIndicator = progressIndicator;
    this.fcvPublishedContentInfoChildContainer = fcvPublishedContentInfoChildContainer;
    // Set from its own parameter: inflate passes the root's object here too, but a direct
    // constructor call may supply two different FrameLayouts, and then the two fields no longer
    // refer to one view.
    this.overlayFrame = overlayFrame;
    this.containerVideoSources = containerVideoSources;
    this.ibClose = ibClose;
    this.ibPublishedContentInfoDownload = ibPublishedContentInfoDownload;
    this.ibPublishedContentInfoComment = ibPublishedContentInfoComment;
    this.ibPublishedContentInfoRate = ibPublishedContentInfoRate;
    this.ibPublishedContentInfoMuteIcon = ibPublishedContentInfoMuteIcon;
    this.ivPublishedContentInfoBanner = ivPublishedContentInfoBanner;
    this.lavPublishedContentInfoToolbarShare = lavPublishedContentInfoToolbarShare;
    this.lavPublishedContentInfoShare = lavPublishedContentInfoShare;
    this.nsvDetails = nsvDetails;
    this.pbPublishedContentInfoSubscribeProgress = pbPublishedContentInfoSubscribeProgress;
    this.spinnerResolution = spinnerResolution;
    this.tlPublishedContentInfo = tlPublishedContentInfo;
    this.categoryText = categoryText;
    this.commentsText = commentsText;
    this.countText = countText;
    this.tvPublishedContentInfoDescription = tvPublishedContentInfoDescription;
    this.tvPublishedContentInfoToolbarTitle = tvPublishedContentInfoToolbarTitle;
    this.durationText = durationText;
    this.tvPublishedContentInfoCommentCount = tvPublishedContentInfoCommentCount;
    this.tvPublishedContentInfoCommentLabel = tvPublishedContentInfoCommentLabel;
    this.tvPublishedContentInfoShareLabel = tvPublishedContentInfoShareLabel;
    this.tvPublishedContentInfoRateLabel = tvPublishedContentInfoRateLabel;
    this.sharesText = sharesText;
    this.statusText = statusText;
    this.footerText = footerText;
    this.viewsText = viewsText;
    this.vvPublishedContentInfoVideo = vvPublishedContentInfoVideo;
  }

  @NonNull
  public static VideoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params, and the root stays unattached.
    View rootView = inflater.inflate(R.layout.video_screen, null, false);
    // Declared outside the labelled block so the code after it can read the id of the lookup that
    // failed; every break follows an assignment, so it is definitely assigned there.
    int id;
    // A break jumps past the return to the throw below; the block cannot simply run off its end
    // because it finishes with a return.
    missingId: {
      id = R.id.ablPublishedContentInfo;
      // findChildViewById is generic, so the assignment casts to the declared type; a view of
      // another class under this id throws ClassCastException instead of the missing-view
      // exception.
      AppBarLayout ablPublishedContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (ablPublishedContentInfo == null) {
        break missingId;
      }

      id = R.id.loadingButton;
      MyLoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.btPublishedContentInfoSubscribe;
      ImageButton btPublishedContentInfoSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btPublishedContentInfoSubscribe == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Required only: its absence aborts inflate, but the holder has no field for it, so reaching
      // it later means a fresh lookup from the root.
      id = R.id.clDetailsPanelContainer;
      ConstraintLayout clDetailsPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDetailsPanelContainer == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.fcvPublishedContentInfoChildContainer;
      FragmentContainerView fcvPublishedContentInfoChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcvPublishedContentInfoChildContainer == null) {
        break missingId;
      }

      // Also required only. The root is cast to FrameLayout right after this lookup, so a root of
      // another class fails with ClassCastException only once the first eight lookups have
      // succeeded.
      id = R.id.containerCommentsPlaceholder;
      FragmentContainerView containerCommentsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (containerCommentsPlaceholder == null) {
        break missingId;
      }

      // The root view itself hosts the player controls.
      FrameLayout overlayFrame = (FrameLayout) rootView;

      // A Group is itself a View in the tree, so it is found by id like any child.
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

      // The four AppCompatImageButton lookups run one after another in the same order as their
      // constructor parameters: download, comment, rate, mute.
      id = R.id.ibPublishedContentInfoDownload;
      AppCompatImageButton ibPublishedContentInfoDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibPublishedContentInfoDownload == null) {
        break missingId;
      }

      id = R.id.ibPublishedContentInfoComment;
      AppCompatImageButton ibPublishedContentInfoComment = ViewBindings.findChildViewById(rootView, id);
      if (ibPublishedContentInfoComment == null) {
        break missingId;
      }

      id = R.id.ibPublishedContentInfoRate;
      AppCompatImageButton ibPublishedContentInfoRate = ViewBindings.findChildViewById(rootView, id);
      if (ibPublishedContentInfoRate == null) {
        break missingId;
      }

      id = R.id.ibPublishedContentInfoMuteIcon;
      AppCompatImageButton ibPublishedContentInfoMuteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibPublishedContentInfoMuteIcon == null) {
        break missingId;
      }

      id = R.id.ivPublishedContentInfoBanner;
      AppCompatImageView ivPublishedContentInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivPublishedContentInfoBanner == null) {
        break missingId;
      }

      // The two LottieAnimationView lookups sit side by side and so do their constructor
      // parameters, so swapping them compiles and silently exchanges the two fields.
      id = R.id.lavPublishedContentInfoToolbarShare;
      LottieAnimationView lavPublishedContentInfoToolbarShare = ViewBindings.findChildViewById(rootView, id);
      if (lavPublishedContentInfoToolbarShare == null) {
        break missingId;
      }

      id = R.id.lavPublishedContentInfoShare;
      LottieAnimationView lavPublishedContentInfoShare = ViewBindings.findChildViewById(rootView, id);
      if (lavPublishedContentInfoShare == null) {
        break missingId;
      }

      id = R.id.nsvDetails;
      NestedScrollView nsvDetails = ViewBindings.findChildViewById(rootView, id);
      if (nsvDetails == null) {
        break missingId;
      }

      id = R.id.pbPublishedContentInfoSubscribeProgress;
      ProgressBar pbPublishedContentInfoSubscribeProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbPublishedContentInfoSubscribeProgress == null) {
        break missingId;
      }

      id = R.id.spinnerResolution;
      Spinner spinnerResolution = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResolution == null) {
        break missingId;
      }

      id = R.id.tlPublishedContentInfo;
      TabLayout tlPublishedContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tlPublishedContentInfo == null) {
        break missingId;
      }

      // The third required-only view: a layout without toolbar fails here even though every later
      // view exists.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.commentsText;
      TextView commentsText = ViewBindings.findChildViewById(rootView, id);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tvPublishedContentInfoDescription;
      TextView tvPublishedContentInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoDescription == null) {
        break missingId;
      }

      id = R.id.tvPublishedContentInfoToolbarTitle;
      AppCompatTextView tvPublishedContentInfoToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoToolbarTitle == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Comment count, then the comment, share and rate labels: four consecutive TextView lookups
      // whose results are passed to the constructor in this same order.
      id = R.id.tvPublishedContentInfoCommentCount;
      TextView tvPublishedContentInfoCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoCommentCount == null) {
        break missingId;
      }

      id = R.id.tvPublishedContentInfoCommentLabel;
      TextView tvPublishedContentInfoCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoCommentLabel == null) {
        break missingId;
      }

      id = R.id.tvPublishedContentInfoShareLabel;
      TextView tvPublishedContentInfoShareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoShareLabel == null) {
        break missingId;
      }

      id = R.id.tvPublishedContentInfoRateLabel;
      TextView tvPublishedContentInfoRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedContentInfoRateLabel == null) {
        break missingId;
      }

      // sharesText, statusText, footerText and viewsText follow in constructor order too, so from
      // here to the end the lookup sequence and the argument list line up one to one.
      id = R.id.sharesText;
      TextView sharesText = ViewBindings.findChildViewById(rootView, id);
      if (sharesText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // If footerText were the only missing view, thirty-four lookups pass first and the message
      // names footerText; if toolbar were also missing, toolbar would be named instead, because it
      // is looked up earlier.
      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.viewsText;
      TextView viewsText = ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }

      // Last of the thirty-seven lookups; only when every one is non-null does the holder get
      // built.
      id = R.id.vvPublishedContentInfoVideo;
      PlayerView vvPublishedContentInfoVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvPublishedContentInfoVideo == null) {
        break missingId;
      }

      // The same object is passed as the first and the eighth argument (rootView and
      // overlayFrame).
      return new VideoScreenBinding(overlayFrame, ablPublishedContentInfo, loadingButton,
          btPublishedContentInfoSubscribe, contentLayout, progressIndicator,
          fcvPublishedContentInfoChildContainer, overlayFrame, containerVideoSources, ibClose,
          ibPublishedContentInfoDownload, ibPublishedContentInfoComment, ibPublishedContentInfoRate,
          ibPublishedContentInfoMuteIcon, ivPublishedContentInfoBanner,
          lavPublishedContentInfoToolbarShare, lavPublishedContentInfoShare, nsvDetails,
          pbPublishedContentInfoSubscribeProgress, spinnerResolution, tlPublishedContentInfo,
          categoryText, commentsText, countText, tvPublishedContentInfoDescription,
          tvPublishedContentInfoToolbarTitle, durationText, tvPublishedContentInfoCommentCount,
          tvPublishedContentInfoCommentLabel, tvPublishedContentInfoShareLabel,
          tvPublishedContentInfoRateLabel, sharesText, statusText, footerText, viewsText,
          vvPublishedContentInfoVideo);
    }
    // getResourceName gives the package:type/entry form, so a missing footerText yields a message
    // ending in ":id/footerText".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so the inflated view tree is dropped along with the local
    // variable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
