/*
 * Asks the user for notification permission from a bottom sheet that shows an image and a title
 * passed as arguments. Tapping the button requests the permission if it is missing. A denial opens
 * the app's system settings, and the permission is checked again on return. Each path that ends
 * with the permission granted, and a tap on the title view, calls onReturn and then dismisses the
 * sheet.
 */
package app.dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.PermissionUtils.hasNotificationPermission
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.databinding.ShapeImageButtonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R

class NotificationPermissionSheet (
    private val onReturn: () -> Unit = {}
) : BottomSheetDialogFragment() {
    private val binding: ShapeImageButtonBinding by lazy {
        ShapeImageButtonBinding.inflate(layoutInflater)
    }
    // Set in onAttach. The launchers and onViewCreated read it, so they only work once the
    // fragment is attached.
    private lateinit var mContext: Context
    private var data: String? = null
    private var title: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    // Registered as a property, so registration happens at construction, before the fragment is
    // created, as the Activity Result API requires.
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        handlePermissionResult(isGranted)
    }

    private fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            onReturn()
            dismiss()
        } else {
            // A denial sends the user to the app's settings, where the permission can be granted
            // by hand.
            openAppSettings()
        }
    }

    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            // The result code is ignored and the permission itself is checked again. If it is
            // still missing, the sheet stays open.
            if (hasNotificationPermission(mContext)) {
                onReturn()
                dismiss()
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            data = it.getString("data")
            title = it.getString("title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.rootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inside with(binding), a bare title resolves to the binding's view. The fragment's title
        // field therefore has to be qualified with this@NotificationPermissionSheet.
        with(binding) {
            mContext.loadPlaceholderImage(data, image, R.drawable.profile_placeholder, circular = false)
            caption.text = getString(R.string.get_notified, EncryptedPrefs.getLoggedInUserFirstName())
            subtitle.text = getString(R.string.often_highlights, this@NotificationPermissionSheet.title)
            button.setOnClickAction {
                try {
                    if (!hasNotificationPermission(mContext)) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        onReturn()
                        dismiss()
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            title.setOnClickAction {
                onReturn()
                dismiss()
            }
        }
    }

    fun openAppSettings() {
        try {
            // Formats the resource with the scheme and the package name to build the URI of this
            // app's details screen.
            val uri = Uri.parse(getString(R.string.text_package_url, "package:", mContext.packageName))
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            settingsLauncher.launch(intent)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
