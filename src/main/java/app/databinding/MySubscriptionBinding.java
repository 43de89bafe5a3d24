/*
 * Holds typed references to the views of the my_subscription layout, built either by inflate or by
 * bind. The one-argument inflate delegates to the three-argument form with no parent. That form
 * inflates, attaches only if asked, then passes the root to bind, which looks up each child by id
 * and calls the public constructor. The subscription detail layout and the empty-subscription
 * layout sit in the same tree, so both are bound at once.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;

/**
 * My subscription (MySubscriptionFragment): the current plan's details, or the empty state with support and plans; progress and message over both.
 */
public final class MySubscriptionBinding {
  /**
   * This field is public and getRoot also returns it. bind requires the root to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llMySubscriptionSubscriptionDetailLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton btMySubscriptionManageSubscription;

  @NonNull
  public final TextView secondaryButton;

  @NonNull
  public final LinearLayout llMySubscriptionEmptySubscriptionLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final LottieAnimationView lavMySubscriptionProgress;

  @NonNull
  public final TextView tvMySubscriptionMessage;

  /**
   * The arguments come in the same order that bind passes them. Reordering one side without the
   * other puts views in the wrong fields, and it does so silently when their types match.
   */
  public MySubscriptionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llMySubscriptionSubscriptionDetailLayout, @NonNull TextView titleText, @NonNull MaterialButton btMySubscriptionManageSubscription, @NonNull TextView secondaryButton, @NonNull LinearLayout llMySubscriptionEmptySubscriptionLayout, @NonNull TextView messageText, @NonNull AppCompatImageView iconImage, @NonNull MaterialButton primaryButton, @NonNull LottieAnimationView lavMySubscriptionProgress, @NonNull TextView tvMySubscriptionMessage) {
    this.rootView = rootView;
    this.llMySubscriptionSubscriptionDetailLayout = llMySubscriptionSubscriptionDetailLayout;
    this.titleText = titleText;
    this.btMySubscriptionManageSubscription = btMySubscriptionManageSubscription;
    this.secondaryButton = secondaryButton;
    this.llMySubscriptionEmptySubscriptionLayout = llMySubscriptionEmptySubscriptionLayout;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.primaryButton = primaryButton;
    this.lavMySubscriptionProgress = lavMySubscriptionProgress;
    this.tvMySubscriptionMessage = tvMySubscriptionMessage;
  }
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false, so the XML layout_ attributes still get
    // layout params from the parent. Attaching is done separately by addView.
    View root = inflater.inflate(R.layout.my_subscription, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static MySubscriptionBinding bind(@NonNull View root) {
    // Each findViewById result is cast to its field's type. A view of another class in the layout
    // throws ClassCastException here, before the constructor runs.
    return new MySubscriptionBinding((FrameLayout) root, (LinearLayout) root.findViewById(R.id.ll_my_subscription_subscription_detail_layout),
        (TextView) root.findViewById(R.id.title_text),
        (MaterialButton) root.findViewById(R.id.bt_my_subscription_manage_subscription),
        (TextView) root.findViewById(R.id.secondary_button),
        (LinearLayout) root.findViewById(R.id.ll_my_subscription_empty_subscription_layout),
        (TextView) root.findViewById(R.id.message_text),
        (AppCompatImageView) root.findViewById(R.id.icon_image),
        (MaterialButton) root.findViewById(R.id.primary_button),
        (LottieAnimationView) root.findViewById(R.id.lav_my_subscription_progress),
        (TextView) root.findViewById(R.id.tv_my_subscription_message));
  }
}
