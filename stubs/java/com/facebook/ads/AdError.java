/* Stand-in for Facebook Audience Network (com.facebook.ads.AdError): why a load failed. */
package com.facebook.ads;

public class AdError {
    /**
     * Package-private here, though the real NO_FILL is public.
     */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
