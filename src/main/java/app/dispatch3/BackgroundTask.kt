/*
 * Runs one of several background jobs as a Callable. The integer tag given at construction picks
 * the job, and each branch casts the two untyped values to the types it needs. Tag 0 screens
 * candidate push providers into the holder's list and logs each decision. Tag 1 runs a wrapped
 * callable, stores its result on a holder and releases a latch. Tag 2 delegates and returns the
 * result. Any other tag writes a config value to a private file. Only tag 2 returns a value.
 */
package app.dispatch3

import G5.b_2
import G5.r_2
import app.ui.tasks.FragmentHolder
import com.clevertap.android.sdk.CleverTapInstanceConfig
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

// Shared task; `-$$itemType` selects which work runs on the two captured values.
public class BackgroundTask(
    @JvmField val `-$$itemType`: Int,
    @JvmField val `$activationPoint`: Any?,
    @JvmField val `$i_dispatch_super`: Any?
) : Callable<Any?> {
    @Throws(Exception::class)
    public override fun call(): Any? {
        when (`-$$itemType`) {
            0 -> {
                // Tag 0 expects a holder whose g config does the logging and whose c list receives
                // accepted providers; the second value must be the list of candidates.
                val pushProviders = `$activationPoint` as r_2
                val found = `$i_dispatch_super` as List<b_2>
                val config: CleverTapInstanceConfig = pushProviders.g
                // An empty list only logs a warning and leaves the holder's list untouched.
                if (found.isEmpty()) {
                    config.c("PushProvider", "No push providers found!. Make sure to install at least one push provider")
                } else {
                    // Keep only providers whose SDK version, platform and availability match
                    for (provider in found) {
                        // A provider whose minimum supported version code is above 60101 is
                        // rejected; for example, 60200 takes the else branch and then reaches the
                        // final Invalid Provider log.
                        if (60101 >= provider.minSDKSupportVersionCode()) {
                            val ordinal = provider.getPushType().ordinal
                            var invalidPlatform = false
                            // Push type ordinals 0 to 3 must report platform 1 and ordinal 4 must
                            // report platform 2; any other ordinal passes this check.
                            if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                                if (ordinal == 4 && provider.getPlatform() != 2) {
                                    config.c("PushProvider", "Invalid Provider: " + provider.javaClass + " ADM delivery is only available for Amazon platforms." + provider.getPushType())
                                    invalidPlatform = true
                                }
                            } else if (provider.getPlatform() != 1) {
                                config.c("PushProvider", "Invalid Provider: " + provider.javaClass + " delivery is only available for Android platforms." + provider.getPushType())
                                invalidPlatform = true
                            }
                            // Every provider that passes the platform check leaves the loop
                            // iteration through a continue, and only providers that are both
                            // supported and available are added.
                            if (!invalidPlatform) {
                                if (!provider.isSupported()) {
                                    config.c("PushProvider", "Unsupported Provider: " + provider.javaClass)
                                    continue
                                }
                                if (provider.isAvailable()) {
                                    config.c("PushProvider", "Available Provider: " + provider.javaClass)
                                    pushProviders.c.add(provider)
                                    continue
                                }
                                config.c("PushProvider", "Unavailable Provider: " + provider.javaClass)
                                continue
                            }
                        } else {
                            config.c("PushProvider", "Provider: %s version %s does not match the SDK version %s. Make sure all CleverTap dependencies are the same version.")
                        }
                        // Reached only after a version mismatch or an invalid platform, so those
                        // providers are logged twice.
                        config.c("PushProvider", "Invalid Provider: " + provider.javaClass)
                    }
                }
            }
            1 -> {
                val input = `$activationPoint` as FragmentHolder
                val callable = `$i_dispatch_super` as Callable<*>
                try {
                    // The latch is counted down in finally so that a waiting thread is released
                    // even when the callable throws; the exception still propagates out of call().
                    input.supportFragment = callable.call()
                } finally {
                    (input.platformFragment as CountDownLatch?)?.countDown()
                }
            }
            2 -> {
                val concurrent = `$activationPoint` as k5.c_2
                return concurrent.a.a(`$i_dispatch_super` as k5.a_2)
            }
            else -> {
                val configClient = `$activationPoint` as ta.c_2
                val container = `$i_dispatch_super` as com.google.firebase.remoteconfig.internal.b_2
                val storage = configClient.b
                synchronized(storage) {
                    // Mode 0 is Context.MODE_PRIVATE, so each write replaces the whole file; the
                    // lock keeps writes that synchronize on the same storage object from
                    // interleaving.
                    val stream: FileOutputStream = storage.a.openFileOutput(storage.b, 0)
                    try {
                        stream.write(container.a.toString().toByteArray(Charsets.UTF_8))
                    } finally {
                        stream.close()
                    }
                }
            }
        }
        // Tag 1 and the file write reach this return too, and so does tag 0, which never returns
        // early, so callers of those tags see null or an exception.
        return null
    }
}
