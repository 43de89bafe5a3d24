package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UIConfigScreenOrientation : ImglySettings {

	/**
	 * Defaults to MANIFEST, whose value of -1 defers to the orientation declared in the manifest.
	 */
	val modeDelegate = Setting(Mode.MANIFEST, Mode::class.java,
		RevertStrategy.NONE, true, arrayOf("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"),
		null, null, null, null, null)

	/**
	 * No default, so this stays null until a value is stored.
	 */
	val manifestValueDelegate = Setting(null, Int::class.javaObjectType,
		RevertStrategy.NONE, true, arrayOf<String>(), null, null, null, null, null)

	/**
	 * Screen orientation mode of the editor.
	 */
	var mode by modeDelegate

	internal var manifestValue: Int? by manifestValueDelegate

	/**
	 * Creates fresh settings with nothing restored from a parcel.
	 */
	constructor() : this(null)
	constructor(parcel: Parcel?) : super(parcel)

	@Throws(CloneNotSupportedException::class)
	final override fun clone(): ImglySettings {
		return super.clone()
	}

	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<UIConfigScreenOrientation> {
			// Restores the settings through the parcel constructor.
			override fun createFromParcel(source: Parcel): UIConfigScreenOrientation {
				return UIConfigScreenOrientation(source)
			}

			override fun newArray(size: Int): Array<UIConfigScreenOrientation?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 *
	 * This enum describes the screen modus that can be used by this application
	 *
	 *
	 * The values are equal to [android.content.pm.ActivityInfo]
	 */
	enum class Mode(val value: Int) {
		/**
		 * The activity is always displayed in the portrait orientation.
		 *
		 * @value 1
		 */
		PORTRAIT(1),
		/**
		 * The activity is always displayed in landscape orientation.
		 *
		 * @value 0
		 */
		LANDSCAPE(0),
		/**
		 * The activity is displayed in the orientation of the device sensor.
		 *
		 * @value 4
		 */
		SENSOR(4),
		/**
		 * The activity will be locked to its current orientation.
		 *
		 * @value 14
		 */
		LOCKED(14),
		/**
		 * Uses the orientation declared in the manifest.
		 *
		 * @value -1
		 */
		MANIFEST(-1)
	}

}
