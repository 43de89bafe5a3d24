/*
 * Lets the user take a photo or choose one from the system photo picker, then passes its Uri and a
 * file name to an ImageListener. In onAttach that listener is taken from the parent fragment, or
 * from the host context when there is none. The camera path checks its permissions and requests
 * any that are missing through permissionLauncher. It then creates a jpg file and gives that
 * file's Uri to TakePicture, keeping the Uri and name in fields until the result returns. A
 * successful pick dismisses the sheet, and so does acknowledging any error shown through
 * showError.
 */
package app.dialogs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import app.R
import app.core.ImageSource
import app.core.createImageFile
import app.core.firebaseLogger
import app.core.PermissionUtils.hasPermission
import app.core.setOnClickAction
import app.core.Logger2.showOkDialog as showError
import app.databinding.OptionsSheetBinding
import app.recyclerview.diff.ImageListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ImagePickerSheet : BottomSheetDialogFragment() {
    private lateinit var mContext: Context
    private lateinit var binding: OptionsSheetBinding
    /**
     * Remembered so that, after a return from app settings, the camera permission check runs again
     * only if the camera option was chosen.
     */
    private var selectedSource: ImageSource? = null
    /**
     * Set in launchCamera just before the launch, because TakePicture returns only whether it
     * saved, not where.
     */
    private var pendingImageUri: Uri? = null
    private var pendingImageName: String? = null

    private lateinit var onImageSelected: ImageListener

    private val mediaPermission: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * Below API 33 the camera path also needs WRITE_EXTERNAL_STORAGE; from API 33 on, only CAMERA
     * is checked and requested.
     */
    private val cameraPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        try {
            // A sheet shown from a fragment reports to that fragment, and one shown from an
            // activity reports to the context. A failed cast is logged, and the user sees an error
            // that dismisses the sheet when acknowledged.
            onImageSelected = if (parentFragment != null) {
                requireParentFragment() as ImageListener
            } else {
                context as ImageListener
            }
        } catch (e: Exception) {
            firebaseLogger(e)
            context.showError(getString(R.string.invalid_activity)) { dismiss() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OptionsSheetBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            firstOption.setOnClickAction {
                selectedSource = ImageSource.CAMERA
                checkPermissions()
            }

            secondOption.setOnClickAction {
                selectedSource = ImageSource.GALLERY
                galleryLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
            }
        }
    }

    /**
     * Launchers are created as property initializers, so they are registered while the fragment is
     * constructed, before any click can launch them.
     */
    private val cameraLauncher = registerForActivityResult(TakePicture()) { isSaved ->
        if (isSaved) {
            val uri = pendingImageUri
            val name = pendingImageName
            if (uri != null && name != null) {
                onImageSelected.onImageSelected(uri, name)
                dismiss()
            } else {
                showError(getString(R.string.generic_error))
            }
        } else {
            showError(getString(R.string.unable_to_create_file))
        }
    }

    private val galleryLauncher = registerForActivityResult(
        PickVisualMedia()
    ) { uri ->
        if (uri == null) {
            // A null Uri means the user picked nothing, so the sheet stays open and no error is
            // shown.
            return@registerForActivityResult
        }
        // Gallery picks always get this fixed name, while camera shots use the name returned by
        // createImageFile.
        val filename = "selected_image.jpg"
        onImageSelected.onImageSelected(uri, filename)
        dismiss()
    }

    init {
        // Media permission request; the returned launcher is not used.
        registerForActivityResult(RequestPermission()) { isGranted ->
            if (!isGranted) {
                mContext.showError(
                    getString(R.string.media_permission_message).format(getString(R.string.images))
                ) { openAppSettings() }
            }
        }
    }

    private val permissionLauncher = registerForActivityResult(
        RequestMultiplePermissions()
    ) { permissions ->
        val deniedPermissions = permissions.filterValues { !it }.keys
        // One refusal is enough to block the camera: for example, CAMERA granted but
        // WRITE_EXTERNAL_STORAGE denied shows the error.
        if (deniedPermissions.isNotEmpty()) {
            val description = getString(R.string.media_permission_message).format(getString(R.string.images))
            showError(description)
        } else {
            launchCamera()
        }
    }

    private val settingsLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { _ ->
        when (selectedSource) {
            // Permissions may have changed in settings, so the camera check runs again; the
            // gallery path needs no permission.
            ImageSource.CAMERA -> checkPermissions()
            else -> {}
        }
    }

    private fun openAppSettings() {
        try {
            // The app-details settings screen needs a package URI, built here from a string
            // resource filled with the scheme and this app's package name.
            settingsLauncher.launch(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse(getString(R.string.package_uri, "package:", mContext.packageName))
                )
            )

        } catch (e: Exception) {
            firebaseLogger(e)
        }
    }

    private fun launchCamera() {
        // A null Uri or name means the file could not be created, so the camera is not started.
        val (uri, name) = createImageFile(mContext, null, "jpg")
        if (uri == null || name == null) {
            showError(getString(R.string.unable_to_create_file))
            return
        }
        pendingImageUri = uri
        pendingImageName = name
        cameraLauncher.launch(uri)
    }

    private fun checkPermissions() {
        val permissions = cameraPermissions

        // The camera starts at once only when every listed permission is already granted;
        // otherwise the whole array is requested.
        val allGranted = permissions.all {
            mContext.hasPermission(it)
        }

        if (allGranted) {
            launchCamera()
            return
        }

        permissionLauncher.launch(permissions)
    }

    private fun showError(message: String) {
        // Acknowledging an error shown this way also dismisses the sheet.
        mContext.showError(message) { dismiss() }
    }
}
