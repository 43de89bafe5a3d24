/*
 * Holds a lazily created list of users, replaced wholesale by submitList, and binds each to the
 * cast_item layout: avatar, full name, and a follow button labelled from isFollowing. A tap on the
 * button passes the user and the button's current text to onFollowClick; a tap elsewhere on the
 * row goes to onUserClick. updateFollow lets follow changes reported from other screens reach
 * these rows.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.setOnClickAction
import com.network.eight.customViews.AvatarView
import com.network.eight.model.FollowLiveData
import com.network.eight.model.UserEntity

/**
 * A show's participants: a row opens the user, its button follows or unfollows them. The button
 * label is what the follow request reads, "Follow" or "Following".
 */
class UserListAdapter2(
    private val mContext: Context,
    private val onUserClick: (UserEntity) -> Unit,
    private val onFollowClick: (UserEntity, String) -> Any,
) : RecyclerView.Adapter<UserListAdapter2.CastViewHolder>() {
    val users: ArrayList<UserEntity> by lazy { arrayListOf() }

    fun submitList(list: List<UserEntity>) {
        users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    /** A follow made anywhere flips the row of the user it was made for. */
    fun updateFollow(follow: FollowLiveData) {
        // Matches the follow's ownerId against userId and flips only the first matching user; a
        // follow for a user not in the list is ignored. Because it toggles rather than sets,
        // applying the same event twice leaves the row as it started.
        val index = users.indexOfFirst { it.userId == follow.ownerId }
        if (index >= 0) {
            users[index].isFollowing = !users[index].isFollowing
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CastViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cast_item, parent, false))

    override fun onBindViewHolder(holder: CastViewHolder, position: Int) {
        val user = users[position]
        holder.avatar.showAvatar(mContext, user.avatar, user.firstName)
        holder.name.text = user.getFullName(mContext)
        holder.follow.text = mContext.getString(if (user.isFollowing) R.string.following else R.string.follow)
        // The text is read at tap time, so it is whatever the last bind wrote: a row showing the
        // following string sends that label.
        holder.follow.setOnClickAction { onFollowClick(user, holder.follow.text.toString()) }
        holder.itemView.setOnClickAction { onUserClick(user) }
    }

    class CastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: AvatarView = view.findViewById(R.id.avatar)
        val name: TextView = view.findViewById(R.id.name_text)
        val follow: Button = view.findViewById(R.id.btCastItemFollow)
    }
}
