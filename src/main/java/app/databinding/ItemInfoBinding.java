/*
 * Inflates an item layout whose ConstraintLayout root holds two ShapeableImageView children, one
 * AppCompatImageView and five AppCompatTextView children, and checks every one before building the
 * binding. The lookups run in a fixed order inside a labelled block. The first absent view ends
 * the block and becomes a NullPointerException naming that view's resource; otherwise all eight
 * views go to the constructor.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;


public final class ItemInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivEpisodeSearchItemBanner;

  @NonNull
  public final ShapeableImageView ivEpisodeSearchItemLockedIcon;

  @NonNull
  public final AppCompatImageView ivEpisodeSearchItemAction;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  @NonNull
  public final AppCompatTextView textFive;

  /**
   * Stores the references as given; argument position is the only thing that links each text view
   * to textOne through textFive.
   */
  public ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivEpisodeSearchItemBanner,
      @NonNull ShapeableImageView ivEpisodeSearchItemLockedIcon, @NonNull AppCompatImageView ivEpisodeSearchItemAction,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour,
      @NonNull AppCompatTextView textFive) {
    this.rootView = rootView;
    this.ivEpisodeSearchItemBanner = ivEpisodeSearchItemBanner;
    this.ivEpisodeSearchItemLockedIcon = ivEpisodeSearchItemLockedIcon;
    this.ivEpisodeSearchItemAction = ivEpisodeSearchItemAction;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  /**
   * attachToRoot is false, so parent only provides layout params; the caller attaches the returned
   * root, and parent may be null.
   */
  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(2131558668, parent, false);
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id set to the lookup that failed and skips the return.
    missingId: {
      // The three image lookups come before the text lookups, so when an image and a text view are
      // both absent, the image is the one reported.
      id = 2131362689;
      ShapeableImageView ivEpisodeSearchItemBanner = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeSearchItemBanner == null) {
        break missingId;
      }

      id = 2131362690;
      ShapeableImageView ivEpisodeSearchItemLockedIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeSearchItemLockedIcon == null) {
        break missingId;
      }

      id = 2131362691;
      AppCompatImageView ivEpisodeSearchItemAction = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeSearchItemAction == null) {
        break missingId;
      }

      // Each text lookup feeds the field in the same position, with textOne first and textFive
      // last.
      id = 2131363565;
      AppCompatTextView textOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131363566;
      AppCompatTextView textTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131363567;
      AppCompatTextView textThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131363568;
      AppCompatTextView textFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131363569;
      AppCompatTextView textFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast expects a ConstraintLayout root.
      return new ItemInfoBinding((ConstraintLayout) rootView, ivEpisodeSearchItemBanner, ivEpisodeSearchItemLockedIcon, ivEpisodeSearchItemAction, textOne,
          textTwo, textThree, textFour, textFive);
    }
    // Example: with only textFour absent, id keeps textFour's lookup id, and getResourceName turns
    // it into the full resource name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as the public rootView field.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
