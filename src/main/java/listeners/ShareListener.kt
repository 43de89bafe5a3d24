package listeners

import app.share.ui.ShareTemplateFragment

/** A screen that shows the share templates in its own container and hides them again. */
interface ShareListener {
    fun showShareFragment(fragment: ShareTemplateFragment)
    fun hideShareFragment()
}
