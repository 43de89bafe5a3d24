/*
 * Lists users as rows with an avatar and a formatted full name, and passes a tapped row's user to
 * onItemClick. updateUsers replaces the list through a DiffUtil diff, so only changed rows are
 * redrawn. Each bind attaches a UserEntityAction that captures the user bound at that moment.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.*
import app.databinding.AvatarRowBinding3 as AvatarRowBinding
import app.recyclerview.diff.UserDiffCallback
import com.network.eight.model.UserEntity

class UserAdapter(
    private val context: Context,
    val onItemClick: (UserEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Single backing list; updateUsers empties and refills this same instance rather than
     * replacing it.
     */
    val users by lazy { ArrayList<UserEntity>() }
    override fun getItemCount(): Int {
        return users.size
    }

        override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.avatar_row, parent, false)
        val binding = AvatarRowBinding.bind(view)
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val user = users[position]
        holder as UserViewHolder
        with(holder.binding) {
            avatar.showAvatar(context, user.avatar, user.firstName)
            // Both name parts go through the user_name_format string resource, so their order and
            // separator come from resources.
            nameText.text =
                context.getString(R.string.user_name_format, user.firstName, user.lastName)
        }
        holder.itemView.setOnClickAction(UserEntityAction(this@UserAdapter, user))
    }


    fun updateUsers(newList: List<UserEntity>) {
        // The diff is computed while users still holds the old rows; clearing first would leave
        // the callback comparing against an empty list.
        val diff = UserDiffCallback(users, newList)
        val result = DiffUtil.calculateDiff(diff)
        users.clear()
        users.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    inner class UserViewHolder(val binding: AvatarRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/** A row's tap: hands the row's user to the adapter's click callback. */
class UserEntityAction(private val adapter: UserAdapter, private val user: UserEntity) : () -> Unit {
    override fun invoke() = adapter.onItemClick(user)
}
