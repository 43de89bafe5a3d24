/*
 * Wraps the inflated manage_membership layout and looks up each of its views once, so callers read
 * typed fields instead of searching by id. inflate is the only way to create one. It inflates with
 * no parent and hands the root to the private constructor, which resolves every child through
 * find. A view absent from the layout stops construction with an exception, so no field is left
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.AvatarView;

/**
 * Manage membership (manage_membership, ManageSubscriptionFragment): the member, the plan, its
 * state, cancel and help; the cancel steps open in child_container.
 */
public final class ManageMembershipBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ConstraintLayout clRoot;
    @NonNull public final AppCompatImageButton ibManageMembershipBackIcon;
    @NonNull public final AvatarView avatarView;
    @NonNull public final TextView tvManageMembershipName;
    @NonNull public final TextView tvManageMembershipPlanName;
    @NonNull public final TextView tvManageMembershipSubscriptionState;
    @NonNull public final TextView tvManageMembershipSubscriptionStateMessage;
    @NonNull public final TextView tvManageMembershipStartDate;
    @NonNull public final TextView tvManageMembershipExpiry;
    @NonNull public final MaterialButton btManageMembershipCancelSubscription;
    @NonNull public final RecyclerView rvAccordion;
    @NonNull public final TextView tvManageMembershipWhatsapp;
    @NonNull public final FragmentContainerView fcvManageMembershipChildContainer;

    private ManageMembershipBinding(@NonNull View root) {
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        // clRoot is this same object, not a separate lookup.
        this.rootView = (ConstraintLayout) root;
        this.clRoot = rootView;
        // find's type T is inferred from the field each result is assigned to. A view whose class
        // doesn't match its field fails at this assignment with ClassCastException.
        this.ibManageMembershipBackIcon = find(root, R.id.ib_manage_membership_back_icon);
        this.avatarView = find(root, R.id.av_manage_membership_avatar);
        this.tvManageMembershipName = find(root, R.id.tv_manage_membership_name);
        this.tvManageMembershipPlanName = find(root, R.id.tv_manage_membership_plan_name);
        this.tvManageMembershipSubscriptionState = find(root, R.id.tv_manage_membership_subscription_state);
        this.tvManageMembershipSubscriptionStateMessage = find(root, R.id.tv_manage_membership_subscription_state_message);
        this.tvManageMembershipStartDate = find(root, R.id.tv_manage_membership_start_date);
        this.tvManageMembershipExpiry = find(root, R.id.tv_manage_membership_expiry);
        this.btManageMembershipCancelSubscription = find(root, R.id.bt_manage_membership_cancel_subscription);
        this.rvAccordion = find(root, R.id.rv_manage_membership_accordion);
        this.tvManageMembershipWhatsapp = find(root, R.id.tv_manage_membership_whatsapp);
        this.fcvManageMembershipChildContainer = find(root, R.id.child_container);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ManageMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root's XML layout_ attributes produce
        // no layout params. Whatever adds the root to a parent supplies them.
        return new ManageMembershipBinding(inflater.inflate(R.layout.manage_membership, null, false));
    }

    private static <T extends View> T find(View root, int id) {
        // ViewBindings.findChildViewById searches the views below root, not root itself.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message gives the missing id's full resource name through getResourceName, for
            // example one ending in id/child_container for the fragment container.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
