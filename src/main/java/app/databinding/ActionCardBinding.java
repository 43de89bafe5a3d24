/*
 * Keeps typed references to the root and four child views of one inflated notification_item row.
 * inflate builds the view tree, adds it to the parent only when asked, looks the children up by id
 * and passes them with the root to the constructor; getRoot hands back that root for the caller to
 * place or display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.R;

/**
 * Holder built only through the constructor. titleText and tvNotificationItemSubMessage share a type, so
 * swapping them in a call compiles but shows the title and message in each other's views.
 */
public final class ActionCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btNotificationItemActionButton;

  @NonNull
  public final ShapeableImageView ivNotificationItemNotificationImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView tvNotificationItemSubMessage;

  public ActionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btNotificationItemActionButton, @NonNull ShapeableImageView ivNotificationItemNotificationImage,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView tvNotificationItemSubMessage) {
    this.rootView = rootView;
    this.btNotificationItemActionButton = btNotificationItemActionButton;
    this.ivNotificationItemNotificationImage = ivNotificationItemNotificationImage;
    this.titleText = titleText;
    this.tvNotificationItemSubMessage = tvNotificationItemSubMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates one in-app notification row (notification_item). */
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // A non-null parent with attachToRoot false lets LayoutInflater take layout params from the
    // parent yet still return the inflated root rather than the parent, which the ConstraintLayout
    // cast below needs.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    // attach true needs a non-null parent, because addView is called on it directly.
    if (attach) {
      parent.addView(root);
    }
    // The root must be a ConstraintLayout for the cast to succeed; titleText is filled from the
    // view with id tv_notification_item_message.
    return new ActionCardBinding((ConstraintLayout) root,
        ViewBindings.findChildViewById(root, R.id.bt_notification_item_action_button),
        ViewBindings.findChildViewById(root, R.id.iv_notification_item_notification_image),
        ViewBindings.findChildViewById(root, R.id.tv_notification_item_message),
        ViewBindings.findChildViewById(root, R.id.tv_notification_item_sub_message));
  }
}
