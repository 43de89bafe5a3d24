/*
 * Binds the fragment_comments layout, whose root is a ConstraintLayout. inflate inflates it with
 * no parent and passes the root to the private constructor. The constructor resolves every field
 * through find in declaration order. find throws as soon as one id is missing, so a constructed
 * binding has every field set. The comment shown above a replies list is wrapped by
 * ItemCommentBinding, which also calls find. That makes find's package-level access the shared
 * missing-view check for both classes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.network.eight.R;

/**
 * The comments screen and the replies thread (fragment_comments); CommentsBaseFragment inflates it.
 */
public final class FragmentCommentsBinding {

    @NonNull public final ConstraintLayout clCommentsParent;
    @NonNull public final TextView tvTitle;
    @NonNull public final AppCompatImageView ivCommentsCloseIcon;
    /** The comment filters. */
    @NonNull public final RecyclerView rvComments;
    @NonNull public final NestedScrollView svCommentMain;
    @NonNull public final LinearLayout clCommentsCommentContainer;
    @NonNull public final LinearLayout clCommentsExtraInfo;
    @NonNull public final TextView tvExtraTitle;
    @NonNull public final TextView tvExtraAbout;
    /** The comment whose replies are listed. */
    @NonNull public final ItemCommentBinding itemCommentsParent;
    @NonNull public final RecyclerView rvCommentsComment;
    @NonNull public final AppCompatTextView tvCommentsLoadMore;
    @NonNull public final LottieAnimationView lavCommentsProgress;
    @NonNull public final TextView tvCommentsMessage;
    @NonNull public final View viewCommentsReplyDivider;
    @NonNull public final TextView tvCommentsReply;
    @NonNull public final ConstraintLayout clCommentsMessageBox;
    @NonNull public final AppCompatEditText etCommentsMessage;
    @NonNull public final AppCompatImageButton ibCommentsSendComment;
    @NonNull public final TextView tvCommentsLoginToComment;
    @NonNull public final FragmentContainerView fcvCommentsRepliesContainer;

    /**
     * Lookups run in field order, and the first missing id ends construction with a
     * NullPointerException, so later fields are never reached.
     */
    private FragmentCommentsBinding(@NonNull ConstraintLayout root) {
        clCommentsParent = root;
        tvTitle = find(root, R.id.tv_title);
        ivCommentsCloseIcon = find(root, R.id.iv_comments_close_icon);
        rvComments = find(root, R.id.rv_comments);
        svCommentMain = find(root, R.id.sv_comment_main);
        clCommentsCommentContainer = find(root, R.id.cl_comments_comment_container);
        clCommentsExtraInfo = find(root, R.id.cl_comments_extra_info);
        tvExtraTitle = find(root, R.id.tv_extra_title);
        tvExtraAbout = find(root, R.id.tv_extra_about);
        // The view under item_comments_parent is found here, then ItemCommentBinding.bind casts it
        // to ConstraintLayout and resolves its own children inside it.
        itemCommentsParent = ItemCommentBinding.bind(find(root, R.id.item_comments_parent));
        rvCommentsComment = find(root, R.id.rv_comments_comment);
        tvCommentsLoadMore = find(root, R.id.tv_comments_load_more);
        lavCommentsProgress = find(root, R.id.lav_comments_progress);
        tvCommentsMessage = find(root, R.id.tv_comments_message);
        viewCommentsReplyDivider = find(root, R.id.view_comments_reply_divider);
        tvCommentsReply = find(root, R.id.tv_comments_reply);
        clCommentsMessageBox = find(root, R.id.cl_comments_message_box);
        etCommentsMessage = find(root, R.id.et_comments_message);
        ibCommentsSendComment = find(root, R.id.ib_comments_send_comment);
        tvCommentsLoginToComment = find(root, R.id.tv_comments_login_to_comment);
        fcvCommentsRepliesContainer = find(root, R.id.fcv_comments_replies_container);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return clCommentsParent;
    }

    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast to ConstraintLayout happens before any lookup, so a change to the root's type
        // fails here rather than inside find; with no parent, nothing is attached.
        return new FragmentCommentsBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_comments, null, false));
    }

    /**
     * T is inferred from the assignment target, so a view whose class does not match the field
     * throws ClassCastException at the caller. Only descendants of root are searched, not root
     * itself. A missing id throws with the id's resource name instead of returning null, so no
     * field set through this method holds null.
     */
    static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
