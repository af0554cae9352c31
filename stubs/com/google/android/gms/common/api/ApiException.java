// Stand-in for the Google Play services base library (play-services-base), which is not used here.
package com.google.android.gms.common.api;

/** A failed Google API call, carrying its {@link Status}. */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": "
                + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    /**
     * The stub has no getStatus(), unlike the SDK's ApiException, which also returns the Status
     * itself.
     */
    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
