package app.core

import androidx.annotation.DrawableRes
import com.network.eight.R

/**
 * A share option of the share sheet, with its label and icon; its handler (CallbackHandler kind 15) branches on the
 * declaration order.
 */
enum class ShareType(val title: String, @DrawableRes val iconRes: Int) {
    InstagramStories("Stories", R.drawable.ic_instagram_50_square),
    General("More", R.drawable.ic_new_share_svgrepo_com_1),
    FacebookStories("Facebook", R.drawable.ic_facebook_50_square),
    InstagramPost("Instagram", R.drawable.ic_instagram_50_square),
    Whatsapp("WhatsApp", R.drawable.ic_whatsapp)
}
