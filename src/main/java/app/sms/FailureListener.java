/*
 * Routes a failed Play services task to one of two targets chosen by an int. Type 0 sends a failed
 * OtpResult to the SmsRetrieverManager's callback and then releases the manager. Any other type
 * sends the outcome to the JS bridge as a phone number selection event.
 */
package app.sms;

import com.google.android.gms.tasks.OnFailureListener;

import bridge.JsBridge;
import bridge.PhoneNumberClient;

public final class FailureListener implements OnFailureListener {
    public final int type;
    public final Object target;

    /**
     * target must be an SmsRetrieverManager when type is 0 and a PhoneNumberClient otherwise, or
     * the cast in onFailure throws ClassCastException.
     */
    public FailureListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // type 0: the SMS retriever failed to start; otherwise the phone number selection failed
    @Override
    public final void onFailure(Exception exception) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                SmsRetrieverManager smsRetrieverManager = (SmsRetrieverManager) target;
                // The callback is told of every failure; the manager is released either way.
                ResultCallback resultCallback = smsRetrieverManager.callback;
                if (resultCallback != null) {
                    OtpResult otpResult = new OtpResult(false, null, "Runtime Error: Failed to initialized sms retriever");
                    // Replaces the default status of 1 that every new OtpResult starts with.
                    otpResult.status = 0;
                    resultCallback.onResult(otpResult);
                }
                // Runs even when there is no callback, so the manager's context and receiver are
                // always released on this path.
                smsRetrieverManager.release();
                return;
            default:
                JsBridge jsBridge = ((PhoneNumberClient) target).bridge;
                // A null exception is sent as a success event with a single null argument, not as
                // an error.
                if (exception == null) {
                    jsBridge.sendEvent("onPhoneNumberSelectionSuccess", new Object[]{null});
                    return;
                }
                String message = exception.getMessage();
                // getMessage can be null, so a fixed text is sent instead to keep the error event
                // non-empty.
                if (message == null) {
                    message = "Failed with exception with no reason.";
                }
                jsBridge.sendEvent("onPhoneNumberSelectionError", message);
                return;
        }
    }
}
