/*
 * Reacts to a finished Graph request by deleting the local report files it covered, only when the
 * response counts as a success. reportType 0 means data holds a single CrashReport; any other
 * value means data holds a list of InstrumentReportEntry, all of whose files are deleted together.
 */
package app.instrument

import Q5.q_2
import com.facebook.GraphRequest
import org.json.JSONException
import reports.InstrumentReportEntry

class InstrumentReportCallback(
    val data: Any,
    val reportType: Int
) : GraphRequest.Callback {

    override fun onCompleted(response: q_2) {
        when (reportType) {
            0 -> {
                val report = data as CrashReport
                try {
                    // Success needs c to be null and d's "success" flag to be true; a
                    // JSONException while reading it is caught, so the file is kept.
                    val success = response.c == null && response.d?.getBoolean("success") == true
                    if (success) {
                        CrashFileUtils.deleteFile(report.fileName)
                    }
                } catch (e: JSONException) {
                }
            }
            else -> {
                // Unchecked cast: a mismatched list type fails only when an element is read in the
                // loop, not here.
                val validReports = data as ArrayList<InstrumentReportEntry>
                try {
                    val success = response.c == null && response.d?.getBoolean("success") == true
                    if (success) {
                        for (report in validReports) {
                            CrashFileUtils.deleteFile(report.fileName)
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
