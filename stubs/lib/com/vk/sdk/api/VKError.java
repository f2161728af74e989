// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public int errorCode;
    public String errorMessage;
    /** Error the (local) API answered with, for VK_API_ERROR. */
    public VKError apiError;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    VKError(int apiErrorCode, String apiErrorMessage) {
        this.errorCode = VK_API_ERROR;
        this.apiError = new VKError(apiErrorCode);
        this.apiError.errorMessage = apiErrorMessage;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("VKError (");
        switch (errorCode) {
            case VK_API_ERROR:
                b.append("API error");
                if (apiError != null) {
                    b.append(" ").append(apiError.errorCode).append(": ").append(apiError.errorMessage);
                }
                break;
            case VK_CANCELED:
                b.append("Canceled");
                break;
            default:
                b.append(errorCode);
                if (errorMessage != null) {
                    b.append(": ").append(errorMessage);
                }
                break;
        }
        return b.append(")").toString();
    }
}
