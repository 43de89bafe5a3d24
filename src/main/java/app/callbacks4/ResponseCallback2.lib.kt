package app.callbacks4

// R8 merged this part into ResponseCallback2: a kind that nothing in the app creates (its response
// type, VerifyVpaResponse, is not in this version). Moved here verbatim from ResponseCallback2.kt;
// not compiled (README).

import android.content.Context
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.VerifyVpaResponse

class ResponseCallback2LibraryParts(val onSuccess: (Any?) -> Unit, val onError: (Any?) -> Unit, val context: Context, val caseIndex: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (caseIndex) {
            else -> {
                val verifyVpaResponse: VerifyVpaResponse? = p as VerifyVpaResponse?
                if (verifyVpaResponse != null) {
                    onSuccess.invoke(verifyVpaResponse)
                } else {
                    onError.invoke(ErrorBody(404, context.getString(R.string.errorMsgAPINetwork)))
                }
            }
        }
    }
}
