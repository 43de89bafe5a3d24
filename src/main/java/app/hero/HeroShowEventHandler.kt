/*
 * Handles hero screen events and picks its branch from an action code fixed at construction. Code
 * 0 starts or stops the auto-scroll timer on the fragment's main handler when heroAutoScrollEvent
 * changes. Code 1 closes the busy dialog and shows a download error. Any other code opens the
 * Fragment received from a hero page click, but only when a network connection is available.
 */
package app.hero

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.service.NetworkUtils.isNetworkConnected
import app.core.Logger2.logException
import app.core.showMessage
import app.core.Logger2.showToast
import com.network.eight.R

class HeroShowEventHandler(val fragment: HeroShowFragment, private val action: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (action) {
            0 -> fragment.run {
                val it = o as Boolean
                try {
                    if (!it) {
                        // Removing all callbacks and messages also drops any pending
                        // autoScrollRunnable, so false stops the next automatic advance.
                        mainHandler.removeCallbacksAndMessages(null)
                    } else if ((heroAdapter?.itemCount ?: 0) > 1) {
                        // Clearing the queue first leaves exactly one advance pending, four
                        // seconds (4000 ms) from now.
                        mainHandler.removeCallbacksAndMessages(null)
                        mainHandler.postDelayed(autoScrollRunnable, 4000)
                    }
                } catch (e: Exception) {
                    logException(e)
                }
            }
            1 -> fragment.run {
                val it = o as String?
                dismissDialog()
                mContext.showMessage(it)
            }
            else -> {
                val it = o as Fragment
                fragment.run {
                    if (isNetworkConnected(
                            mContext
                        )
                    ) {
                        // The false argument is passed through to showFragment unchanged.
                        parentActivity.showFragment(it, false)
                    } else {
                        val context = mContext
                        showToast(Toast.LENGTH_SHORT, getString(R.string.network_failed), context)
                    }
                }
            }
        }
    }
}
