package dispatch

import android.graphics.Typeface
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.analytics.kinesisFailureCount
import app.analytics.putRecordToKinesis
import app.core.Logger2
import com.network.eight.R
import com.network.eight.ui.OpenActivity
import org.json.JSONObject

// Runs one of several deferred actions, selected by kind, on target with argument.
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Kind 29 is OpenActivity's splash timeout: start is still on the splash after its delay, so
     * the user is told to wait. Kind 0 hands a loaded font to its callback; kind 9 puts one analytics
     * record to Kinesis.
     */
    override fun run() {
        when (kind) {
            29 -> {
                val activity = target as OpenActivity
                Logger2.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.something_went_wrong_wait_while), activity)
            }
            0 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            9 -> {
                putRecordToKinesis(target as String, argument as JSONObject)
                kinesisFailureCount++
            }
        }
    }
}
