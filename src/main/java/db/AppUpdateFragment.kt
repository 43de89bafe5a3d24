/*
 * Shows an app update prompt inflated from dialog_app_update, taking its update type from the
 * "type" argument that UpdateTypeHandler sets. One button opens the app's store listing through a
 * market: URI. The other blocks touches on the host window and calls the host's
 * fetchDeferredAppLink. onPause clears the touch block, so pausing the fragment restores input.
 * onAttach must run before the click actions fire, since they read mContext and parentActivity.
 */
package db

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.core.AppUpdateType
import app.core.gone
import app.core.setOnClickAction
import app.core.visible
import app.databinding.DialogButtonsBinding
import com.google.android.material.button.MaterialButton
import com.network.eight.R
import com.network.eight.ui.OpenActivity

/**
 * Update prompt over the launch screen. The skip button shows only for a FLEXIBLE update, and it
 * hands control back to the host.
 */
class AppUpdateFragment : Fragment() {

    /**
     * Binds on first access by checking the four required children in a fixed order. A missing
     * child throws with the name of the first absent id: if the skip button exists but the update
     * button doesn't, the message names bt_app_update_update_button.
     */
    val binding: DialogButtonsBinding by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_app_update, null, false)
        // id of the first required child view that is missing
        var missingId = R.id.bt_app_update_skip_button
        val skipButton = ViewBindings.findChildViewById(view, R.id.bt_app_update_skip_button) as MaterialButton?
        if (skipButton != null) {
            missingId = R.id.bt_app_update_update_button
            val updateButton = ViewBindings.findChildViewById(view, R.id.bt_app_update_update_button) as MaterialButton?
            if (updateButton != null) {
                missingId = R.id.tv_app_update_header
                if ((ViewBindings.findChildViewById(view, R.id.tv_app_update_header) as TextView?) != null) {
                    missingId = R.id.tv_app_update_message
                    if ((ViewBindings.findChildViewById(view, R.id.tv_app_update_message) as TextView?) != null) {
                        return@lazy DialogButtonsBinding(view as ConstraintLayout, skipButton, updateButton)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    lateinit var mContext: Context
    lateinit var parentActivity: OpenActivity
    /**
     * Read in onViewCreated, so the arguments must carry a type before the view is created.
     */
    lateinit var updateType: AppUpdateType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The cast throws ClassCastException if the host is not OpenActivity.
        this.parentActivity = context as OpenActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            // A missing key falls back to FLEXIBLE. A name that matches no constant makes valueOf
            // throw IllegalArgumentException.
            val typeName = it.getString("type", "FLEXIBLE")
            updateType = AppUpdateType.valueOf(typeName)
        }
        return binding.rootView
    }

    override fun onPause() {
        super.onPause()
        parentActivity.window.clearFlags(FLAG_NOT_TOUCHABLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // FLEXIBLE shows skip and IMMEDIATE (forced) hides it. Any other type keeps the layout's
        // visibility.
        when (updateType.ordinal) {
            1 -> {
                binding.positiveButton.visible()
            }
            0 -> {
                binding.positiveButton.gone()
            }
        }

        binding.negativeButton.setOnClickAction {
            val uri = Uri.parse("market://details?id=" + mContext.packageName)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        binding.positiveButton.setOnClickAction {
            // Blocks touches on the whole host window while the deferred link fetch runs, until
            // onPause clears the flag.
            parentActivity.window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
            parentActivity.fetchDeferredAppLink()
        }
    }
}
