/*
 * Holds references to a dialog's views: a FrameLayout root, a card layout, a top image and
 * animation, title, version and content texts, an action row layout, and action, positive and
 * negative buttons. Every field is final and set once by the constructor. The class does no
 * inflating or lookup, so the caller must supply every view.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class DialogBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final AppCompatImageView topImage;

  @NonNull
  public final TextView topText;

  @NonNull
  public final TextView versionText;

  public DialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton,
      @NonNull AppCompatImageView topImage, @NonNull LottieAnimationView animationView,
      @NonNull LinearLayout actionRow, @NonNull ConstraintLayout cardView,
      @NonNull TextView topText, @NonNull TextView versionText,
      @NonNull AppCompatTextView contentText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.topImage = topImage;
    this.animationView = animationView;
    this.actionRow = actionRow;
    this.cardView = cardView;
    this.topText = topText;
    this.versionText = versionText;
    this.contentText = contentText;
  }
}
