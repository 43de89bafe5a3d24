/*
 * Loads the template item's image with Glide and gives BitmapUriTarget the callback uriCallback,
 * which receives the resulting Uri. When that Uri is non-null, the callback switches to the Main
 * dispatcher and draws the banner view into a bitmap. It turns that bitmap into a second Uri with
 * getBitmapUri and builds a story-share intent for the medium stored in
 * shareTemplateVm.shareMediumType. The finished intent is posted to toastLiveData, where
 * ShareTemplateFragment starts it. Errors while building it post a generic error to
 * shareLinkLiveData, and mediums other than Facebook and Instagram stories do nothing.
 */
package app.share.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import app.core.BitmapUriTarget
import app.core.ShareType as ShareMedium
import app.core.getBitmapUri
import app.core.Logger2.logException
import app.core.Logger2.log as logMessage
import com.bumptech.glide.Glide
import com.network.eight.R
import com.network.eight.model.ShareIntentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extension on CoroutineScope so the launch inside the callback uses the caller's scope and ends
 * with it.
 */
suspend fun CoroutineScope.prepareBanner(
    it: ShareTemplateItemFragment,
    fragment: ShareTemplateFragment
) {
    // A null Uri skips the whole share silently, with no error message.
    val uriCallback: (Uri?) -> Unit = { templateUri ->
        if (templateUri != null) {
            // Drawing a view must happen on the main thread, so everything below runs on
            // Dispatchers.Main.
            launch(Dispatchers.Main) {
                val bannerView = it.bannerBinding.root
                // Uses the measured size, so the banner must already be laid out; a zero width or
                // height makes createBitmap throw.
                val bitmap = Bitmap.createBitmap(
                    bannerView.measuredWidth, bannerView.measuredHeight, Bitmap.Config.ARGB_8888
                )
                bannerView.draw(Canvas(bitmap))
                // stickerImage is the rendered banner, while templateUri is the template image
                // Glide loaded, used below as the story background.
                val stickerImage = getBitmapUri(fragment.mContext, bitmap)!!
                val context = fragment.mContext
                with(fragment.shareTemplateVm) {
                    "SHARING TO ${shareMediumType.name}".logMessage("SHARE")
                    when (shareMediumType) {
                        ShareMedium.FacebookStories -> {
                            try {
                                val intent = Intent("com.facebook.stories.ADD_TO_STORY")
                                intent.setDataAndType(templateUri, "image/*")
                                intent.putExtra("interactive_asset_uri", stickerImage)
                                // Assigning flags replaces any earlier flags, leaving read
                                // permission as the only one.
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                intent.putExtra(
                                    "com.facebook.platform.extra.APPLICATION_ID", context.getString(R.string.facebook_app_id)
                                )
                                // This intent has no package set, so read access to both Uris is
                                // granted to the Facebook app by name.
                                context.grantUriPermission(
                                    "com.facebook.katana",
                                    templateUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                                context.grantUriPermission(
                                    "com.facebook.katana",
                                    stickerImage,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                                // The intent is not started here; the fragment's toastLiveData
                                // observer starts it and records the share.
                                toastLiveData.value.postValue(
                                    ShareIntentModel(
                                        intent, ShareMedium.FacebookStories
                                    )
                                )
                            } catch (e: Exception) {
                                logException(e)
                                shareLinkLiveData.value.postValue(context.getString(R.string.generic_error))
                            }
                        }
                        ShareMedium.InstagramStories -> {
                            try {

                                // Unlike the Facebook intent, this one names its package, and only
                                // the sticker Uri gets an explicit grant; the background relies on
                                // the read flag on the intent.
                                Intent("com.instagram.share.ADD_TO_STORY").apply {
                                    setDataAndType(templateUri, "image/*")
                                    putExtra("interactive_asset_uri", stickerImage)
                                    putExtra("top_background_color", "#2b2b2b")
                                    putExtra("bottom_background_color", "#212121")
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    setPackage("com.instagram.android")
                                    context.grantUriPermission(
                                        "com.instagram.android",
                                        stickerImage,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                }.run {
                                    "SENT INTENT TO SHARE".logMessage("SHARE")
                                    toastLiveData.value.postValue(
                                        ShareIntentModel(
                                            this, ShareMedium.InstagramStories
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                logException(e)
                                // setValue is allowed here because this block runs on the Main
                                // dispatcher.
                                shareLinkLiveData.value.setValue(context.getString(R.string.generic_error))
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    val context = it.mContext
    val imgUri = it.templateItemVm.templateData.image
    // The image comes from the item's template data; everything above runs later, when the target
    // calls uriCallback.
    Glide.with(context).asBitmap().load(imgUri).into(BitmapUriTarget(context, uriCallback))
}
