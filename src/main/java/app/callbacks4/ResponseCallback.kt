/*
 * Casts each successful response to the type its index expects and passes it to callback. A
 * response of the wrong type throws ClassCastException before the callback runs. Index 2 first
 * stores the user's token and login flags in EncryptedPrefs, and index 8 puts a trending tag at
 * the front of the list.
 */
package app.callbacks4

import com.network.eight.database.entity.SearchTagsResponse
import com.network.eight.model.TelveLixListResponse
import com.network.eight.model.OtpResponse
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RewardsData
import com.network.eight.model.UserEntity
import app.core.EncryptedPrefs

/** Forwards each response to [callback]; case 2 first stores the user's token and login flags. */
class ResponseCallback(
    private val index:Int,private val callback:(Any?)->Unit
):(Any?)->Unit{
    override fun invoke(response: Any?) {
        // Unlisted indices expect a String and call back only when it is non-null, so a null
        // response produces no callback.
        when(index){
            0->{callback(response as TelveLixListResponse)}
            1->{callback(response as OtpResponse)}
            2->{val user = response as UserEntity
                // The token is saved even for an unregistered user. The two flags below are only
                // ever set to true here, never cleared.
                EncryptedPrefs.saveEncrypted(user.token,"userToken")
                if (user.isRegistered){
                    EncryptedPrefs.putBoolean("isUserRegistered",true)
                    EncryptedPrefs.putBoolean("isUserLoggedIn",true)
                }
                callback(user)
            }
            3->{callback(response as OtpResponse)}
            4->{callback(response as ArrayList<*>)}
            5->{callback(response as ArrayList<*>)}
            6->{callback(response as RewardsData)}
            7->{callback(response as PublishedContentListItem)}
            8->{@Suppress("UNCHECKED_CAST") val list = response as ArrayList<SearchTagsResponse>
                // Inserting at position 0 changes the caller's list in place and makes it one
                // longer. That same list object then reaches callback.
                list.add(0,SearchTagsResponse("Trending","trending",true))
                callback(list)
            }
            9->{callback(response as UserEntity)}
            else->{(response as String?)?.let { callback(it) }}
        }
    }
}
