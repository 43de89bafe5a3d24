package fensatix

import binding.BindingUtils
import config.ConfigFlags
import config.SdkConfig
import app.instrument.CrashReport
import java.util.Collections
import java.util.WeakHashMap

object ShieldedObjects {
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled = false

    @JvmStatic
    fun reportFailure(obj: Any, throwable: Throwable?) {
        if (!enabled) return
        // Tracking happens before the reporting check, so isTracked sees objects even when no
        // report is saved.
        trackedObjects.add(obj)
        val sdkConfig = SdkConfig.instance
        if (ConfigFlags.isReportingEnabled()) {
            BindingUtils.handleThrowable(throwable)
            CrashReport.Factory.create(throwable, CrashReport.Kind.FensaTix).save()
        }
    }

    @JvmStatic
    fun isTracked(obj: Any): Boolean {
        return obj in trackedObjects
    }
}
