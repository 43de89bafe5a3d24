/*
 * Inflates a list item layout with a ConstraintLayout root, two icons and a title, and verifies
 * each child before building the binding. The three-argument inflate delegates to the two-argument
 * one and only then adds the root to parent if asked. Every lookup check therefore runs before any
 * attachment.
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


public final class ListItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because inflate passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatTextView titleText;

  public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.content = content;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ListItemBinding binding = inflate(inflater, parent);
    if (attachToParent) parent.addView(binding.rootView);
    return binding;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout params; any attachment is left to the
    // overload above.
    View rootView = inflater.inflate(2131558670, parent, false);
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is needed for content, since it is the root itself; only the three children
      // below can fail.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131362797;
      AppCompatImageView iconOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362798;
      AppCompatImageView iconTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131363824;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListItemBinding((ConstraintLayout) rootView, content, iconOne, iconTwo, titleText
          );
    }
    // id names whichever of the three lookups broke out first; for example, it holds the title's
    // id when both icons exist and the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
