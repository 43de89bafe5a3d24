package ly.img.android.pesdk.ui.activity

import android.content.Intent

open class PhotoEditorBuilder : EditorBuilder {

	/**
	 * Constructor to get from intent
	 *
	 * @param intent get the given intent
	 */
	constructor(intent: Intent) : super(intent)

	companion object {

		// Identifier for photo mode, fixed at zero.
		const val PHOTO_MODE: Int = 0
	}

}
