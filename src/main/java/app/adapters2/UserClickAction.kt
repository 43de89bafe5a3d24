/*
 * Handles a tap on a user in the search carousel. It builds a "users" search record holding the
 * user as JSON and a ProfileFragment with the user's id under "userId", then passes both to the
 * adapter's openProfile callback.
 */
package app.adapters2

import android.os.Bundle
import com.google.gson.Gson
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.UserEntity
import app.profile.ProfileFragment

class UserClickAction(private val viewModel: SearchCarouselAdapter) :
    (UserEntity) -> Unit {
    override fun invoke(userItem: UserEntity) {
        // Each tap builds a new Gson instance and a new fragment, so every tap opens a separate
        // profile page.
        viewModel.openProfile.invoke(
            SearchEntity(
                0,
                userItem.userId,
                Gson().toJson(userItem),
                "users",
                System.currentTimeMillis()
            ),
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("userId", userItem.userId)
                }
            }
        )
    }
}
