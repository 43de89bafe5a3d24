/*
 * Keeps direct references to the views of the dalla_lix layout so callers can read and set them
 * without looking them up again. Both inflate overloads inflate the layout and pass its root to
 * bind. bind finds each child by id and passes the views to the constructor in parameter order.
 * The root must be a LinearLayout. The nested offer row is wrapped in its own SummaryRowBinding,
 * so that row's children are reached through layoutDallaLixOffer rather than through fields here.
 * Every field is final and set once, so a binding reflects the view tree it was built from for its
 * whole life.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;

/**
 * The paywall's inner pages (DallaLixFragment2 for a trial, DallaLixOfferFragment for an offer): heading, benefits, dates, prices, the offer row and the all-plans link.
 */
public final class DallaLixBinding {
  /**
   * Root of the layout; bind casts whatever view it is given to LinearLayout, so binding a view of
   * another type throws ClassCastException before any child is read.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDallaLixHeading;

  @NonNull
  public final TextView tvDallaLixTitle;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final TextView tvDallaLixBenefitOne;

  @NonNull
  public final TextView tvDallaLixBenefitTwo;

  @NonNull
  public final TextView tvDallaLixBenefitThree;

  @NonNull
  public final AppCompatImageView ivDallaLixThirdIcon;

  @NonNull
  public final TextView tvDallaLixThirdText;

  @NonNull
  public final TextView tvDallaLixThirdSubText;

  /**
   * Held as a plain View, so only View-level calls such as visibility or background are available
   * on it without a cast.
   */
  @NonNull
  public final View mdTwo;

  @NonNull
  public final TextView tvDallaLixStartDate;

  @NonNull
  public final TextView tvDallaLixEndDate;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final TextView tvDallaLixStrike;

  @NonNull
  public final TextView tvDallaLixPrice;

  @NonNull
  public final TextView tvDallaLixRecurringPrice;

  @NonNull
  public final TextView tvDallaLixAmount;

  @NonNull
  public final TextView tvDallaLixCharge;

  /**
   * Nested binding whose own lookups run inside the view with id layout_dalla_lix_offer, not
   * across this whole layout, so the offer row's children are reached through it.
   */
  @NonNull
  public final SummaryRowBinding layoutDallaLixOffer;

  @NonNull
  public final TextView tvDallaLixViewAllPlans;

  /**
   * bind supplies the arguments in exactly this order, so adding, removing or reordering a
   * parameter means changing bind's argument list to match.
   */
  public DallaLixBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDallaLixHeading, @NonNull TextView tvDallaLixTitle, @NonNull AppCompatImageView firstIcon, @NonNull TextView tvDallaLixBenefitOne, @NonNull TextView tvDallaLixBenefitTwo, @NonNull TextView tvDallaLixBenefitThree, @NonNull AppCompatImageView ivDallaLixThirdIcon, @NonNull TextView tvDallaLixThirdText, @NonNull TextView tvDallaLixThirdSubText, @NonNull View mdTwo, @NonNull TextView tvDallaLixStartDate, @NonNull TextView tvDallaLixEndDate, @NonNull AppCompatImageView closeIcon, @NonNull TextView tvDallaLixStrike, @NonNull TextView tvDallaLixPrice, @NonNull TextView tvDallaLixRecurringPrice, @NonNull TextView tvDallaLixAmount, @NonNull TextView tvDallaLixCharge, @NonNull SummaryRowBinding layoutDallaLixOffer, @NonNull TextView tvDallaLixViewAllPlans) {
    this.rootView = rootView;
    this.tvDallaLixHeading = tvDallaLixHeading;
    this.tvDallaLixTitle = tvDallaLixTitle;
    this.firstIcon = firstIcon;
    this.tvDallaLixBenefitOne = tvDallaLixBenefitOne;
    this.tvDallaLixBenefitTwo = tvDallaLixBenefitTwo;
    this.tvDallaLixBenefitThree = tvDallaLixBenefitThree;
    this.ivDallaLixThirdIcon = ivDallaLixThirdIcon;
    this.tvDallaLixThirdText = tvDallaLixThirdText;
    this.tvDallaLixThirdSubText = tvDallaLixThirdSubText;
    this.mdTwo = mdTwo;
    this.tvDallaLixStartDate = tvDallaLixStartDate;
    this.tvDallaLixEndDate = tvDallaLixEndDate;
    this.closeIcon = closeIcon;
    this.tvDallaLixStrike = tvDallaLixStrike;
    this.tvDallaLixPrice = tvDallaLixPrice;
    this.tvDallaLixRecurringPrice = tvDallaLixRecurringPrice;
    this.tvDallaLixAmount = tvDallaLixAmount;
    this.tvDallaLixCharge = tvDallaLixCharge;
    this.layoutDallaLixOffer = layoutDallaLixOffer;
    this.tvDallaLixViewAllPlans = tvDallaLixViewAllPlans;
  }
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DallaLixBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build LayoutParams from
    // and are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DallaLixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent turn the root's layout_ attributes into
    // LayoutParams without adding it, and the add happens on the next line only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dalla_lix, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DallaLixBinding bind(@NonNull View root) {
    // Casts run in argument order, so the first child whose class differs from its field type
    // throws ClassCastException before the binding exists; the offer row is bound through
    // SummaryRowBinding before the constructor runs.
    return new DallaLixBinding((LinearLayout) root, (TextView) root.findViewById(R.id.tv_dalla_lix_heading),
        (TextView) root.findViewById(R.id.tv_dalla_lix_title),
        (AppCompatImageView) root.findViewById(R.id.first_icon),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_one),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_two),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_three),
        (AppCompatImageView) root.findViewById(R.id.iv_dalla_lix_third_icon),
        (TextView) root.findViewById(R.id.tv_dalla_lix_third_text),
        (TextView) root.findViewById(R.id.tv_dalla_lix_third_sub_text),
        (View) root.findViewById(R.id.md_two),
        (TextView) root.findViewById(R.id.tv_dalla_lix_start_date),
        (TextView) root.findViewById(R.id.tv_dalla_lix_end_date),
        (AppCompatImageView) root.findViewById(R.id.close_icon),
        (TextView) root.findViewById(R.id.tv_dalla_lix_strike),
        (TextView) root.findViewById(R.id.tv_dalla_lix_price),
        (TextView) root.findViewById(R.id.tv_dalla_lix_recurring_price),
        (TextView) root.findViewById(R.id.tv_dalla_lix_amount),
        (TextView) root.findViewById(R.id.tv_dalla_lix_charge),
        SummaryRowBinding.bind(root.findViewById(R.id.layout_dalla_lix_offer)),
        (TextView) root.findViewById(R.id.tv_dalla_lix_view_all_plans));
  }
}
