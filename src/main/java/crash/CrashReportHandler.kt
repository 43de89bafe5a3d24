/*
 * Saves a crash report when any throwable in an uncaught exception's cause chain has a tracked
 * stack frame, then always passes the exception on to the previous handler. The companion reads
 * saved report files, keeps valid ones, sorts them, and sends at most five in one JSON array.
 */
package crash

import analysis.ExceptionAnalyzer
import app.instrument.CrashFileUtils
import app.instrument.CrashReport
import app.reporting.ReportCallback
import app.ui.tasks.CrashFileFilter
import app.ui.tasks.CrashReportConfig
import org.json.JSONArray
import sorting.ReportComparator

class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e != null) {
            var ex: Throwable? = e
            var cause: Throwable? = null
            // Walk the cause chain; report once as soon as a tracked frame is found
            search@ while (ex != null && ex !== cause) {
                for (element in ex.stackTrace) {
                    if (CrashFileUtils.isTrackedFrame(element)) {
                        ExceptionAnalyzer.analyze(e)
                        CrashReport.Factory.fromThrowable(e, CrashReport.Type.CrashReport).save()
                        break@search
                    }
                }
                cause = ex
                ex = ex.cause
            }
        }
        // The previous handler runs even when a report was saved, or when none was.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {

        private var instance: CrashReportHandler? = null

        fun uploadCrashReports() {
            if (CrashReportConfig.isDisabled()) {
                return
            }

            // A missing directory or failed listing yields an empty array, so an empty batch is
            // still sent.
            val crashFiles = CrashFileUtils.getReportDirectory()?.listFiles(CrashFileFilter(1)) ?: emptyArray()
            val reports = crashFiles.map { file -> CrashReport.Factory.fromFile(file) }.filter { report -> report.isValid() }.sortedWith(ReportComparator(9))

            val array = JSONArray()
            // At most five reports go in the array, e.g. 8 valid reports send 5, but
            // ReportCallback receives the whole sorted list.
            for (i in 0 until reports.size.coerceAtMost(5)) {
                array.put(reports[i])
            }
            CrashFileUtils.sendReports("crash_reports", array, ReportCallback(1, reports))
        }
    }
}
