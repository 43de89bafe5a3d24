// A kind of PromptResultHandler that nothing creates, moved out of it: it reads the prompt's settings from an
// app.bridge.MaxNativeBridge, a class this version does not have. Not compiled (README).
package app.premium.prompt

import app.bridge.MaxNativeBridge
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.TimeUtils

class PromptResultHandlerLibraryParts(val kind: Int, val owner: Any?, val target: Any?) {
    fun invoke(obj: Any?): Any? {
        when (this.kind) {
            1 -> {
                var data = obj as MaxNativeBridge;
                var callback = target as Function2<Boolean, Boolean, Any?>;
                try {
                    var map = data.getParameters();
                    // A missing "shouldShow" key defaults to true. Null parameters yield null, and
                    // the Boolean cast then throws into the catch below.
                    var shouldShowRedirectionDialog = if (map != null) map.getOrDefault("shouldShow", true) else null;
                    var safeRedirectionPromptDialog = shouldShowRedirectionDialog as Boolean;

                    var map1 = data.getParameters();
                    var isCancellable = if (map1 != null) map1.getOrDefault("cancelable", true) else null;
                    var obj1 = isCancellable as Boolean;
                    Logger2.logDebug(
                        "COMPLETE ${safeRedirectionPromptDialog} ${obj1}}",
                        "PROMPT"
                    );
                    var minutesSinceLastPrompt = TimeUtils.elapsedSince(EncryptedPrefs.getLong("paywallPromptLastShownTimestamp"));
                    // The prompt is held back while the last one was shown less than 10 units ago
                    var isNotTooRecent = minutesSinceLastPrompt < 0L || minutesSinceLastPrompt >= 10L;
                    var shouldShowPrompt = safeRedirectionPromptDialog && isNotTooRecent;
                    callback(shouldShowPrompt, obj1);
                    return Unit;
                } catch (e: Exception) {
                    Logger2.logException(e);
                    // Any failure reports the prompt as neither shown nor cancellable.
                    callback(false, false);
                    return Unit;
                }
            }
        }
        return null
    }
}
