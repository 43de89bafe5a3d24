package app.core

/**
 * A share option of the share sheet; its handler (CallbackHandler kind 15) branches on the
 * declaration order.
 */
enum class ShareType {
    InstagramStories,
    General,
    FacebookStories,
    InstagramPost,
    Whatsapp
}
