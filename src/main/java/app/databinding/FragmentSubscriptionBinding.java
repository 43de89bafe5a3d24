/*
 * Holds the views of fragment_subscription, a layout with a FrameLayout root. inflate inflates it
 * with no parent and passes the root to the private constructor. The constructor resolves every
 * field through find. find throws a NullPointerException naming the missing id, so a constructed
 * binding has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.network.eight.R;

/**
 * The plans screen (fragment_subscription, SubscriptionFragment). fcvSubscriptionOffers is the
 * fcv_subscription_container the offers list opens in.
 */
public final class FragmentSubscriptionBinding {
    /**
     * Private, unlike the other fields, so getRoot is the only access to the root from outside.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final AppCompatImageButton ibSubscriptionBackIcon;
    @NonNull public final TextView tvEightPremiumText;
    @NonNull public final TextView tvFreeTrialText;
    @NonNull public final RecyclerView rvSubscriptionPlans;
    @NonNull public final LottieAnimationView lavSubscriptionPlansLoader;
    @NonNull public final TextView priceText;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView tvSubscriptionViewOffers;
    @NonNull public final LinearLayout llSubscriptionCouponLayout;
    @NonNull public final AppCompatEditText etSubscriptionCoupon;
    @NonNull public final TextView tvSubscriptionApplyCoupon;
    @NonNull public final TextView tvSubscriptionCouponCodeError;
    @NonNull public final LinearLayout llSubscriptionButtonLayout;
    @NonNull public final MaterialButton btnSubscribe;
    @NonNull public final FragmentContainerView fcvSubscriptionOffers;

    /**
     * The root is cast before any lookup, so a layout whose root is not a FrameLayout fails with
     * ClassCastException first.
     */
    private FragmentSubscriptionBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.ibSubscriptionBackIcon = find(root, R.id.ib_subscription_back_icon);
        this.tvEightPremiumText = find(root, R.id.tv_eight_premium_text);
        this.tvFreeTrialText = find(root, R.id.tv_free_trial_text);
        this.rvSubscriptionPlans = find(root, R.id.rv_subscription_plans);
        this.lavSubscriptionPlansLoader = find(root, R.id.lav_subscription_plans_loader);
        // Several field names differ from their ids: priceText is tv_subscription_price,
        // descriptionText is tv_subscription_description, btnSubscribe is
        // bt_subscription_subscribe and fcvSubscriptionOffers is fcv_subscription_container, so
        // match by id, not field name, when editing the layout.
        this.priceText = find(root, R.id.tv_subscription_price);
        this.descriptionText = find(root, R.id.tv_subscription_description);
        this.tvSubscriptionViewOffers = find(root, R.id.tv_subscription_view_offers);
        this.llSubscriptionCouponLayout = find(root, R.id.ll_subscription_coupon_layout);
        this.etSubscriptionCoupon = find(root, R.id.et_subscription_coupon);
        this.tvSubscriptionApplyCoupon = find(root, R.id.tv_subscription_apply_coupon);
        this.tvSubscriptionCouponCodeError = find(root, R.id.tv_subscription_coupon_code_error);
        this.llSubscriptionButtonLayout = find(root, R.id.ll_subscription_button_layout);
        this.btnSubscribe = find(root, R.id.bt_subscription_subscribe);
        this.fcvSubscriptionOffers = find(root, R.id.fcv_subscription_container);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return new FragmentSubscriptionBinding(inflater.inflate(R.layout.fragment_subscription, null, false));
    }

    /**
     * Private copy of the same check as FragmentCommentsBinding.find. It searches below root only,
     * infers T from the target field, and throws with the resource name when an id is absent.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
