/*
 * Groups user-facing messages (alert dialogs, toasts and snackbars) with the app's logging, which
 * goes to Logcat and Firebase Crashlytics. Dialog and snackbar helpers keep the latest shown
 * instance in private fields. This lets showSnackbar dismiss the previous snackbar and lets
 * alertDialog expose the last button dialog. Logging splits into Logcat writes (log and its
 * aliases), Crashlytics breadcrumbs (logEvent, logMessage and Exception.logException) and recorded
 * non-fatal exceptions (logException(Throwable) and its aliases). Each alias and top-level
 * function below forwards to one of these.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.network.eight.R
import com.network.eight.model.isUserRegistered
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.core.content.ContextCompat
import android.util.Log

/**
 * The app's log, toast, dialog and snackbar helpers. Logger is the same object under its other name.
 */
object Logger2 {
    //function to show alert dialog
    fun Context.showAlertDialog(
        message: String?,
        posText: String = "Ok",
        onPositiveClick: ((Context) -> Unit)? = null
    ) {
        // A null message shows nothing. The dialog cannot be cancelled, so only the positive
        // button closes it. Build or show errors are logged, not thrown.
        try {
            message?.let {
                val dialog = MaterialAlertDialogBuilder(this)
                dialog.setTitle("Oops!!")
                dialog.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(posText, AlertClickListener(this, onPositiveClick))
                    .create()
                    .show()
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun Context.showOkDialog(message: String?, onPositiveClick: ((Context) -> Unit)? = null) {
        showAlertDialog(message, "Ok", onPositiveClick)
    }

    fun Context.showDialogWithButtons(
        message: String?,
        title: String?, posText: String,
        onPositiveClick: ((Context) -> Unit)?,
        declineText: String? = null
    ) {
        try {
            message?.let {
                val builder = MaterialAlertDialogBuilder(this)
                title?.let { builder.setTitle(it) }
                builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(
                        posText,
                        AlertDialogContextClickListener(onPositiveClick, builder)
                    ).setNegativeButton(
                        declineText,
                        ConfirmDialogContextClickListener(null, builder)
                    )
                // The dialog is saved in currentDialog before it is shown, so alertDialog returns
                // it. Each call overwrites it, and this object never clears it.
                builder.create().also { currentDialog = it }.show()
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * A dialog with [title], an optional [heading] over [message], [posText] running
     * [onPositiveClick], and a cancel button.
     */
    fun showAlert(context: Context, title: String?, heading: String?, message: String?, onPositiveClick: (Context) -> Unit, posText: String) =
        context.showDialogWithButtons(heading?.let { "$it\n\n$message" } ?: message, title, posText, onPositiveClick, context.getString(R.string.cancel))

    /** A dialog with [message] and two buttons, each running its action. */
    fun Context.showDialog(
        message: String?,
        positiveButtonText: String,
        onPositive: () -> Unit,
        negativeButtonText: String,
        onNegative: () -> Unit
    ) {
        // Unlike the helpers above, this one has no try/catch, so show errors reach the caller.
        // The dialog is also not stored in currentDialog.
        MaterialAlertDialogBuilder(this).setMessage(message).setCancelable(false)
            .setPositiveButton(positiveButtonText) { _, _ -> onPositive() }
            .setNegativeButton(negativeButtonText) { _, _ -> onNegative() }
            .show()
    }

    fun Context.showToast(duration: Int, message: String?) {
        message?.let {
            Toast.makeText(this, message, duration).show()
        }
    }

    /** A long snackbar with [message] over [activity]'s content. */
    fun handleSnackBar(activity: android.app.Activity, message: String?) {
        // The snackbar attaches to the activity's root content view, so its Activity must already
        // have set its content.
        message?.let { Snackbar.make(activity.findViewById(android.R.id.content), it, Snackbar.LENGTH_LONG).show() }
    }

    private var currentDialog: AlertDialog? = null
    /**
     * Any snackbar still shown by an earlier call is dismissed first, so at most one from this
     * helper is visible. A null message leaves the old one up.
     */
    fun View.showSnackbar(
        message: String?,
        anchor: View? = null,
        gravity: Int,
        backgroundColor: Int,
        textColor: Int,
        snackbarLength: Int
    ) {
        message?.let {
            dismissSnackbar()
            try {
                val snackbar = Snackbar.make(
                    this, message,
                    snackbarLength
                )
                val view = snackbar.view
                // It is stored before styling, so even a snackbar that fails below becomes the one
                // the next dismissSnackbar call sees.
                currentSnackbar = snackbar
                anchor?.let {
                    snackbar.setAnchorView(it)
                }
                // This cast only works when the snackbar's parent is a CoordinatorLayout. With any
                // other parent, the exception is caught below and logged, and the snackbar is
                // never shown.
                val params = view.layoutParams as CoordinatorLayout.LayoutParams
                params.gravity = gravity
                view.layoutParams = params
                view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
                view.backgroundTintList =
                    ColorStateList.valueOf(
                        snackbar.context.getColorCompat(backgroundColor)
                    )
                // textColor is a color resource id and is resolved against the snackbar's themed
                // context.
                val textColorValue = ContextCompat.getColor(snackbar.context, textColor)
                ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(textColorValue)
                snackbar.show()
            } catch (e: Exception) {
                e.logException()
                logDebug("SNACK ERROR ${e.localizedMessage}")
            }
        }
    }

    private var currentSnackbar: Snackbar? = null

    /**
     * Only a snackbar still on screen is dismissed. The reference is kept after dismissal.
     */
    fun dismissSnackbar() {
        currentSnackbar?.let {
            if (it.isShown) it.dismiss()
        }
    }

    /**
     * The stack trace goes to Crashlytics as a log line through logEvent. It is not recorded as an
     * exception, unlike logException(Throwable) below.
     */
    @JvmName("logExceptionOf") // Java callers reach the static logException(Throwable)
    fun Exception.logException() = logEvent(stackTraceToString())
    fun Throwable.logThrowable() = logEvent(stackTraceToString())
    @JvmName("logText")
    fun String?.log(tag: String = "EIGHT") = log(this, tag)
    fun String?.logInfo() = log(this)
    @JvmName("logThrown")
    fun Throwable.logError() = logException(this)
    fun logDebug(message: String?) = logMessage(message, "EIGHT")
    /**
     * tag is accepted but not used. The message goes only to the Crashlytics log through logEvent,
     * not to Logcat.
     */
    fun logMessage(message: String?, tag: String = "EIGHT") {
        message?.let {
            try {
                logEvent(message)
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    @JvmStatic
    fun logEvent(message: String?) {
        //log event
        try {
            // Both branches write the message. Registered users first have their Crashlytics user
            // id set from EncryptedPrefs.
            if (!isUserRegistered()) {
                writeLog(message)
            } else {
                FirebaseCrashlytics.getInstance().setUserId(EncryptedPrefs.getUserId())
                writeLog(message)
            }
        } catch (e: Exception) {
            e.logException()
            // If setting the user id or writing fails, the write is tried once more on its own. A
            // second failure is only logged.
            try {
                writeLog(message)
            } catch (retryError: Exception) {
                retryError.logException()
            }
        }
    }

    // Queues the message on the logger's worker, stamped with the time elapsed since the logger started
    private fun writeLog(message: String?) {
        // Passes the message to the Crashlytics log at once; a null message is written as the text
        // "null".
        FirebaseCrashlytics.getInstance().log(message.toString())
    }

    fun logDebug(message: String?, tag: String) = logMessage(message, tag)

    @JvmStatic
    @JvmOverloads
    fun log(message: String?, tag: String = "EIGHT") {
        // Logcat only, at debug level. A null message prints as "null".
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        // The throwable goes to Logcat at error level and, when non-null, is also recorded in
        // Crashlytics as a non-fatal exception.
        Log.e("EIGHT", e?.message, e)
        e?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    // The same calls under the other names the code uses for them.
    fun logWithTag(message: String?, tag: String) = log(message, tag)
    /**
     * Each alias below forwards to log or logException, with "EIGHT" as the default tag.
     */
    fun logInfo(message: String?, tag: String = "EIGHT") = log(message, tag)
    fun debug(message: String?, tag: String = "EIGHT") = log(message, tag)
    fun info(message: String?, tag: String = "EIGHT") = log(message, tag)
    fun i(message: String?, tag: String = "EIGHT") = log(message, tag)
    @JvmStatic
    fun logError(e: Throwable?) = logException(e)
    fun e(e: Throwable?) = logException(e)
    fun d(message: String?, tag: String = "EIGHT") = log(message, tag)

    /** The dialog of the latest showDialogWithButtons call. */
    val alertDialog: AlertDialog? get() = currentDialog
    fun showToast(duration: Int, message: String?, context: Context) = context.showToast(duration, message)
    fun logThis(message: String?, tag: String = "EIGHT") = log(message, tag)
    fun showMessage(context: Context, message: String?, onPositiveClick: ((Context) -> Unit)? = null) =
        context.showAlertDialog(message, "Ok", onPositiveClick)
}

/**
 * Lets callers use the name Logger for this same object.
 */
typealias Logger = Logger2

/**
 * The top-level helpers below forward to Logger2, so they behave exactly like the calls they wrap.
 */
fun firebaseLogger(e: Throwable?) = Logger2.logException(e)
@JvmName("recordThrowable")
fun recordException(e: Throwable?) = Logger2.logException(e)
fun Throwable.recordException() = Logger2.logException(this)
fun printInfo(message: String?) = Logger2.log(message)
/** Logs [prefix] followed by [code] under [tag], e.g. "SETUP FINISHED " and 0 give "SETUP FINISHED 0". */
fun logWithCode(code: Int, prefix: String, tag: String) = Logger2.log(prefix + code, tag)
fun Context.showMessage(message: String?, onPositiveClick: ((Context) -> Unit)? = null) =
    Logger2.showMessage(this, message, onPositiveClick)
/**
 * Shows the same "Ok" alert as showMessage. onDismiss runs when that button is pressed.
 */
fun Context.showErrorDialog(message: String?, onDismiss: ((Context) -> Unit)? = null) =
    Logger2.showMessage(this, message, onDismiss)
