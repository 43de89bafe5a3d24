/*
 * Collects the views of the payment_state layout into typed fields under a ConstraintLayout root:
 * seven texts, two images, an underline view, a linear progress indicator and an action button.
 * Callers get an instance from inflate, which ends in bind, or from bind directly on a root they
 * already hold. bind resolves each view by id and passes them in constructor order.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.annotation.NonNull;

/**
 * The payment and cancellation result screens (app.payment and payment PaymentStateFragment): state texts, badge, progress and the action button.
 */
public final class PaymentStateBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView tvPaymentStateMessage;

  @NonNull
  public final TextView tvPaymentStateWarningMessage;

  @NonNull
  public final TextView tvPaymentStateProgressPercent;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatImageView ivPaymentStateBackground;

  /**
   * Declared as a plain View, so any view class under view_underline passes the cast in bind.
   */
  @NonNull
  public final View viewUnderline;

  /**
   * Setting progress on this bar does not change tvPaymentStateProgressPercent, because the
   * binding has no link between the two. That text is set separately.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final MaterialButton btPaymentStateActionButton;

  /**
   * Thirteen views, in the order bind passes them. The order must match on both sides.
   */
  public PaymentStateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull TextView statusText, @NonNull TextView infoText, @NonNull TextView detailText, @NonNull TextView tvPaymentStateMessage, @NonNull TextView tvPaymentStateWarningMessage, @NonNull TextView tvPaymentStateProgressPercent, @NonNull AppCompatImageView badgeImage, @NonNull AppCompatImageView ivPaymentStateBackground, @NonNull View viewUnderline, @NonNull LinearProgressIndicator progressIndicator, @NonNull MaterialButton btPaymentStateActionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.statusText = statusText;
    this.infoText = infoText;
    this.detailText = detailText;
    this.tvPaymentStateMessage = tvPaymentStateMessage;
    this.tvPaymentStateWarningMessage = tvPaymentStateWarningMessage;
    this.tvPaymentStateProgressPercent = tvPaymentStateProgressPercent;
    this.badgeImage = badgeImage;
    this.ivPaymentStateBackground = ivPaymentStateBackground;
    this.viewUnderline = viewUnderline;
    this.progressIndicator = progressIndicator;
    this.btPaymentStateActionButton = btPaymentStateActionButton;
  }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is never asked to attach, and attaching happens on the next line instead. This way
    // bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.payment_state, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentStateBinding bind(@NonNull View root) {
    // The root cast requires a ConstraintLayout. Each child cast must match the view class in the
    // layout, or it throws ClassCastException.
    return new PaymentStateBinding((ConstraintLayout) root, (TextView) root.findViewById(R.id.title_text),
        (TextView) root.findViewById(R.id.status_text),
        (TextView) root.findViewById(R.id.info_text),
        (TextView) root.findViewById(R.id.detail_text),
        (TextView) root.findViewById(R.id.tv_payment_state_message),
        (TextView) root.findViewById(R.id.tv_payment_state_warning_message),
        (TextView) root.findViewById(R.id.tv_payment_state_progress_percent),
        (AppCompatImageView) root.findViewById(R.id.badge_image),
        (AppCompatImageView) root.findViewById(R.id.iv_payment_state_background),
        (View) root.findViewById(R.id.view_underline),
        (LinearProgressIndicator) root.findViewById(R.id.progress_indicator),
        (MaterialButton) root.findViewById(R.id.bt_payment_state_action_button));
  }
}
