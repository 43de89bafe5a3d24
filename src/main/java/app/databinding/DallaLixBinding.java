package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The paywall's trial page (DallaLixFragment2): price heading, three benefits, end date, amount, charge text and the all-plans link.
 */
public final class DallaLixBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDallaLixHeading;

  @NonNull
  public final TextView tvDallaLixBenefitOne;

  @NonNull
  public final TextView tvDallaLixBenefitTwo;

  @NonNull
  public final TextView tvDallaLixBenefitThree;

  @NonNull
  public final TextView tvDallaLixEndDate;

  @NonNull
  public final TextView tvDallaLixAmount;

  @NonNull
  public final TextView tvDallaLixCharge;

  @NonNull
  public final TextView tvDallaLixViewAllPlans;

  public DallaLixBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDallaLixHeading, @NonNull TextView tvDallaLixBenefitOne, @NonNull TextView tvDallaLixBenefitTwo, @NonNull TextView tvDallaLixBenefitThree, @NonNull TextView tvDallaLixEndDate, @NonNull TextView tvDallaLixAmount, @NonNull TextView tvDallaLixCharge, @NonNull TextView tvDallaLixViewAllPlans) {
    this.rootView = rootView;
    this.tvDallaLixHeading = tvDallaLixHeading;
    this.tvDallaLixBenefitOne = tvDallaLixBenefitOne;
    this.tvDallaLixBenefitTwo = tvDallaLixBenefitTwo;
    this.tvDallaLixBenefitThree = tvDallaLixBenefitThree;
    this.tvDallaLixEndDate = tvDallaLixEndDate;
    this.tvDallaLixAmount = tvDallaLixAmount;
    this.tvDallaLixCharge = tvDallaLixCharge;
    this.tvDallaLixViewAllPlans = tvDallaLixViewAllPlans;
  }
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DallaLixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DallaLixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dalla_lix, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DallaLixBinding bind(@NonNull View root) {
    return new DallaLixBinding((LinearLayout) root, (TextView) root.findViewById(R.id.tv_dalla_lix_heading),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_one),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_two),
        (TextView) root.findViewById(R.id.tv_dalla_lix_benefit_three),
        (TextView) root.findViewById(R.id.tv_dalla_lix_end_date),
        (TextView) root.findViewById(R.id.tv_dalla_lix_amount),
        (TextView) root.findViewById(R.id.tv_dalla_lix_charge),
        (TextView) root.findViewById(R.id.tv_dalla_lix_view_all_plans));
  }
}
