package ly.img.android.pesdk.ui.activity

import android.content.Intent

/**
 * Open so that editor-specific builders such as PhotoEditorBuilder can extend it.
 */
open class EditorBuilder : ImgLyIntent {

	/**
	 * Constructor to get from intent
	 *
	 * @param intent get the given intent
	 */
	constructor(intent: Intent) : super(intent)


}
