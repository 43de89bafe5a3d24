/*
 * Process-wide singleton holding the context, callback and broadcast receiver used for SMS
 * retrieval. release unregisters the receiver and clears the stored references, so the same
 * instance can be set up again.
 */
package app.sms;

import android.content.Context;

public final class SmsRetrieverManager {
    public static SmsRetrieverManager instance;
    public Context context;
    public ResultCallback callback;
    public SmsBroadcastReceiver receiver = null;

    /**
     * Double-checked lazy creation: the unlocked read is a fast path, and the second check under
     * the class lock stops two threads from each creating an instance.
     */
    public static SmsRetrieverManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SmsRetrieverManager.class) {
            SmsRetrieverManager smsRetrieverManager = instance;
            if (smsRetrieverManager != null) {
                return smsRetrieverManager;
            }
            SmsRetrieverManager smsRetrieverManager2 = new SmsRetrieverManager();
            instance = smsRetrieverManager2;
            return smsRetrieverManager2;
        }
    }

    public final void release() {
        Context context = this.context;
        // With a null context the receiver field is left untouched and only the callback is
        // cleared.
        if (context != null) {
            SmsBroadcastReceiver smsBroadcastReceiver = this.receiver;
            if (smsBroadcastReceiver != null) {
                try {
                    // Any Exception from unregistering, such as IllegalArgumentException for a
                    // receiver that is not registered, is ignored so release still clears its
                    // state.
                    context.unregisterReceiver(smsBroadcastReceiver);
                } catch (Exception ignored) {
                } catch (Throwable throwable) {
                    // Other throwables are rethrown, but only after the receiver reference has
                    // been dropped.
                    this.receiver = null;
                    throw throwable;
                }
                this.receiver = null;
            }
            this.context = null;
        }
        this.callback = null;
    }
}
