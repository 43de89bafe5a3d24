/*
 * Runs once two results held in shared Ref holders have been gathered. When the content item is
 * set and the audio list is non-empty, both go to onBothReady. When the content item is still
 * null, onError receives the generic API error string. The Unit argument is ignored.
 */
package app.callbacks4

import android.content.Context
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import com.network.eight.model.PublishedContentListItem
import kotlin.jvm.internal.Ref

class PairReadyHandler(
    private val firstValue: Ref.ObjectRef<PublishedContentListItem?>,
    private val secondValue: Ref.ObjectRef<ArrayList<AudioData>?>,
    private val onBothReady: (PublishedContentListItem, ArrayList<AudioData>) -> Unit,
    private val onError: (ErrorBody) -> Unit,
    private val context: Context,
) : Function1<Unit?, Unit> {
    override fun invoke(p1: Unit?) {
        firstValue.element?.let { contentItem ->
            secondValue.element?.takeIf {
                it.isNotEmpty()
            }?.let { audioData ->
                onBothReady.invoke(contentItem, audioData)
            }
        } ?: onError.invoke(ErrorBody(errorMessage = context.getString(R.string.api_error)))
    }
}
