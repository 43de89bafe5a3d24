/*
 * Single-method callback that delivers an OtpResult, so it can be given as a lambda.
 */
package app.sms;

@FunctionalInterface
public interface ResultCallback {
    void onResult(OtpResult otpResult);
}
