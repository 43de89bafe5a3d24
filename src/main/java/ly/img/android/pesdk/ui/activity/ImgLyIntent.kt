package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import editor.callback.ActivityCallback

/**
 * Base class for Intents
 */
abstract class ImgLyIntent : Parcelable {
	/**
	 * Get the intent from builder.
	 *
	 * @return intent
	 * @see PhotoEditorBuilder
	 */
	@JvmField
	val intent: Intent

	/**
	 * Constructor to get from intent
	 *
	 * @param intent get the given intent
	 */
	constructor(intent: Intent) {
		this.intent = intent
	}

	/**
	 * Constructor to restore the intent from parcel
	 */
	constructor(parcel: Parcel) {
		// Reads the one intent that writeToParcel stores. If the parcel held null, the non-null
		// assertion throws here.
		intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
	}

	@Suppress("unused")
	final override fun writeToParcel(dest: Parcel, flags: Int) {
		// Only the intent is written, so subclasses cannot add their own parcel state.
		dest.writeParcelable(intent, flags)
	}

	@Suppress("unused")
	final override fun describeContents(): Int = 0

	/**
	 * Holds the editor activity and, if it implements it, its [ActivityCallback].
	 */
	class ActivityHolder(activity: EditorActivity) {
		val activity: Activity = activity

		/**
		 * The callback is null when the activity does not implement ActivityCallback.
		 */
		@Suppress("SENSELESS_COMPARISON")
		val callback = activity as? ActivityCallback
	}

	/**
	 * Creator which is needed to recreate the [ImgLyIntent].
	 */
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ImgLyIntent> {
			override fun createFromParcel(source: Parcel): ImgLyIntent {
				// Every restored instance is an AbstractBreak, whatever subclass was written,
				// because only the wrapped intent survives parceling.
				return AbstractBreak(source)
			}

			override fun newArray(size: Int): Array<ImgLyIntent?> = arrayOfNulls(size)
		}

	}

	/**
	 * Concrete subclass used to restore an intent from a parcel without knowing the specific target.
	 */
	class AbstractBreak : ImgLyIntent {
		constructor(parcel: Parcel) : super(parcel)
		constructor(intent: Intent) : super(intent)
	}
}
