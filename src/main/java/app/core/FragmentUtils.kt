/*
 * Extension helpers for adding, removing and replacing fragments, hiding the keyboard, registering
 * receivers, animation-end callbacks and sharing to WhatsApp. Every fragment transaction commits
 * with commitAllowingStateLoss, so it can run after the host has saved its state. A change made
 * then can be lost if the host is later restored. Failures in the add helpers and in sharing are
 * logged through Logger2 and shown to the user where relevant, never rethrown.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.network.eight.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.core.Logger2.logException
import app.core.Logger2.showOkDialog
import app.core.Logger2.showToast

/**
 * Fragment, keyboard, receiver and sharing helpers.
 */
object FragmentUtils {
    //get the formatted string for float based on whether it's a decimal or not
    fun formatFloat(input: Float) =
        if (input % 1 == 0f) input.formatNoDecimal()
        else input.formatOneDecimal()

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    fun Activity.hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Registers this receiver for every action in filters. An empty array gives a filter with no
     * actions, so no broadcast will reach the receiver.
     */
    fun BroadcastReceiver.registerReceiver(mContext: Context, filters: Array<String>) {
        val filter = IntentFilter().apply {
            for (action in filters) {
                addAction(action)
            }
        }
        // 4: receiver is not exported to other apps
        ContextCompat.registerReceiver(mContext, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Removes whatever child fragment sits in container id. It is a no-op when the container is
     * empty.
     */
    fun Fragment.removeFragment(id: Int) {
        childFragmentManager.findFragmentById(id)?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Same as removeFragment, but works on the activity's own fragment manager rather than a
     * fragment's child manager.
     */
    fun AppCompatActivity.removeFragmentFromActivity(id: Int) {
        supportFragmentManager.findFragmentById(id)?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * A non-null tag also names a back-stack entry, so Back undoes the add. A null tag adds the
     * fragment with no back-stack entry.
     */
    fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, id: Int, tag: String?) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            tag?.let { transaction.addToBackStack(it) }
            transaction.add(id, fragment, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            // Errors while building or committing the transaction are logged and swallowed, so the
            // caller cannot tell that the add failed.
            e.logException()
        }
    }

    /** Shows fragment in parent's container id, in place of the one there. */
    fun replaceFragment(parent: Fragment, fragment: Fragment, id: Int) {
        parent.childFragmentManager.beginTransaction().replace(id, fragment).commitAllowingStateLoss()
    }

    /** Shows fragment in the activity's container id, in place of the one there. */
    fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, id: Int, tag: String?) {
        // No back-stack entry is recorded, so Back does not bring back the fragment that was
        // replaced.
        activity.supportFragmentManager.beginTransaction().replace(id, fragment, tag).commitAllowingStateLoss()
    }

    /** Shows fragment in this activity's container id, in place of the one there. */
    @JvmName("replaceFragmentIn")
    fun AppCompatActivity.replaceFragment(fragment: Fragment, id: Int, tag: String?) {
        supportFragmentManager.beginTransaction().replace(id, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * The fragment is added untagged and off the back stack. It can only be found again by its
     * container id.
     */
    fun Fragment.addFragment(fragment: Fragment, id: Int) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(id, fragment, null)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * This sets the animation's only listener, so it replaces any listener set before. Start and
     * repeat events are ignored.
     */
    fun Animation.setAnimationEndListener(onAnimationEnd: () -> Unit) {
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) = onAnimationEnd()
            override fun onAnimationStart(animation: Animation?) = Unit
            override fun onAnimationRepeat(animation: Animation?) = Unit
        })
    }

    /**
     * Targets the WhatsApp package directly, so no app chooser is shown.
     */
    fun Context.shareToWhatsApp(text: String, imageUri: Uri?) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, text)

            if (imageUri != null) {
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*"
            }
        }

        try {
            startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            e.logException()
            showToast(Toast.LENGTH_SHORT, getString(R.string.whatsapp_not_installed))
        } catch (e: Exception) {
            e.logException()
            showOkDialog(getString(R.string.sorry_cant_share_at_the_moment))
        }
    }
}
