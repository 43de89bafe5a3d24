/*
 * Binds one item_comment view, whose root must be a ConstraintLayout. inflate inflates the layout
 * under parent without attaching it and passes it to bind. bind also serves views that already
 * exist, such as the one FragmentCommentsBinding finds for the comment above its replies. The
 * private constructor resolves each child through FragmentCommentsBinding.find, so a missing id
 * fails at once with its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.R;
import com.network.eight.customViews.AvatarView;
import com.network.eight.customViews.MyLikeView;

/**
 * One comment or reply (item_comment): CommentsAdapter's rows and the comment over its replies.
 */
public final class ItemCommentBinding {

    @NonNull private final ConstraintLayout rootView;
    @NonNull public final AvatarView avItemCommentAvatar;
    @NonNull public final TextView tvItemCommentName;
    @NonNull public final TextView tvItemCommentMessage;
    @NonNull public final AppCompatImageButton ibItemCommentOptions;
    @NonNull public final MyLikeView lvItemCommentLike;
    @NonNull public final TextView tvItemCommentReply;
    @NonNull public final TextView tvItemCommentReplies;

    /**
     * Children are found in field order within this root only, so ids outside the comment view are
     * never matched.
     */
    private ItemCommentBinding(@NonNull ConstraintLayout root) {
        rootView = root;
        avItemCommentAvatar = FragmentCommentsBinding.find(root, R.id.av_item_comment_avatar);
        tvItemCommentName = FragmentCommentsBinding.find(root, R.id.tv_item_comment_name);
        tvItemCommentMessage = FragmentCommentsBinding.find(root, R.id.tv_item_comment_message);
        ibItemCommentOptions = FragmentCommentsBinding.find(root, R.id.ib_item_comment_options);
        lvItemCommentLike = FragmentCommentsBinding.find(root, R.id.lv_item_comment_like);
        tvItemCommentReply = FragmentCommentsBinding.find(root, R.id.tv_item_comment_reply);
        tvItemCommentReplies = FragmentCommentsBinding.find(root, R.id.tv_item_comment_replies);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommentBinding bind(@NonNull View rootView) {
        // The cast is the only type check on the root; a view of another type throws
        // ClassCastException before any child is looked up.
        return new ItemCommentBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies LayoutParams and the new view is left
        // unattached; a null parent drops the root's layout_ attributes.
        return bind(inflater.inflate(R.layout.item_comment, parent, false));
    }
}
