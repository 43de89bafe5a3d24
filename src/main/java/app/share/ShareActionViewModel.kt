/*
 * Turns share requests into LiveData events that a UI observes and acts on. A link becomes a
 * Facebook ShareLinkContent, and an image Uri becomes an Instagram add-to-feed intent after read
 * access is granted to that package. A null input, or an exception while building the intent,
 * posts a localized message to toastLiveData instead of a share event. Nothing here starts an
 * activity; the observer does that.
 */
package app.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.core.Logger2
import app.core.ShareType
import com.facebook.share.model.ShareLinkContent
import com.network.eight.R
import com.network.eight.model.ShareIntentModel
import com.network.eight.model.ShareItemModel

class ShareActionViewModel : ViewModel() {

    /**
     * Each lazy holder creates its MutableLiveData on the first read of .value, so every call site
     * goes through .value; postValue lets these methods run off the main thread.
     */
    val shareIntentLiveData = lazy {
        MutableLiveData<ShareIntentModel>()
    }

    val toastLiveData = lazy {
        MutableLiveData<String>()
    }

    val shareLinkLiveData = lazy {
        MutableLiveData<ShareLinkContent>()
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var shareData: ShareItemModel

    var imageUri: Uri? = null

    fun shareLink(mContext: Context, link: String?) {
        link?.let {
            val content: ShareLinkContent = ShareLinkContent.Builder().apply {
                setContentUrl(Uri.parse(it))
            }.build()
            shareLinkLiveData.value.postValue(content)
        } ?: run {
            toastLiveData.value.postValue(mContext.getString(R.string.something_went_wrong))
        }
    }

    fun shareToInstagram(mContext: Context, uri: Uri?) {
        uri?.let {
            try {
                val intent = Intent("com.instagram.share.ADD_TO_FEED")
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, it)
                // Plain assignment replaces any existing flags, so the intent carries only the
                // read grant.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setPackage("com.instagram.android")
                // The explicit grant gives the Instagram package read access to the Uri even if
                // the intent's own grant is not applied.
                mContext.grantUriPermission(
                    "com.instagram.android",
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                shareIntentLiveData.value.postValue(ShareIntentModel(intent, ShareType.InstagramPost))
            } catch (e: ActivityNotFoundException) {
                // ActivityNotFoundException is caught before the general Exception so it maps to
                // the app-not-installed message.
                toastLiveData.value.postValue(mContext.getString(R.string.app_not_installed))
            } catch (e: Exception) {
                Logger2.logException(e)
                toastLiveData.value.postValue(mContext.getString(R.string.something_went_wrong))
            }
        } ?: kotlin.run {
            toastLiveData.value.postValue(mContext.getString(R.string.something_went_wrong))
        }
    }
}
