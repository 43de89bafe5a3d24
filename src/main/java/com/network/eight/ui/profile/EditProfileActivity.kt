/*
 * Runs the screen where the logged-in user edits their profile. On start it fills the fields from
 * the stored user data and wires the view model observers. Saving the form sends an update request
 * with the avatar already stored. Picking a new photo takes a separate path: the image is
 * downscaled to fit 612x816, rotated to match its EXIF orientation, and written as a JPEG to a
 * temp file. That file goes to the circular crop screen, and the crop result is compressed; the
 * URL that arrives on statusLiveData is then saved with the profile. Each update reply triggers a
 * profile reload, and a non-null profile closes the screen.
 */
package com.network.eight.ui.profile

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import com.network.eight.R
import com.network.eight.cropimage.CropImage
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.viewModel.ImageViewModel
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel
import app.launch.ImageCompressor
import app.handler.MultiActionCallback
import app.binding.ActivityEditProfileBinding
import app.dialogs.BusyDialog as LoadingDialog
import app.diff.ImageCropListener
import app.core.Logger2
import app.core.askPermissionsAndPickImage
import app.core.createTempImageFile
import app.core.TimeUtils
import app.core.getTrimmedText
import app.core.EncryptedPrefs.getLoggedInUserFirstName as getUserFirstName
import app.core.gone
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import java.io.FileOutputStream

/**
 * Covers the deprecated calls used below, such as the purgeable decode options and onBackPressed.
 */
@Suppress("DEPRECATION")
class EditProfileActivity : AppCompatActivity(), ImageCropListener {
    /**
     * Inflated once on first use; onCreate makes its root the content view, so every view reached
     * through it belongs to this screen.
     */
    val binding: ActivityEditProfileBinding by lazy {
        ActivityEditProfileBinding.inflate(layoutInflater)
    }
    /**
     * Busy dialog shown when saving and handed to the image picker; the response and profile
     * observers dismiss it.
     */
    private val dataSource: LoadingDialog by lazy {
        LoadingDialog(this, null)
    }

    val imageViewModel by lazy {
        viewModel(ImageViewModel())
    }
    val userViewModel by lazy {
        viewModel(UserViewModel())
    }


    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. A result without "croppedImagePath" (for example a cancelled crop) leaves the
     * avatar unchanged.
     */
    @Suppress("DEPRECATION")
    private val cropLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            val croppedImgPath: String? =
                result?.data?.getStringExtra("croppedImagePath")
            croppedImgPath?.let {
                binding.ivRegisterProfileImage.setImage(it)
                // The cropped file is compressed on the lifecycle scope, so the work stops if the
                // activity is destroyed.
                ImageCompressor(lifecycleScope, it, this, MultiActionCallback(this, 8)).compress()
            }
        }

    /**
     * Builds the request from the form and hands it to the user view model, whose responseLiveData
     * fires when the call returns.
     */
    fun updateProfile(avatarUrl: String?) {
        val alias = binding.aliasField.getStringData()
        val firstName = binding.firstNameField.getStringData()
        val lastName = binding.lastNameField.getStringData()
        val bio = binding.etRegisterBio.getTrimmedText()
        val loggedInUserData: UserEntity?
        loggedInUserData = getLoggedInUserData()
        val avatar = loggedInUserData?.avatar
        // Both branches are identical except for the avatar: a passed URL replaces it, while null
        // resends the stored avatar, which is also null when there is no logged-in user. The first
        // name is sent only when it differs from the stored one; unchanged, it goes as null.
        val registerRequest = if (avatarUrl != null) {
            RegisterRequestBody(
                firstName = if (getUserFirstName() != firstName) firstName else null,
                lastName = lastName,
                alias = alias,
                bio = bio,
                avatar = avatarUrl,
            )
        } else {
            RegisterRequestBody(
                firstName = if (getUserFirstName() != firstName) firstName else null,
                lastName = lastName,
                alias = alias,
                bio = bio, avatar = avatar
            )
        }
        userViewModel.updateUser(this, registerRequest)
    }

    /**
     * Turns a picked file into a resized, correctly rotated JPEG and opens the crop screen on it.
     * Any exception inside the outer try makes the result null, which shows the retry snackbar.
     */
    override fun onImagePicked(imageUri: Uri, imagePath: String) {
        val result = imagePath.let {
            try {

                // read only the image bounds first
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, no pixels are allocated and this returns null; only
                // outWidth and outHeight are filled.
                var bitmap = BitmapFactory.decodeFile(it, options)
                val originalWidth = options.outWidth
                val originalHeight = options.outHeight
                val realAspectRatio = originalWidth.toFloat() / originalHeight

                val maxWidth = 612.0f
                val maxHeight = 816.0f
                // The box ratio is 612/816 = 0.75, so the size is fitted by comparing each image's
                // ratio against it.
                val aspectRatio = maxWidth / maxHeight


                var finalWidth = originalWidth
                var finalHeight = originalHeight
                // Images already inside the box keep their size. A 4000x3000 image (ratio 1.33 >
                // 0.75) scales by 612/4000, giving 612x459. A 1000x4000 image (0.25) scales by
                // 816/4000, giving 204x816. A 3000x4000 image matches the ratio exactly and
                // becomes 612x816.
                if (originalHeight > maxHeight || originalWidth > maxWidth) {
                    if (realAspectRatio < aspectRatio) {
                        val widthPercentage = maxHeight / originalHeight
                        finalWidth = (originalWidth * widthPercentage).toInt()
                        finalHeight = maxHeight.toInt()
                    } else if (realAspectRatio > aspectRatio) {
                        var heightPercentage = maxWidth / originalWidth
                        finalHeight = (originalHeight * heightPercentage).toInt()
                        finalWidth = maxWidth.toInt()
                    } else {
                        finalWidth = maxWidth.toInt()
                        finalHeight = maxHeight.toInt()
                    }
                }
                var inSampleSize = 1
                // For 4000x3000 down to 612x459, both rounded ratios are 7. The cap is 612*459*2 =
                // 561816, and 12000000/49 is about 244898, so the loop leaves the sample size at
                // 7.
                if (originalHeight > finalHeight || originalWidth > finalWidth) {

                    // Calculate ratios of height and width to requested height and width
                    val heightRatio = Math.round(originalHeight / finalHeight.toFloat())
                    val widthRatio = Math.round(originalWidth / finalWidth.toFloat())

                    // Choose the smallest ratio as inSampleSize value
                    inSampleSize = Math.min(heightRatio, widthRatio)


                    // This offers some additional logic in case the image has a strange
                    // aspect ratio. For example, a panorama may have a much larger
                    // width than height. In these cases the total pixels might still
                    // end up being too large to fit into the memory allocation limit.
                    // Here we increase the inSampleSize step by step and calculate
                    // the total pixel count until we get a ratio which is small enough.
                    val totalPixels = (originalWidth * originalHeight).toFloat()

                    // Anything more than 2x the requested pixels will be scaled down
                    val totalReqPixelsCap = (finalWidth * finalHeight * 2).toFloat()

                    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                        inSampleSize++
                    }
                }
                // decode bitmap with inSampleSize
                options.inSampleSize = inSampleSize
                // The second decode reads real pixels at the chosen sample size; the 16 KB array
                // is the decoder's scratch buffer.
                options.inJustDecodeBounds = false
                options.inPurgeable = true
                options.inInputShareable = true
                options.inTempStorage = ByteArray(16 * 1024)
                try {
                    bitmap = BitmapFactory.decodeFile(it, options)
                } catch (oom: OutOfMemoryError) {
                    oom.printStackTrace()
                }

                var canvasBitmap: Bitmap? = null
                try {
                    canvasBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
                } catch (oom: OutOfMemoryError) {
                    oom.printStackTrace()
                }


                // scale the decoded bitmap into the target canvas
                val scaleX = finalWidth.toFloat() / options.outWidth
                val scaleY = finalHeight.toFloat() / options.outHeight
                val pivotX = finalWidth.toFloat() / 2
                val pivotY = finalHeight.toFloat() / 2

                val matrix = Matrix()
                matrix.setScale(scaleX, scaleY, pivotX, pivotY)

                val canvas = Canvas(canvasBitmap!!)
                canvas.setMatrix(matrix)
                // The bitmap is drawn centred on the pivot and then scaled about that pivot. For a
                // 1000x750 bitmap into 612x459, the left edge -194 maps to 306 + 0.612*(-194 -
                // 306) = 0, so the image fills the canvas exactly.
                canvas.drawBitmap(
                    bitmap,
                    pivotX - (bitmap.width / 2),
                    pivotY - (bitmap.height / 2),
                    Paint(Paint.FILTER_BITMAP_FLAG)
                )

                // check the rotation of the image and display it properly
                try {
                    val exif = ExifInterface(it)
                    val orientation =
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                    val rotationMatrix = Matrix()
                    Logger2.logDebug("Exif: $orientation", "")
                    // Any other orientation, including the default 0, leaves the identity
                    // matrix.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotationMatrix.postRotate(90f)
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotationMatrix.postRotate(180f)
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotationMatrix.postRotate(270f)
                    }
                    // With filtering on, this returns a rotated copy. If reading the EXIF data
                    // throws, the unrotated canvas is kept.
                    canvasBitmap = Bitmap.createBitmap(
                        canvasBitmap,
                        0,
                        0,
                        canvasBitmap.width,
                        canvasBitmap.height,
                        rotationMatrix,
                        true
                    )
                } catch (e: Exception) {
                    Logger2.logException(e)
                }

                // The returned pair is used as a Uri (first) and a file path (second), both for
                // the view model and the crop screen.
                val newFile = this.createTempImageFile(null, "jpg")
                try {
                    // A failed write is only logged, so the pair is still returned and the crop
                    // screen still opens.
                    FileOutputStream(
                        newFile.second
                    ).use { out ->
                        canvasBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out)
                    }
                } catch (e: java.lang.Exception) {
                    Logger2.logException(e)
                }
                newFile
            } catch (e: java.lang.Exception) {
                Logger2.logException(e)
                null
            }
        }

        result?.let { file ->

            val destPath = file.second
            val imageUri = file.first
            try {

                imageViewModel.setImage(imageUri, destPath)

                // Extras ask the crop screen for a circular 1:1 crop. Its result comes back
                // through cropLauncher.
                val intent = Intent(this, CropImage::class.java)
                intent.putExtra("image-path", destPath)
                intent.putExtra("circleCrop", true)
                intent.putExtra("scale", true)
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
                cropLauncher.launch(intent)
            } catch (e: Exception) {
                Logger2.logException(e)
                Logger2.handleSnackBar(
                    this@EditProfileActivity,
                    getString(R.string.error_msg_retry)
                )
            }
        } ?: Logger2.handleSnackBar(this@EditProfileActivity, getString(R.string.error_msg_retry))
    }

    /**
     * Observers are attached before the views are filled, so replies that arrive after the early
     * return below are still handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        // After each update reply, the profile is fetched again; profileResult then decides
        // whether to leave the screen.
        userViewModel.responseLiveData.observe(this) {
            dataSource.dismiss()
            userViewModel.getProfile()
        }


        // The uploaded avatar's URL saves the profile with it.
        userViewModel.statusLiveData.observe(this) { updateProfile(it.toString()) }

        // A non-null profile means the reload worked and the screen closes. A null profile keeps
        // the form open with a retry message.
        userViewModel.profileResult.observe(this) { profile ->
            dataSource.dismiss()
            if (profile != null) {
                onBackPressed()
            } else {
                Logger2.handleSnackBar(this, getString(R.string.error_msg_retry))
            }
        }

        // A null flag counts as not editable.
        userViewModel.updateLiveData.observe(this) { isEditable ->
            binding.firstNameField.setEditTextEditable(isEditable == true)
        }

        binding.ivEditProfileCopyRegisteredWith.setOnClickAction {
            Logger2.handleSnackBar(this, getString(R.string.verified_used_register))
        }

        binding.ivRegisterProfileImage.setOnClickAction {
            // Passes this activity as the ImageCropListener, so the chosen file arrives in
            // onImagePicked.
            askPermissionsAndPickImage(this, dataSource, this)
        }

        binding.btRegisterRegisterButton.setOnClickAction {
            dataSource.show()
            // Null keeps the stored avatar; a newly cropped avatar is saved through statusLiveData
            // instead.
            updateProfile(null)
        }

        binding.ibRegisterBackIcon.setOnClickAction {
            onBackPressed()
        }

        binding.tvRegisterHeader.setMarginsOptional(top = resources.getDimensionPixelSize(R.dimen._24sdp))

        with(binding) {
            tvRegisterEditInfo.show()
            ibRegisterBackIcon.show()
            tvRegisterHeader.text = getString(R.string.edit_profile_header)
            subHeader.text = getString(R.string.edit_profile_sub_header)
            etRegisterBio.setRawInputType(InputType.TYPE_CLASS_TEXT)
            btRegisterRegisterButton.text = getString(R.string.save)
        }

        // With no stored user, the fields stay empty, but the clicks and observers set above
        // remain active.
        val loggedInUserData = getLoggedInUserData() ?: return

        run {
            Logger2.logDebug("EDITABLE ${loggedInUserData.isEditable}", "USER")
            // A locked profile shows the date formatted from updatedLimit. If there is no limit,
            // the editable text is shown instead.
            binding.tvRegisterEditInfo.text = if (loggedInUserData.isEditable) {
                getString(R.string.editable_profile_desc)
            } else {
                loggedInUserData.updatedLimit?.let {
                    val dateFormatted =
                        getString(R.string.non_editable_profile_desc, TimeUtils.formatDate(it.toLong()))
                    dateFormatted ?: getString(R.string.editable_profile_desc)
                } ?: getString(R.string.editable_profile_desc)
            }

            // Email takes precedence over phone; the field is hidden only when neither exists.
            val emailAddress = loggedInUserData.email ?: loggedInUserData.phone
            with(binding.emailField) {
                val toUse = emailAddress?.let {
                    binding.input.setText(it)
                    binding.input.isEnabled = false
                    // The activity's binding is qualified here so that an implicit receiver's
                    // member of the same name cannot take its place.
                    this@EditProfileActivity.binding.ivEditProfileCopyRegisteredWith.show()
                    show()
                }
                if (toUse == null) gone()
            }
            binding.aliasField.setData(loggedInUserData.alias)
            loggedInUserData.firstName.also {
                binding.firstNameField.setData(it)
                // The first name starts locked unless the stored user is editable; updateLiveData
                // can change this later.
                binding.firstNameField.setEditTextEditable(
                    loggedInUserData.isEditable
                )
            }
            binding.lastNameField.setData(loggedInUserData.lastName)
            binding.etRegisterBio.setText(loggedInUserData.bio)
            binding.ivRegisterProfileImage.setImage(loggedInUserData.avatar)
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
