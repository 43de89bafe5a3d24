/*
 * Shows users as rows with an avatar and a full name; tapping a row passes that user to the click
 * handler. Rows are built by looking up the avatar and name views, and an exception names the
 * first missing one. updateFollow ignores its argument and redraws every row.
 */
package app.adapters2

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.setOnClickAction
import app.databinding.AvatarRowBinding3
import com.network.eight.customViews.AvatarView
import com.network.eight.model.FollowLiveData
import com.network.eight.model.UserEntity

class UserListAdapter(
    private val mContext: Context,
    onItemClick: UserClickAction,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and filled by callers; the adapter has no method that loads it or reports the
     * changes.
     */
    val users: ArrayList<UserEntity> by lazy { arrayListOf() }
    /**
     * Assigning the handler to this function type compiles only because UserClickAction is usable
     * as (UserEntity) -> Unit.
     */
    private val onUserClick: (UserEntity) -> Unit = onItemClick

    /** Rows show no follow state, so a follow change only redraws them. */
    fun updateFollow(follow: FollowLiveData) = notifyDataSetChanged()

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val user = users[position]
        val viewHolder = holder as UserViewHolder
        viewHolder.binding.apply {
            // The name and avatar use the context passed to the constructor, not the row view's
            // context.
            nameText.text = user.getFullName(mContext)
            avatar.showAvatar(
                mContext,
                user.avatar,
                user.firstName,
            )
        }
        // The listener is set again on every bind, so a recycled row reports the user it now
        // shows.
        viewHolder.itemView.setOnClickAction {
            onUserClick(user)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.avatar_row, parent, false)
        // Resolve the row's child views, remembering which id failed to resolve
        var missingId = R.id.avatar
        val avatarView = ViewBindings.findChildViewById(itemView, missingId) as AvatarView?
        if (avatarView != null) {
            missingId = R.id.name_text
            val nameView = ViewBindings.findChildViewById(itemView, missingId) as AppCompatTextView?
            if (nameView != null) {
                val binding = AvatarRowBinding3(itemView as ConstraintLayout, avatarView, nameView)
                return UserViewHolder(binding)
            }
        }
        // Reached only when a lookup returned null; missingId then holds the resource id that was
        // not found.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    private class UserViewHolder(
        val binding: AvatarRowBinding3,
    ) : RecyclerView.ViewHolder(binding.root)
}
