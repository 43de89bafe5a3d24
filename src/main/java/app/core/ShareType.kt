package app.core

import com.network.eight.R

/**
 * A share option of the share sheet (the grid's CategoryItem: title and icon); its handler
 * (CallbackHandler kind 15) branches on the declaration order.
 */
enum class ShareType(val title: String, val iconRes: Int) {
    InstagramStories("Instagram Stories", R.drawable.ic_instagram_50_square),
    General("Facebook", R.drawable.ic_facebook_50_square),
    FacebookStories("Facebook Stories", R.drawable.ic_facebook_50_square),
    InstagramPost("Instagram", R.drawable.ic_instagram_50_square),
    Whatsapp("WhatsApp", R.drawable.ic_whatsapp)
}
