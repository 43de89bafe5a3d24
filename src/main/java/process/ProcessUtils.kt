/*
 * Builds ProcessInfo records for the app's processes. getSameUidProcesses reads the running
 * processes from ActivityManager, keeps those with the app's uid, and flags as default the one
 * whose name equals the application's process name. getCurrentProcessInfo picks this process's
 * record by pid or, if none is found, builds one from the platform process name. Each builder sets
 * bits 1, 2 and 4 of initBits as its fields are filled, before build is called.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import model.ProcessInfo
import model.ReportModel

object ProcessUtils {
    /**
     * Used for a process missing from the running list. Its record is never flagged as default,
     * and importance defaults to 0.
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int = 0): ProcessInfo {
        val builder = ProcessInfo.Builder()
        if (processName == null) {
            throw NullPointerException("Null processName")
        }
        builder.processName = processName
        builder.pid = pid
        // Bit 1 is set once processName and pid are filled.
        builder.initBits = ((builder.initBits.toInt() or 1).toByte())
        builder.importance = importance
        builder.isDefaultProcess = false
        // Marks importance and isDefaultProcess as set
        builder.initBits = ((builder.initBits.toInt() or 2 or 4).toByte())
        return builder.build()
    }

    @JvmStatic
    fun getSameUidProcesses(context: Context): ArrayList<ProcessInfo> {
        val uid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName
        val systemService = context.getSystemService("activity")
        val activityManager = systemService as? ActivityManager
        // A missing ActivityManager or a null process list gives an empty result.
        val runningAppProcessInfoList = activityManager?.runningAppProcesses ?: emptyList()
        val list = runningAppProcessInfoList.filterNotNull()
        val arrayList = ArrayList<ActivityManager.RunningAppProcessInfo>()
        for (item in list) {
            // Keeps only entries whose uid equals the application's uid.
            if ((item as? ActivityManager.RunningAppProcessInfo)?.uid == uid) {
                arrayList.add(item)
            }
        }
        val processInfoList = ArrayList<ProcessInfo>(arrayList.size)
        for (appProcessInfo in arrayList) {
            val builder = ProcessInfo.Builder()
            val processName2 = appProcessInfo.processName
            if (processName2 == null) {
                throw NullPointerException("Null processName")
            }
            builder.processName = processName2
            builder.pid = appProcessInfo.pid
            builder.initBits = ((builder.initBits.toInt() or 1).toByte())
            builder.importance = appProcessInfo.importance
            builder.initBits = ((builder.initBits.toInt() or 2).toByte())
            // A process is the default one when its name equals applicationInfo.processName.
            builder.isDefaultProcess = (processName2 == processName)
            builder.initBits = ((builder.initBits.toInt() or 4).toByte())
            processInfoList.add(builder.build())
        }
        return processInfoList
    }

    fun getCurrentProcessInfo(context: Context): ReportModel.Section.Entry.AppInfo.ProcessDetails {
        val myPid = Process.myPid()
        // Looks for this process in the running list by its pid.
        val sameProcess = getSameUidProcesses(context).find { it.pid == myPid }
        // The fallback name comes from Process.myProcessName from API 33, from
        // Application.getProcessName from API 28, and is an empty string below that or when that
        // call returns null.
        return sameProcess ?: createProcessInfo(
            if (Build.VERSION.SDK_INT >= 33) Process.myProcessName()
            else if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() ?: "" else "",
            myPid
        )
    }
}
