/*
 * Stand-in for the Facebook Audience Network ad SDK, which no registry here serves. No ad ever
 * loads: every load is answered through onError, so the screens run their no-ad paths.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
