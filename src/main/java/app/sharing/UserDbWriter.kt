/*
 * Copies a user's id, names and avatar into a FriendsEntity and writes it to the Firestore users
 * collection, in a document named by the user id. set replaces that document's fields, and
 * completion goes to InstanceCheckListener.
 */
package app.sharing

import app.core.AppSession
import app.core.Logger2
import com.network.eight.database.entity.FriendsEntity
import com.network.eight.model.UserEntity
import com.google.firebase.firestore.CollectionReference

object UserDbWriter {
    @JvmStatic
    fun saveUserToDb(userEntity: UserEntity) {

        val docRef: CollectionReference = AppSession.firestore.collection("users")
        val userId = userEntity.userId
        val firstName = userEntity.firstName
        val lastName = userEntity.lastName
        val profilePic = userEntity.avatar
        val user = FriendsEntity(userId = userId, firstName = firstName,
                lastName = lastName, avatar = profilePic
        )
        Logger2.log("ADDING USER TO DB ${user.userId}")
        docRef.document(user.userId).set(user).addOnCompleteListener(InstanceCheckListener())
    }
}
