/*
 * Carries the outcome of an OTP retrieval: a success flag, the code, an error message and a status
 * that defaults to 1.
 */
package app.sms;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class OtpResult {
    public final boolean isSuccess;
    public final String otp;
    public final String errorMessage;
    /**
     * The only field the constructor does not set; callers may change it after creation.
     */
    public int status = 1;

    public OtpResult(boolean isSuccess, String otp, String errorMessage) {
        this.isSuccess = isSuccess;
        this.otp = otp;
        this.errorMessage = errorMessage;
    }

    @Override
    @NonNull
    public final String toString() {
        Locale locale = Locale.US;
        // A null otp or errorMessage prints as the text null.
        return "isSuccess: " + this.isSuccess + ", otp: " + this.otp + ", errorMessage: " + this.errorMessage + ", status: " + this.status + " ";
    }
}
